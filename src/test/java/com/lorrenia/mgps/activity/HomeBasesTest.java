/*
 * Attaches two home-screen adapters to views of a Robolectric activity and checks what they
 * render. One is a flipper row that splits a bracketed tag from its label and opens its sub game
 * on a tap. The other is a banner pager with one page per image. The row test borrows the layout
 * and texts helpers from other test classes to lay the list out and read its text views in order.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowsePagesTest.layout;
import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.adapter.BannerEveryDayGoodGameImageAdapter;
import com.lorrenia.mgps.adapter.ViewFlipperAdapter;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.BannerImage;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.RecomDatabean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The home adapters that nothing in the program uses, attached as a host would. */
@RunWith(RobolectricTestRunner.class)
public class HomeBasesTest {

    @Test
    public void theTopLineShowsItsHotTagAndOpensItsGame() {
        ModleBean main = new ModleBean();
        // The label "[热]Moon Quest is out" is expected to render as two texts, "热" and "Moon Quest
        // is out", which is why the list's text list below prints as "[热, Moon Quest is out]".
        main.setLabel("[热]Moon Quest is out");
        AppBeanMain game = new AppBeanMain();
        // Link type 1 and value 1012 are what the tap must carry into the started intent's
        // IntentDateBean extra.
        game.setLink_type(1);
        game.setCrc_link_type_val("1012");
        RecomDatabean line = new RecomDatabean();
        line.setMain(main);
        line.setSub(Collections.singletonList(game));
        // A real activity hosts the list so the adapter can start activities from it and the
        // shadow can record them.
        FragmentActivity host = Robolectric.setupActivity(MGFragmentActivity.class);
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new ViewFlipperAdapter(host, Arrays.asList(line)));
        // Lays the list out so its row views exist before texts reads them.
        layout(list);
        assertEquals("[热, Moon Quest is out]", texts(list).toString());
        // Tapping the row's info view starts an activity whose "intentdate" extra carries the sub
        // game's value, 1012.
        list.getChildAt(0).findViewById(R.id.info).performClick();
        assertEquals("1012", ((IntentDateBean) shadowOf(host).getNextStartedActivity()
                .getSerializableExtra("intentdate")).getCrc_link_type_val());
    }

    @Test
    public void theBannerShowsOnePagePerImage() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ArrayList<BannerImage> images = new ArrayList<BannerImage>();
        for (int i = 0; i < 2; i++) {
            BannerImage image = new BannerImage();
            // Each banner image holds its own ImageView, which the adapter is expected to place
            // into the pager.
            image.setImageView(new ImageView(host));
            images.add(image);
        }
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        pager.setAdapter(new BannerEveryDayGoodGameImageAdapter(host, images));
        // Runs pending main-looper work so the pager instantiates its pages before the parent
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        // assertSame on the parent shows the pager holds the very ImageView stored in the first
        // image.
        assertSame(pager, images.get(0).getImageView().getParent());
    }
}
