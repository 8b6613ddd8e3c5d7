/*
 * Drives the local-fight screen in one Robolectric process. setUp creates a SocketServerService
 * and registers its binder, so both host and guest screens bind to that same instance. open()
 * follows the real path from the choice dialog to ApFightActivity_. The tests click create or
 * join, fake the Wi-Fi join through the shadow WifiManager, and poll the wait hints. settle and
 * settleUntil mix real sleeps with main-looper pumping because the fight traffic runs on other
 * threads and posts its results back.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dialog.ChoseFIghtDialog;
import com.lorrenia.mgps.service.SocketServerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApFightActivityTest {

    Application app;
    ServiceController<SocketServerService> server;
    File rom;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The system binds the local-fight server service for the host.
        server = Robolectric.buildService(SocketServerService.class).create();
        // The shadow answers any bind with an equal intent with this component and the binder the
        // created service returns from onBind.
        Intent bind = new Intent(app, SocketServerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, SocketServerService.class), server.get().onBind(bind));
        // An empty file is enough: the first test only checks that this path comes back as the
        // romPath extra of the started game.
        rom = new File(app.getFilesDir(), "fight.nes");
        new FileOutputStream(rom).close();
    }

    @After
    public void tearDown() {
        server.destroy();
    }

    /** A player picks local fight for a downloaded game in the choice dialog. */
    ApFightActivity_ open() {
        // A plain, set-up activity hosts the dialog, so the intent the dialog starts is recorded
        // on its shadow and read back below.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val("88");
        task.setShowName("双截龙");
        task.setPortraitURL(" http://127.0.0.1/icon.png ");
        task.setGameZipPath(rom.getPath());
        ChoseFIghtDialog dialog = new ChoseFIghtDialog(from, android.R.style.Theme_Dialog, task);
        dialog.show();
        dialog.findViewById(R.id.fight_local).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ApFightActivity_.class.getName(), intent.getComponent().getClassName());
        // Each call builds a fresh ApFightActivity_ from the same intent, so two calls give a host
        // and a guest that share one process and one bound service.
        return Robolectric.buildActivity(ApFightActivity_.class, intent).setup().get();
    }

    @Test
    public void oneCreatesTheFightTheOtherJoinsOverTheHostsNetworkAndTheHostStartsItOnBoth() throws Exception {
        ApFightActivity_ host = open();
        ApFightActivity_ guest = open();
        assertEquals("双截龙", host.num.getText().toString());

        host.createServer.performClick();
        settle();
        assertEquals("等待对手加入", host.waitHint.getText().toString());

        guest.joinServer.performClick();
        settle();
        // Wi-Fi is on, so the guest asks to join the host's network; the device then joins it.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        // The network id comes from the first configured network, the one the guest's join has
        // just added. Reporting it as the connection info puts the guest on the host's network.
        shadowOf(joined).setNetworkId(wifi.getConfiguredNetworks().get(0).networkId);
        shadowOf(wifi).setConnectionInfo(joined);
        settleUntil(host, "对手已加入");
        assertEquals("已加入对战，等待房主开始", guest.waitHint.getText().toString());
        assertEquals(View.VISIBLE, host.fightStart.getVisibility());

        host.fightStart.performClick();
        Intent hostGame = shadowOf(host).getNextStartedActivity();
        assertEquals(rom.getPath(), hostGame.getStringExtra("romPath"));
        // The guest's game starts only after the host's start reaches it on another thread, so its
        // started activity is polled for up to 3 s instead of read once.
        long end = System.currentTimeMillis() + 3000;
        Intent guestGame = null;
        while (guestGame == null && System.currentTimeMillis() < end) {
            settle();
            guestGame = shadowOf(guest).getNextStartedActivity();
        }
        assertNotNull("the guest's game did not start", guestGame);
        guest.finish();
        host.finish();
    }

    @Test
    public void joiningWithoutAHostSaysSoAndLetsThePlayerCreateInstead() throws Exception {
        // With the service destroyed before the screen opens, nothing answers the guest's join.
        // The hint must turn to the failure text while create stays enabled.
        server.destroy();
        ApFightActivity_ guest = open();
        guest.joinServer.performClick();
        settle();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setNetworkId(wifi.getConfiguredNetworks().get(0).networkId);
        shadowOf(wifi).setConnectionInfo(joined);
        settleUntil(guest, "加入对战失败");
        assertEquals(true, guest.createServer.isEnabled());
    }

    void settle() throws InterruptedException {
        // idleFor advances the main looper's clock by 1 s so delayed posts run. The sleep lets
        // socket threads make progress, and the last idle runs whatever they posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void settleUntil(ApFightActivity_ activity, String hint) throws InterruptedException {
        // Polls for up to 5 s of wall-clock time. On timeout the final assert reports the hint
        // actually shown.
        long end = System.currentTimeMillis() + 5000;
        while (!hint.equals(activity.waitHint.getText().toString()) && System.currentTimeMillis() < end) {
            settle();
        }
        assertEquals(hint, activity.waitHint.getText().toString());
    }
}
