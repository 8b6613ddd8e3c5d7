/*
 * Starts UpdateService_ with the URL of a file on a local GameFileServer and runs the service from
 * the recorded start intent. It then polls until the package installer is opened. The file saved
 * as download/update.apk under the app's files dir must match the server's bytes.
 */
package com.lorrenia.mgps.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorrenia.android.app.common.servcie.GameFileServer;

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
public class UpdateServiceTest {

    GameFileServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheNewVersionThenOpensTheInstaller() throws Exception {
        server = new GameFileServer();
        Application app = RuntimeEnvironment.getApplication();
        UpdateService_.intent(app).extra("url", server.task("app", "app.apk").getUrl()).start();
        // Robolectric only records started services, so other recorded starts are skipped until
        // the UpdateService_ one, which is built and run with that same intent.
        Intent command = shadowOf(app).getNextStartedService();
        while (!command.getComponent().getClassName().equals(UpdateService_.class.getName())) {
            command = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(UpdateService_.class, command).create().startCommand(0, 1);

        Intent install = null;
        // Up to 500 rounds of 20 ms, about ten seconds; the first started activity ends the wait.
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.rom, Files.readAllBytes(
                new File(new File(app.getFilesDir(), "download"), "update.apk").toPath()));
    }
}
