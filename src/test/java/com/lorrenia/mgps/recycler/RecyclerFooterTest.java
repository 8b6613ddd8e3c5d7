/*
 * Tests LoadingFooter, showing which child panel is visible for each loading state, and
 * ExStaggeredGridLayoutManager, checking that an item its spanSizeLookup gives the full two spans
 * gets full-span layout parameters. The second test lays the list out once and then forces a new
 * measure pass, which must create one more footer view, already marked full span.
 */
package com.lorrenia.mgps.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerFooterTest {

    /**
     * Treats a missing view as not shown, so lookups that return null can be passed straight in.
     */
    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void footerShowsOnePanelPerStateAndCanEnterAStateHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingFooter footer = new LoadingFooter(activity);
        assertEquals(LoadingFooter.LoadingState.Normal, footer.getState());
        // In the Normal state no view with id normal_viewstub remains in the footer, and exactly
        // one child is visible.
        assertNull(footer.findViewById(R.id.normal_viewstub));
        assertEquals(1, countShown(footer));

        footer.setState(LoadingFooter.LoadingState.Loading);
        assertTrue(shown(footer.findViewById(R.id.loading_progress)));
        // Each state shows a single panel: Loading shows its progress view and nothing else.
        assertEquals(1, countShown(footer));

        // Passing false enters TheEnd while leaving every child hidden.
        footer.setState(LoadingFooter.LoadingState.TheEnd, false);
        assertEquals(LoadingFooter.LoadingState.TheEnd, footer.getState());
        assertEquals(0, countShown(footer));

        footer.setState(LoadingFooter.LoadingState.NetWorkError);
        // NetWorkError also leaves no child visible here, and going back to Normal shows one panel
        // again.
        assertEquals(0, countShown(footer));
        footer.setState(LoadingFooter.LoadingState.Normal);
        assertEquals(1, countShown(footer));
    }

    /**
     * Counts only direct children, not views nested deeper in the panels.
     */
    private static int countShown(ViewGroup g) {
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (shown(g.getChildAt(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void gridMarksTheViewOfEachWideItemFullSpanBeforeMeasuring() {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final List<View> footers = new ArrayList<View>();
        RecyclerView list = new RecyclerView(activity);
        ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only position 4, the last of five items, spans both columns of the two-column
                // grid.
                return position == 4 ? 2 : 1;
            }
        };
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position == 4 ? 1 : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // Position 4 gets its own view type, so it is built as a SampleFooter and recorded
                // in footers.
                View v = type == 1 ? new SampleFooter(activity) : new View(activity);
                // StaggeredGridLayoutManager.LayoutParams are set here so the cast that reads
                // isFullSpan at the end holds.
                v.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                if (type == 1) {
                    footers.add(v);
                }
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        activity.setContentView(list);
        // Idling the main looper runs the first layout. The footers made so far are counted so the
        // next pass can be told apart.
        shadowOf(Looper.getMainLooper()).idle();
        int created = footers.size();
        // requestLayout followed by an exact 400 by 800 measure must create one more footer view.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(created + 1, footers.size());
        View footer = footers.get(footers.size() - 1);
        // The newest footer view is already full span, so the manager set it for the wide item
        // while measuring.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) footer.getLayoutParams()).isFullSpan());
    }
}
