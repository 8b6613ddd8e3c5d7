package com.lorrenia.mgps.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerFooterTest {

    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void footerShowsOnePanelPerStateAndCanEnterAStateHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingFooter footer = new LoadingFooter(activity);
        assertEquals(LoadingFooter.LoadingState.Normal, footer.getState());
        assertNull(footer.findViewById(R.id.normal_viewstub));
        assertEquals(1, countShown(footer));

        footer.setState(LoadingFooter.LoadingState.Loading);
        assertTrue(shown(footer.findViewById(R.id.loading_progress)));
        assertEquals(1, countShown(footer));

        footer.setState(LoadingFooter.LoadingState.TheEnd, false);
        assertEquals(LoadingFooter.LoadingState.TheEnd, footer.getState());
        assertEquals(0, countShown(footer));

        footer.setState(LoadingFooter.LoadingState.NetWorkError);
        assertEquals(0, countShown(footer));
        footer.setState(LoadingFooter.LoadingState.Normal);
        assertEquals(1, countShown(footer));
    }

    private static int countShown(ViewGroup g) {
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (shown(g.getChildAt(i))) {
                n++;
            }
        }
        return n;
    }
}
