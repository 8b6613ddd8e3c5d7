/*
 * Tests the my-games pager fragment, hosted in a bare FragmentActivity. game saves a DownloadTask
 * straight into the download task database, with an id, name, version, status and opened flag; the
 * my-page test reuses it. The test seeds two finished games, then checks the page indicator and
 * the update notice. It then marks one game opened and sends the unread-notify broadcast so the
 * indicator is redrawn.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGamePapaFragmentTest {

    static DownloadTask game(String id, String name, String ver, String verName, int status, boolean open) {
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val(id);
        task.setName(name);
        task.setShowName(name);
        // Only the database record is made: the URL and the path under the cache directory name
        // files, but no file is written.
        task.setUrl("http://127.0.0.1/files/game/" + id + ".zip");
        task.setVer(ver);
        task.setVer_name(verName);
        task.setStatus(status);
        task.setOpen(open);
        task.setPortraitURL("");
        task.setPath(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), id + ".zip").getPath());
        DownloadTaskManager.getInstance().save(task);
        return task;
    }

    @Test
    public void myGamesShowTheDownloadedGamesTheirUpdatesAndUnopenedMarks() throws Exception {
        TestContentServer.start();
        game("1001", "Tank Battle", "1", "1.0", 5, true);
        // Moon Quest is saved unopened at version 0, so its page is expected to show both the
        // unopened dot and the update notice.
        game("1012", "Moon Quest", "0", "0.9", 5, false);
        // Nothing hosts the page: the test attaches it as a host would.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyGamePapaFragment_()).commitNow();
        ViewPager pager = (ViewPager) host.findViewById(R.id.mViewpagerV4);
        // Waits for two pages, one per saved game, and for at least one page view to be attached.
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        // The trailing dot marks Moon Quest as unopened; Tank Battle was saved as opened and has
        // none.
        assertEquals("[Moon Quest •, Tank Battle]", texts(host.findViewById(R.id.pageIndicator)).toString());
        // The server has a newer Moon Quest than the one downloaded.
        assertTrue(texts(pager).toString(), texts(pager).contains("Moon Quest 0.9 有更新"));

        // The game is opened elsewhere: its mark goes.
        DownloadTaskManager.getInstance().updateOpen("1012", true);
        host.sendBroadcast(new Intent("com.lorrenia.android.app.mgsim.broadcast.action_unread_notify").putExtra("gameId", "1012"));
        waitFor(() -> texts(host.findViewById(R.id.pageIndicator)).contains("Moon Quest"));
        assertEquals("[Moon Quest, Tank Battle]", texts(host.findViewById(R.id.pageIndicator)).toString());
    }
}
