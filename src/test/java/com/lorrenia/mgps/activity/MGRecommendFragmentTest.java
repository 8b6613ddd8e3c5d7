package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;
import com.php25.PDownload.DownloadTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MGRecommendFragmentTest {

    static void waitFor(MGMainActivity_ activity, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(ScreenPrinter.print(activity.getWindow().getDecorView()));
    }

    @Test
    public void gamesTabShowsTheFeedPagesItAndOpensWhatItsTilesAndRowsName() throws Exception {
        TestContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 6);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final TextView tile1 = (TextView) main.findViewById(R.id.table1Name);
        final ListView list = (ListView) main.findViewById(R.id.recomListview);
        // First page: the collections as tiles, then 10 sections; the 3 collections expand into
        // one row per game (3 + 3 + 3), the 7 games after them one row each.
        waitFor(main, () -> "Classics".equals(tile1.getText().toString()) && list.getAdapter().getCount() > 16);
        int firstPage = list.getAdapter().getCount();

        // A first launch: no cached feed, yet the footer pages on.
        list.findViewById(R.id.xlistview_footer).performClick();
        waitFor(main, () -> list.getAdapter().getCount() > firstPage);
        assertEquals(7, list.getAdapter().getCount() - firstPage);

        main.findViewById(R.id.table1).performClick();
        Intent collection = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.GameListActivity_", collection.getComponent().getClassName());
        assertEquals("1", collection.getStringExtra("collectionId"));

        // The first row (header rows are two) is the first game of the first collection.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.MGCommonDetailActivity_", detail.getComponent().getClassName());
        assertEquals("1001", ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val());
    }
}
