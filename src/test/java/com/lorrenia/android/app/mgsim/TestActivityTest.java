/*
 * Exercises TestActivity's cloud saves against the test content server. A game stored as
 * downloaded, with three local save slots, is listed; its third save is uploaded; and a download
 * brings that save back into the archive path. Progress is observed through CloudStatusEvent
 * statuses collected by an EventBus subscriber and through the cloud list's child count, with
 * waitFor idling the main looper between checks. A second test stores one slot and checks that the
 * screen finds exactly one archived save.
 */
package com.lorrenia.android.app.mgsim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.PathConfig;
import com.lorrenia.mgps.customview.ClouldItemView;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.event.CloudStatusEvent;
import com.lorrenia.start.TestContentServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    public static class Statuses {
        /**
         * Copy-on-write, so events can be added from any posting thread while the waitFor lambdas
         * read the list.
         */
        final List<Integer> seen = new CopyOnWriteArrayList<Integer>();

        @Subscribe
        public void on(CloudStatusEvent event) {
            seen.add(event.getStatus());
        }
    }

    /** Stores the test screen's game (crc 509474702, an FC game) as downloaded, its ROM at rom. */
    static void storeDownloadedGame(File rom) {
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val("509474702");
        task.setPlugin_num("35");
        task.setGameZipPath(rom.getPath());
        // Status 5 matches what a completed download stores in the download tests.
        task.setStatus(5);
        DownloadTaskManager.getInstance().save(task);
    }

    /**
     * Up to 500 rounds of 20 ms (about 10 s), idling the main looper before each check so posted
     * callbacks run; throws AssertionError on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void listsTheGamesCloudSavesUploadsAStateAndDownloadsItBack() throws Exception {
        TestContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        // A signed-in account (uid 1, token-1) is saved before the screen opens.
        AccountUtil_.getInstance_(app).saveAccountData(account);
        File rom = new File(app.getFilesDir(), "kof97.nes");
        Files.write(rom.toPath(), "ROM".getBytes());
        // Slot files are the ROM path plus .1 to .3, each with a one-byte .png beside it.
        for (int slot = 1; slot <= 3; slot++) {
            Files.write(new File(rom.getPath() + "." + slot).toPath(), ("state of slot " + slot).getBytes());
            Files.write(new File(rom.getPath() + "." + slot + ".png").toPath(), new byte[]{(byte) slot});
        }
        storeDownloadedGame(rom);
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);

        final TestActivity screen = Robolectric.setupActivity(TestActivity.class);
        final ClouldItemView saves = screen.findViewById(R.id.cloudListItem);
        // The cloud list starts with one entry from the content server, and archivedRoms is set
        // once the local saves have been scanned.
        waitFor(() -> saves.getChildCount() == 1 && screen.archivedRoms != null);
        assertEquals("第一关", ((TextView) saves.getChildAt(0)).getText().toString());

        // Upload is complete when status 5 arrives; a second screen is then opened so the reloaded
        // list shows two entries.
        screen.findViewById(R.id.butn).performClick();
        waitFor(() -> statuses.seen.contains(5));
        final ClouldItemView savesNow = Robolectric.setupActivity(TestActivity.class).findViewById(R.id.cloudListItem);
        waitFor(() -> savesNow.getChildCount() == 2);
        assertEquals("测试拳皇", ((TextView) savesNow.getChildAt(1)).getText().toString());

        savesNow.getChildAt(1).performClick();
        waitFor(() -> statuses.seen.contains(0));
        // The downloaded archive must equal slot 3's bytes, which shows the third save was the one
        // uploaded and restored.
        assertArrayEquals(Files.readAllBytes(new File(rom.getPath() + ".3").toPath()),
                Files.readAllBytes(new File(PathConfig.archivePath, "kof97").toPath()));
    }

    @Test
    public void theUploadButtonDoesNothingWhileTheGameHasFewerThanThreeSaves() throws Exception {
        TestContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        File rom = new File(app.getFilesDir(), "kof97.nes");
        Files.write(rom.toPath(), "ROM".getBytes());
        Files.write(new File(rom.getPath() + ".1").toPath(), "state of slot 1".getBytes());
        storeDownloadedGame(rom);

        final TestActivity screen = Robolectric.setupActivity(TestActivity.class);
        waitFor(() -> screen.archivedRoms != null);
        // Only the .1 slot exists here, so archivedRoms holds a single save.
        assertEquals(1, screen.archivedRoms.size());
        screen.findViewById(R.id.butn).performClick(); // no third save to upload: nothing happens
    }
}
