/*
 * Walks the app by touch on a 360 by 740 dp phone under Robolectric, starting at the main activity
 * and going through each tab and the screens one touch away. touch finds the centre of a view in
 * the window and asserts that the view shows there. It then asserts that the topmost clickable
 * view under that point is the view itself, one of its ancestors or one of its descendants,
 * dispatches a tap through the decor view, and calls settle. settle runs the main looper until
 * background loads end and the screen stops changing. checkControls walks a view tree and adds
 * size and bounds faults to the shared static faults buffer, so a bad screen does not stop the
 * walk, and the test asserts that the buffer is empty only at its end.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program on a phone of 360 by 740 dp, walked by touch from the launcher: each tab and the
 * screens one touch further. On each screen, a control (a view that takes clicks, or a text that
 * shows something) is neither 0 px nor off the screen (but for lists and pages that scroll), and
 * each touch lands on the control it is meant for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {
    /**
     * Holds the faults of every screen checked in the run, each block headed by its screen's name;
     * the walk only adds to it, and the single final assertion prints all of it at once.
     */
    static final StringBuilder faults = new StringBuilder();

    @Test
    public void everyControlOnTheWayShowsAndTakesItsTouch() throws Exception {
        TestContentServer.start();
        // The home content comes from the test content server, so the walk waits for a loaded
        // title before checking the first screen.
        MGMainActivity_ main = Robolectric.setupActivity(MGMainActivity_.class);
        MGPapaMainFragmentTest.waitForText(main, R.id.bigname, "Moon Quest");
        checkControls(main);
        // open leaves main where it was and checks a freshly built copy of the started screen, so
        // the next touch still acts on main.
        open(main, R.id.searchBack, SearchHintActivity_.class);
        open(main, R.id.recommendTop, MGCommonDetailActivity_.class);
        // This touch changes main's own content rather than starting a screen, so its controls are
        // checked in main and back undoes it.
        touch(main, R.id.jiejigame);
        checkControls(main);
        main.onBackPressed();

        for (int tab : MGMainActivity.TAB_IDS) {
            touch(main, tab);
            checkControls(main);
            if (tab == R.id.tab_game) {
                // The charts, over the tab till back.
                touch(main, withText(main.getWindow().getDecorView(), "排行榜"));
                checkControls(main);
                main.onBackPressed();
            }
            if (tab == R.id.tab_forum) {
                // The recommend block's 不再显示 asks in a dialog.
                touch(main, withText(main.getWindow().getDecorView(), "不再显示"));
                // getLatestDialog is the dialog shown most recently; the assertion guards against
                // null before its decor view is read.
                Dialog ask = ShadowDialog.getLatestDialog();
                assertTrue("no dialog", ask != null && ask.isShowing());
                checkControls(ask.getWindow().getDecorView(), "hide-block dialog");
                ask.dismiss();
            }
            if (tab == R.id.tab_my) {
                // Signed out: the phone sign-in.
                open(main, R.id.login, MyAccountLoginActivity_.class);
            }
        }
        assertTrue(faults.toString(), faults.length() == 0);
    }

    /** Touches a control, lets the screen settle and checks the screen it opens. */
    static void open(Activity from, int id, Class<? extends Activity> screen) throws Exception {
        // The touch must start a screen; getNextStartedActivity takes the first intent that from
        // has started and not yet handed out.
        touch(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getResources().getResourceEntryName(id) + " opened nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the captured intent gives it the same extras, and checkControls
        // settles it before walking its views.
        checkControls(Robolectric.buildActivity(screen, intent).setup().get());
    }

    static void touch(Activity activity, int id) throws Exception {
        touch(activity, activity.findViewById(id));
    }

    /** A touch at the middle of the control: it must be the view that takes it. */
    static void touch(Activity activity, View view) throws Exception {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at (20, 100) in the window, 80 px wide and 40 px high, is touched at x =
        // 60, y = 120.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Only the centre is checked against the root's right and bottom edges, because the centre
        // is the point the tap will use.
        assertTrue(name(view) + " is 0 px or off the screen", view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && x < root.getWidth() && y < root.getHeight());
        View hit = topmostClickable(root, x, y);
        // An ancestor counts as a hit because a clickable container can take the tap for a plain
        // child; a descendant counts because a clickable child fills its parent. A null hit fails,
        // because isInside is false for a null view and never matches a null parent.
        assertTrue(name(view) + " is covered by " + (hit == null ? "nothing" : hit.toString()),
                hit == view || isInside(hit, view) || isInside(view, hit));
        long now = SystemClock.uptimeMillis();
        // The down and the up land at the same point 50 ms apart, so the tap is a click and not a
        // long press or a drag; dispatching from the root lets parents intercept as they would on
        // a device.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A list's item click runs once the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle(activity);
    }

    /**
     * Lets background loads answer until the screen has not changed for half a second. A busy
     * machine may keep a load's answer longer than that, so the loads' tasks must have ended first.
     */
    static void settle(Activity activity) throws InterruptedException {
        // Runs at most 160 rounds of 50 ms, about 8 s, and stops early once the background work is
        // idle; each round runs what background tasks have posted to the main looper.
        for (int round = 0; round < 160 && !BrowseTestSupport.backgroundIdle(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ScreenPrinter.printWhenStill(activity.getWindow().getDecorView(), 10, 160);
    }

    static void checkControls(Activity activity) throws Exception {
        settle(activity);
        checkControls(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    static void checkControls(View root, String screen) {
        StringBuilder found = new StringBuilder();
        checkControls(root, root, false, found);
        if (found.length() > 0) {
            faults.append(screen).append(":\n").append(found);
        }
    }

    /**
     * Views that are not VISIBLE are skipped along with their whole subtree. Once an ancestor
     * scrolls, scrolls stays true for every descendant, and then only the 0 px check applies.
     * Views without an id are never reported.
     */
    static void checkControls(View root, View view, boolean scrolls, StringBuilder faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A clickable view is a control, and so is a text view with non-empty text; an empty label
        // is not checked.
        boolean control = view.isClickable() || (view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (control && view.getId() != View.NO_ID) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.append(name(view)).append(" is 0 px\n");
            } else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth()
                    || at[1] + view.getHeight() > root.getHeight())) {
                faults.append(name(view)).append(" is off the screen\n");
            }
        }
        if (view instanceof ViewGroup) {
            // The scrolling container itself is still checked against the screen, and only its
            // children get the looser rule.
            boolean inner = scrolls || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(root, ((ViewGroup) view).getChildAt(i), inner, faults);
            }
        }
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition also tests the type, so a leaf view that does not match ends with
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last-drawn view under the point that takes clicks. */
    static View topmostClickable(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = topmostClickable(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    static boolean isInside(View view, View parent) {
        // The walk starts at the parent, so a view is never inside itself; a null view, or a chain
        // that ends in a non-View parent such as the view root, gives false.
        for (Object up = view == null ? null : view.getParent(); up instanceof View; up = ((View) up).getParent()) {
            if (up == parent) {
                return true;
            }
        }
        return false;
    }

    static String name(View view) {
        try {
            // getResourceEntryName throws a RuntimeException for NO_ID or for an id that is not a
            // resource, and toString then names the view instead.
            return view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")";
        } catch (RuntimeException e) {
            return view.toString();
        }
    }
}
