/*
 * Checks the install dialog against tasks saved in the download database. The dialog counts the
 * waiting games and shows each one's name and size. Its OK button either hands a single apk to the
 * system package installer or, with a plug-in task among the tasks, opens the plug-in manager,
 * which lists only the plug-ins. Each test clears the database first so only its own tasks are
 * counted.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.enums.Dtype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InstallAppDialogActivityTest {

    @Test
    public void showsTheDownloadedGameAndHandsItsApkToTheInstaller() throws Exception {
        DownloadTaskManager.getInstance().deleteAll();
        // A three-byte file in the app's files directory acts as the downloaded package; the
        // installer intent must point at this file's URI.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "racer.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val("7001");
        task.setShowName("Racer");
        task.setPackageName("com.example.racer");
        task.setFileType(Dtype.android.name());
        // All tasks in these tests carry status 5; with this single task, the dialog's description
        // reports one game.
        task.setStatus(5);
        task.setGameZipPath(apk.getPath());
        task.setShowSize("3.2M");
        DownloadTaskManager.getInstance().save(task);

        // Builds the start intent through the generated intent builder, as a caller of the dialog
        // would.
        Intent intent = InstallAppDialogActivity_.intent(RuntimeEnvironment.getApplication()).get();
        InstallAppDialogActivity_ dialog = Robolectric.buildActivity(InstallAppDialogActivity_.class, intent).setup().get();
        assertEquals("有1个游戏待安装", ((TextView) dialog.findViewById(R.id.describ)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.appList);
        // Takes row 0 straight from the adapter, so no layout pass is needed to read its views.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Racer", ((TextView) row.findViewById(R.id.appName)).getText().toString());
        // The size text is the first child of the row's tips layout.
        assertEquals("3.2M", ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.tipsLayout)).getChildAt(0)).getText().toString());

        // With one apk, OK starts an ACTION_VIEW intent with the package-archive MIME type and the
        // apk's file URI, then finishes the dialog.
        dialog.findViewById(R.id.ok).performClick();
        Intent installer = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void plugInGamesOnlyOpenThePlugInManagerWhichListsTheDownloadedPlugIns() throws Exception {
        DownloadTaskManager.getInstance().deleteAll();
        // Two ordinary game tasks, ids 31 and 32, are saved next to the plug-in, so the manager's
        // list must filter them out by type.
        for (String id : new String[]{"31", "32"}) {
            DownloadTask task = new DownloadTask();
            task.setCrc_link_type_val(id);
            task.setShowName("Game " + id);
            task.setFileType(Dtype.android.name());
            task.setStatus(5);
            DownloadTaskManager.getInstance().save(task);
        }
        DownloadTask plug = new DownloadTask();
        // The plug-in's id is the chajian type name followed by 35, and its file type is chajian,
        // which sets it apart from the two games.
        plug.setCrc_link_type_val(Dtype.chajian.name() + "35");
        plug.setShowName("FC plug-in");
        plug.setFileType(Dtype.chajian.name());
        plug.setStatus(5);
        DownloadTaskManager.getInstance().save(plug);

        // Built without an intent, unlike the first test, because the dialog reads its tasks from
        // the database.
        InstallAppDialogActivity_ dialog = Robolectric.buildActivity(InstallAppDialogActivity_.class).setup().get();
        dialog.findViewById(R.id.ok).performClick();
        Intent manager = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MyGamePlugManagerActivity_.class.getName(), manager.getComponent().getClassName());
        MyGamePlugManagerActivity_ plugs = Robolectric.buildActivity(MyGamePlugManagerActivity_.class, manager).setup().get();
        ListView list = (ListView) plugs.findViewById(R.id.plugList);
        // Only the plug-in is listed, and the adapter's item is its show name string.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("FC plug-in", list.getAdapter().getItem(0));
    }
}
