/*
 * Helpers shared by the browse tests, with no state of their own. waitFor drives Robolectric's
 * main looper until a condition holds, backgroundIdle reports when the AndroidAnnotations executor
 * has no work left, and texts gathers the non-empty texts of visible text views in tree order.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;

/** Waiting for the screens' background work, and reading the texts that a view tree shows. */
final class BrowseTestSupport {
    private BrowseTestSupport() {
    }

    /**
     * Each pass calls idleFor, which moves the main looper clock on by 20 ms and runs what falls
     * due, so the 8000 ms limit is reached after about 400 passes. The real 10 ms sleep gives
     * background threads time to post their results. After the condition holds, another 100 ms of
     * looper time runs anything those results posted.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Whether the screens' background tasks (AndroidAnnotations' executor) have all ended. */
    static boolean backgroundIdle() {
        // A queued task is not yet active, so the executor counts as idle only when no task is
        // running and none is waiting.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The texts of the visible text views under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // An invisible view ends the walk for its whole subtree, so texts under a hidden parent
        // are never gathered.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
