/*
 * Exercises the emulator-plugin download: a plugin row whose URL points at a local GameFileServer
 * file is saved, and UtilsMy.downloadPlugin starts EMUUpdateService_. The test then runs that
 * service itself from the recorded start intent. It polls until an installer activity is started
 * and the saved row is marked finished, and compares the installed file with the server's bytes.
 */
package com.lorrenia.mgps.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorrenia.android.app.common.servcie.GameFileServer;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EMUUpdateServiceTest {

    GameFileServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsThePluginApkThenOpensTheInstaller() throws Exception {
        server = new GameFileServer();
        Application app = RuntimeEnvironment.getApplication();
        EMUApkTable plugin = new EMUApkTable();
        plugin.setApk_name("FC plug-in");
        plugin.setLaunch_name("com.calrarex.fc.EmuActivity");
        plugin.setTag_id("35");
        // The URL comes from a task served by the local server, so the downloaded file can be
        // checked against server.rom.
        plugin.setDown_url(server.task("fc", "fc.apk").getUrl());
        // Saved before the download so findById can read the row's downloadFinish back by its id.
        EMUApkTableManager.getInstance().save(plugin);

        UtilsMy.downloadPlugin(plugin, app);
        // Robolectric only records started services, so other recorded starts are skipped until
        // the one for EMUUpdateService_, which is then built and run with that same intent.
        Intent command = shadowOf(app).getNextStartedService();
        while (!command.getComponent().getClassName().equals(EMUUpdateService_.class.getName())) {
            command = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(EMUUpdateService_.class, command).create().startCommand(0, 1);

        Intent install = null;
        // Up to 500 rounds of 20 ms, about ten seconds, ending once an activity has started and
        // the row's downloadFinish is 1; only the first started activity is kept.
        for (int i = 0; i < 500 && (install == null
                || EMUApkTableManager.getInstance().findById(plugin.getId()).getDownloadFinish() != 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (install == null) {
                install = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.rom, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(1, EMUApkTableManager.getInstance().findById(plugin.getId()).getDownloadFinish());
    }
}
