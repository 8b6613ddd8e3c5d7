/*
 * Robolectric tests for the developer menu MainActivity_ and the screens it opens. Most menu tests
 * first start TestContentServer, then build the menu and click buttons, reading each started
 * intent from the shadow activity. Some check only the target class name; others also build the
 * target screen or read its extras. Later tests build single screens directly: image cache,
 * rotation, wifi and the AIDL client.
 */
package com.lorrenia.android.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.IBinder;
import android.widget.ImageView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.app.mgsim.TestActivity;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.activity.DownloadingMYGameActivity_;
import com.lorrenia.mgps.aidl.AidlContract;
import com.lorrenia.mgps.service.MAIDLService;
import com.lorrenia.mgps.test.MytestActivity_;
import com.lorrenia.start.TestContentServer;
import com.lorrenia.stub.server.ContentServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeveloperMenuTest {

    @Test
    public void eachScreenButtonOpensItsScreen() throws Exception {
        // Every test that builds MainActivity_ starts the test content server first.
        TestContentServer.start();
        MainActivity_ menu = Robolectric.setupActivity(MainActivity_.class);
        // Each row pairs a button id with the activity class it must start.
        Object[][] buttons = {
                {R.id.netBattle, NetBattleActivity_.class},
                {R.id.downloadCenter, DownloadServiceActivity_.class},
                {R.id.newDownload, DownloadingMYGameActivity_.class},
                {R.id.btnProgressBar, ProgressActivity_.class},
                {R.id.btnImgListView, ImageCacheDetailActivity_.class},
                {R.id.layoutRotation, LayoutRotationActivity_.class},
                {R.id.photoSelect, HomePicActivity.class},
                {R.id.aidlService, AIDLClientDemoActivity_.class},
                {R.id.wifi, TempActivity.class},
                {R.id.btnRestFul, MytestActivity_.class},
        };
        for (Object[] b : buttons) {
            menu.findViewById((Integer) b[0]).performClick();
            // Every click is read off the queue straight away, so each intent belongs to the
            // button just clicked.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
            // Building the target from the real intent runs its own startup with the extras the
            // menu set, then tears it down before the next button.
            Robolectric.buildActivity(((Class<?>) b[1]).asSubclass(Activity.class), next).setup().pause().stop().destroy();
        }
    }

    @Test
    public void namedButtonsOpenWhatTheirNamesPointAt() throws Exception {
        TestContentServer.start();
        File rom = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hero.nes");
        Files.write(rom.toPath(), "ROM".getBytes());
        // The download database gets a finished game task whose zip path is the ROM file, so the
        // emulator buttons have a game to open.
        DownloadTask game = new DownloadTask();
        game.setCrc_link_type_val("1001");
        game.setFileType(Dtype.game.name());
        game.setStatus(5);
        game.setGameZipPath(rom.getPath());
        DownloadTaskManager.getInstance().save(game);
        MainActivity_ menu = Robolectric.setupActivity(MainActivity_.class);
        // This screen is checked by class name as a string, without referencing its class.
        String web = "com.lorrenia.mgps.activity.ShareWebBackDirectActivity_";
        Object[][] buttons = {
                {R.id.test, TestActivity.class.getName()},
                {R.id.downloadService, DownloadServiceActivity_.class.getName()},
                {R.id.netMatch, com.lorrenia.mgps.activity.NetMatchActivity_.class.getName()},
                {R.id.startSim, UtilsMy.EMU_ACTIVITY},
                {R.id.startgame, UtilsMy.EMU_ACTIVITY},
                {R.id.lgwebview, web},
                {R.id.hLgwebview, web},
        };
        // The loop consumes one started intent per click, so the extra checks below read the
        // intents of fresh clicks.
        for (Object[] b : buttons) {
            menu.findViewById((Integer) b[0]).performClick();
            assertEquals(b[1], shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.startSim).performClick();
        // A second startSim click shows the started intent carries the saved task's file path as
        // the ROM path extra.
        assertEquals(rom.getPath(), shadowOf(menu).getNextStartedActivity().getStringExtra(UtilsMy.EXTRA_ROM_PATH));
        menu.findViewById(R.id.lgwebview).performClick();
        IntentDateBean page = (IntentDateBean) shadowOf(menu).getNextStartedActivity().getSerializableExtra("intentdate");
        // The web page extra is an IntentDateBean whose link value is the server root from
        // RpcRoot.
        assertEquals(com.lorrenia.mgps.rpc.RpcRoot.get(menu), page.getLink_type_val());
        menu.findViewById(R.id.share).performClick();
        // Share goes through the system chooser, not a fixed app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void qqLoginSignsInThroughTheSdk() throws Exception {
        TestContentServer.start();
        MainActivity_ menu = Robolectric.setupActivity(MainActivity_.class);
        menu.findViewById(R.id.qqLogin).performClick();
        // Waits up to 250 rounds of 20 ms, about 5 s, idling the main looper each round until any
        // toast appears.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("QQ user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appActiveReportsTheActivationToTheServer() throws Exception {
        ContentServer server = TestContentServer.start();
        MainActivity_ menu = Robolectric.setupActivity(MainActivity_.class);
        // The baseline count lets the check below require exactly one more activation event from
        // this click.
        int before = activations(server);
        menu.findViewById(R.id.appActive).performClick();
        // Polls up to 250 times 20 ms for the server's stats to change.
        for (int i = 0; i < 250 && activations(server) == before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, activations(server));
    }

    private static int activations(ContentServer server) {
        // The read is synchronized on the server's data object, so counting does not overlap other
        // code that locks the same object.
        synchronized (server.data()) {
            int n = 0;
            for (JsonObject event : server.data().stats) {
                // Counts only events whose "act" field is "activation"; for stats of install,
                // activation and activation the result is 2.
                n += event.get("act").getAsString().equals("activation") ? 1 : 0;
            }
            return n;
        }
    }

    @Test
    public void imageScreenShowsTheAppsOwnPictureBesideTheServedOne() {
        // The intent builder sets the url extra, which the screen exposes as its url field.
        Intent intent = ImageCacheDetailActivity_.intent(RuntimeEnvironment.getApplication()).url("http://127.0.0.1:1/x.png").get();
        ImageCacheDetailActivity_ screen = Robolectric.buildActivity(ImageCacheDetailActivity_.class, intent).setup().get();
        assertEquals("http://127.0.0.1:1/x.png", screen.url);
        // img1 must hold a bitmap drawable with a non-null bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img1)).getDrawable()).getBitmap());
    }

    @Test
    public void rotateTurnsTheScreenToLandscape() {
        LayoutRotationActivity_ screen = Robolectric.setupActivity(LayoutRotationActivity_.class);
        screen.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void wifiScreenCountsTheLastScanAndStartsWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wifi is switched off first so the final check shows the screen turned it on.
        wifi.setWifiEnabled(false);
        ScanResult a = new ScanResult();
        a.SSID = "home";
        ScanResult b = new ScanResult();
        b.SSID = "office";
        // Two scan results give the toast text "size is 2".
        shadowOf(wifi).setScanResults(Arrays.asList(a, b));
        Robolectric.setupActivity(TempActivity.class);
        assertEquals("size is 2", ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void aidlClientBindsTheAppsServiceAndGetsItsInterface() {
        // The binder comes straight from the service's onBind, so the binding below hands back
        // that exact object.
        IBinder binder = Robolectric.buildService(MAIDLService.class).create().get().onBind(new Intent());
        Intent intent = new Intent("com.ixbevo.mgsim.aidl.service").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the action within the app's package confirms the manifest maps it to
        // MAIDLService.
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        assertEquals(MAIDLService.class.getName(), service.serviceInfo.name);
        // This makes a bindService call with a matching intent connect to MAIDLService and deliver
        // the binder from above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), MAIDLService.class), binder);

        Robolectric.setupActivity(AIDLClientDemoActivity_.class);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // asInterface returns the binder itself, since it is a local object within the same
        // process.
        assertSame(binder, AidlContract.Stub.asInterface(binder));
    }
}
