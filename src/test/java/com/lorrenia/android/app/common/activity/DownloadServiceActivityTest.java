/*
 * A Robolectric test that walks the download demo screen end to end. It starts the test content
 * server and creates DownloadCoreService_, then clicks through start service, download, install,
 * delete and installed list, checking indicator texts, the started service and activity intents,
 * and the file on disk. Asynchronous steps are polled with the main looper idled each round.
 */
package com.lorrenia.android.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceActivityTest {

    /**
     * Reads a TextView's current text as a String for comparison.
     */
    private static String text(DownloadServiceActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsTheAppShowsItDoneAndDeletesIt() throws Exception {
        TestContentServer.start();
        Robolectric.buildService(DownloadCoreService_.class).create();
        DownloadServiceActivity_ screen = Robolectric.setupActivity(DownloadServiceActivity_.class);
        screen.findViewById(R.id.btnStartService).performClick();
        // Clicking start service must queue an intent for DownloadCoreService_ and set the started
        // indicator text.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadCoreService_.class.getName(), started.getComponent().getClassName());
        assertEquals(screen.getString(R.string.download_demo_service_started), text(screen, R.id.txtIndicator));

        screen.findViewById(R.id.btnWeixin).performClick();
        String done = screen.getString(R.string.download_demo_complete);
        // Waits up to 500 rounds of 20 ms, about 10 s, for the weixin indicator to read complete.
        for (int i = 0; i < 500 && !done.equals(text(screen, R.id.txtWeixinIndicator)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(done, text(screen, R.id.txtWeixinIndicator));
        // The finished file's path comes from the screen's weixin task.
        File apk = new File(screen.weixin.getGameZipPath());
        assertTrue(apk.exists());

        screen.findViewById(R.id.doInstall).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        // Install starts an activity typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", install.getType());

        screen.findViewById(R.id.deleteDownload).performClick();
        // The delete runs asynchronously, so the test polls up to 100 rounds of 20 ms until the
        // file is gone.
        for (int i = 0; i < 100 && apk.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(apk.exists());

        screen.findViewById(R.id.installedList).performClick();
        // The installed list must fill the ListView with at least one row.
        assertTrue(((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() > 0);
    }
}
