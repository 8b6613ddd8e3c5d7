package com.lorrenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Writes a view tree as text: one line a view, with its class, id and text.
 */
public final class ScreenPrinter {

    private ScreenPrinter() {
    }

    /**
     * Lets the main looper run (and background loads answer) until the printed screen has not
     * changed for stillRounds rounds of 50 ms, or after maxRounds; returns the last print.
     */
    public static String printWhenStill(View root, int stillRounds, int maxRounds) throws InterruptedException {
        String screen = "";
        for (int still = 0, round = 0; still < stillRounds && round < maxRounds; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = print(root);
            still = now.equals(screen) ? still + 1 : 0;
            screen = now;
            Thread.sleep(50);
        }
        return screen;
    }

    public static String print(View root) {
        StringBuilder out = new StringBuilder();
        print(root, 0, out);
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
