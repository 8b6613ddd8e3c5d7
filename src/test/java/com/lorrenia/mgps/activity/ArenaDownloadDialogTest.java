/*
 * Checks the arena download dialog against a local ContentServer. setUp points RpcRoot at that
 * server, fakes a connected Wi-Fi network and leaves one emulator plug-in row in its table. open()
 * then launches the dialog for game 1001, with no rom and no plug-in, and waits until its plug-in
 * layout shows. The tests drive the dialog from there with a real download, a button press and a
 * bare completion event.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.GameFileServer;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.service.EMUUpdateService_;
import com.lorrenia.stub.server.ContentServer;
import com.php25.PDownload.DownloadTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The arena's download dialog, as the battle tab opens it for game 1001 with neither it nor its FC plug-in there. */
@RunWith(RobolectricTestRunner.class)
public class ArenaDownloadDialogTest {

    Application app;
    ContentServer content;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        content = new ContentServer();
        // Port 0 lets the server take any free port. Whatever start returns is given to RpcRoot,
        // so the app's RPC calls reach this server.
        RpcRoot.set(content.start(0));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both tables are emptied first so the plug-in row saved below is the only one the dialog
        // can find.
        DownloadTaskManager.getInstance().deleteAll();
        EMUApkTableManager.getInstance().deleteAll();
        EMUApkTable plugin = new EMUApkTable();
        plugin.setApk_name("FC plug-in");
        plugin.setPackage_name("com.calrarex.fc.absent");
        plugin.setTag_id("35");
        EMUApkTableManager.getInstance().save(plugin);
    }

    @After
    public void tearDown() {
        content.stop();
    }

    ArenaDownloadDialogActivity_ open() {
        final ArenaDownloadDialogActivity_ dialog = Robolectric.buildActivity(ArenaDownloadDialogActivity_.class,
                ArenaDownloadDialogActivity_.intentBuilder(app).setGameId("1001").setGroupId(7)
                        .setHasPlug(false).setHasRom(false).get()).setup().get();
        // waitFor returns once the plug-in layout is visible, so every test begins after the
        // dialog has shown its missing-plug-in part.
        BrowseTestSupport.waitFor(() -> dialog.pluginLayout.getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void theGamesDownloadProgressShowsWhileThePluginIsMissing() throws Exception {
        ArenaDownloadDialogActivity_ dialog = open();
        GameFileServer files = new GameFileServer();
        // 200 ms per chunk slows the download so it is still running while its progress reaches
        // the dialog.
        files.delayPerChunkMs = 200;
        DownloadTool.download(files.task("1001", "tank.nes"), app);
        files.waitFor(8);
        files.stop();
        assertEquals(View.VISIBLE, dialog.apkProgressBar.getVisibility());
    }

    @Test
    public void oneDownloadPressFetchesTheGameAndThePlugin() {
        open().rightButtonContainer.performClick();
        List<String> started = new ArrayList<String>();
        // Gathers the class names of every service the app started. The list becomes the failure
        // message when EMUUpdateService_ is missing.
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(EMUUpdateService_.class.getName()));
    }

    @Test
    public void aCompletionWithoutItsTaskIsDropped() {
        open();
        // This is a status-5 event with a null task. EventBus logs an exception thrown in a
        // subscriber under the tag "EventBus" at error level, so no such entry means the dialog
        // let the event pass without throwing.
        EventBus.getDefault().post(new DownloadEvent(5, null));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
    }
}
