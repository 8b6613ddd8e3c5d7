/*
 * Tests the main activity's my-games tab, opened with MainPos 4. Games are fetched from a
 * GameFileServer through DownloadTool and kept by DownloadTaskManager. The list is measured and
 * laid out by hand so its rows exist as children: two section headers, then one row per game.
 * Tests start finished games, send an apk to the installer, list a running download, and delete
 * games through the long-press dialog or the row's delete button. Others check deletes and updates
 * that happen while other downloads run. Steps block on server.waitFor with the number each step
 * needs, and server.events is cleared before phases that repeat a download.
 */
package com.lorrenia.mgps.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.GameFileServer;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.TipBean;
import com.php25.PDownload.DownloadTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadMYGameActivityTest {

    GameFileServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh server is made per test and stopped in tearDown. Stored tasks are not cleared
        // here, and each test uses its own game ids.
        server = new GameFileServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Downloads an FC game (platform tag 35) from the stand-in to the end. */
    DownloadTask downloadFcGame(String id) throws Exception {
        return downloadGame(id, id + ".nes", "35");
    }

    /**
     * The only tip bean carries the platform tag as its id and "P" plus the tag as its name. The
     * call returns after waitFor(5), which the finished-game tests treat as the download having
     * ended.
     */
    DownloadTask downloadGame(String id, String file, String platform) throws Exception {
        DownloadTask task = server.task(id, file);
        TipBean tag = new TipBean();
        tag.setId(platform);
        tag.setName("P" + platform);
        task.setTipBeans(Collections.singletonList(tag));
        DownloadTool.download(task, app);
        server.waitFor(5);
        return task;
    }

    MGMainActivity_ openMyGames() {
        // MainPos 4 selects the tab, and the first test confirms that tab_mygame is checked.
        Intent intent = new Intent(app, MGMainActivity_.class).putExtra("MainPos", 4);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        // Idling lets the tab's posted list load run before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Without measure and layout the ListView has no children, and getChildAt would return null.
     * 1600 pixels is tall enough for the headers and several games.
     */
    ListView list(MGMainActivity_ main) {
        ListView list = (ListView) main.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void aFinishedGameIsListedAndStartsInTheFcPlugin() throws Exception {
        DownloadTask task = downloadFcGame("3001");
        MGMainActivity_ main = openMyGames();
        assertEquals(R.id.tab_mygame, main.main_tabs.getCheckedRadioButtonId());
        assertEquals("我的游戏", ((TextView) main.findViewById(R.id.title_textview)).getText().toString());

        // rows: downloading header, finished header, the game
        View row = list(main).getChildAt(2);
        assertEquals("Game 3001", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.btnOp).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        // A tag-35 game starts the emulator activity by class name, with the stored zip path as
        // romPath. The bytes at that path match the server's rom.
        assertEquals("com.calrarex.fc.EmuActivity", started.getComponent().getClassName());
        String romPath = started.getStringExtra("romPath");
        assertEquals(task.getGameZipPath(), romPath);
        assertArrayEquals(server.rom, Files.readAllBytes(new File(romPath).toPath()));
        assertTrue(DownloadTaskManager.getInstance().getByGameId("3001").isOpen());
        // Building the emulator from the recorded intent stores its romPath in a static field,
        // which is checked next.
        Robolectric.buildActivity(com.calrarex.fc.EmuActivity.class, started).setup();
        assertEquals(romPath, com.calrarex.fc.EmuActivity.romPath);
    }

    @Test
    public void aFinishedAndroidGameGoesToTheInstaller() throws Exception {
        DownloadTask task = downloadGame("3004", "3004.apk", "46");
        // Tag 46 stores the task with file type android, and that file type is what the button
        // press below checks against the installer.
        assertEquals("android", DownloadTaskManager.getInstance().getByGameId("3004").getFileType());
        MGMainActivity_ main = openMyGames();
        list(main).getChildAt(2).findViewById(R.id.btnOp).performClick();

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent is ACTION_VIEW with the apk MIME type on a content URI whose path
        // ends with the file name.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(install.getData().getPath().endsWith("3004.apk"));
    }

    @Test
    public void aGameBeingDownloadedIsListed() throws Exception {
        MGMainActivity_ main = openMyGames();
        // Slow chunks, set after the tab opens, keep the download running while the rows are read.
        server.delayPerChunkMs = 200;
        DownloadTool.download(server.task("3002", "3002.nes"), app);
        server.waitFor(8);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(main);
        // Row 0 is the downloading header with its count, and row 1 is the game under it.
        assertEquals("(1)", ((TextView) list.getChildAt(0).findViewById(R.id.num)).getText().toString());
        assertEquals("Game 3002", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aFinishedGameIsDeletedThroughTheDialog() throws Exception {
        DownloadTask task = downloadFcGame("3003");
        MGMainActivity_ main = openMyGames();
        ListView list = list(main);
        // The long-click listener is called directly for position 2, the first game after the two
        // headers.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // Confirming deletes in the background. waitFor(7) and an idle let the record, the file
        // and the list update before the checks.
        server.waitFor(7);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DownloadTaskManager.getInstance().getByGameId("3003"));
        assertFalse(new File(task.getGameZipPath()).exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noapp).getVisibility());
    }

    @Test
    public void theLongPressedGameIsDeletedEvenWhenADownloadStartsWhileTheDialogIsOpen() throws Exception {
        downloadFcGame("3006");
        // Clearing the server's recorded events between the two downloads lets the second
        // download's waitFor(5) wait on its own events.
        server.events.clear();
        downloadFcGame("3007");
        MGMainActivity_ main = openMyGames();
        ListView list = list(main);
        // rows: downloading header, finished header, two games; the second game is pressed
        String pressed = ((TextView) list.getChildAt(3).findViewById(R.id.name)).getText().toString();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 0);
        server.delayPerChunkMs = 200;
        server.events.clear();
        // The third download starts after the dialog opened and before it is confirmed, so the
        // list changes under the open dialog.
        DownloadTool.download(server.task("3008", "3008.nes"), app);
        server.waitFor(8);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        server.waitFor(7);
        shadowOf(Looper.getMainLooper()).idle();

        // pressed.substring(5) drops the five characters of "Game ". So "Game 3007" gives id 3007,
        // and kept becomes 3006.
        String kept = pressed.equals("Game 3006") ? "3007" : "3006";
        assertNull(DownloadTaskManager.getInstance().getByGameId(pressed.substring(5)));
        // The kept game keeps status 5, the status the finished-game tests wait for.
        assertEquals(5, DownloadTaskManager.getInstance().getByGameId(kept).getStatus());
        assertTrue(DownloadTaskManager.getInstance().getByGameId("3008") != null);
    }

    @Test
    public void updatingAGameWithNoUpdateRowKeepsTheGame() throws Exception {
        downloadFcGame("3009");
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("3009");
        // Storing status 9 directly on the saved task makes the button take the update path this
        // test is named for.
        stored.setStatus(9);
        DownloadTaskManager.getInstance().saveOrUpdate(stored);
        MGMainActivity_ main = openMyGames();
        server.events.clear();
        list(main).getChildAt(2).findViewById(R.id.btnOp).performClick();
        // Idles 25 rounds of about 20 ms each, since no server event marks the end of the update
        // attempt.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(DownloadTaskManager.getInstance().getByGameId("3009") != null);
        // Three rows: the two headers and the kept game.
        assertEquals(3, list(main).getCount());
    }

    @Test
    public void aGameFinishedWhileTheTabIsOpenIsListedAsFinishedAndDeleted() throws Exception {
        MGMainActivity_ main = openMyGames();
        DownloadTool.download(server.task("3005", "3005.nes"), app);
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 500 times at 20 ms for status 5 without idling the main looper, so the tab's
        // handling of the start stays queued.
        for (int i = 0; i < 500 && DownloadTaskManager.getInstance().getByGameId("3005").getStatus() != 5; i++) {
            Thread.sleep(20);
        }
        // the tab hears of the start only now, when the game has already finished
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(main);
        // Three rows means the game appears under the finished header, not as a running download.
        assertEquals(3, list.getCount());
        assertEquals("Game 3005", ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText().toString());

        list.getChildAt(2).findViewById(R.id.dellGame).performClick();
        server.waitFor(7);
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete, only the two headers remain.
        assertEquals(2, list(main).getCount());
        assertNull(DownloadTaskManager.getInstance().getByGameId("3005"));
    }
}
