package com.lorrenia.mgps.Util;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

/**
 * Plays a banner pager on its own: message 1 moves to the next page and plans the next move, 2
 * pauses (while the user drags or the page is away), 3 resumes, 4 records the page the user chose.
 * It holds its fragment weakly, so a late message does not keep a closed page alive.
 */
public class ImageHandler extends Handler {

    public static final int MSG_UPDATE_IMAGE = 1;
    public static final int MSG_KEEP_SILENT = 2;
    public static final int MSG_BREAK_SILENT = 3;
    public static final int MSG_PAGE_CHANGED = 4;
    public static final long MSG_DELAY = 4000;

    /** A page with a banner pager that an ImageHandler plays. */
    public static class AdFragment extends Fragment {
        protected ImageHandler handler;
        protected ViewPager topAdViewpager;
    }

    private int currentItem = 0;
    private final WeakReference<? extends AdFragment> weakReference;

    public ImageHandler(WeakReference<? extends AdFragment> wk) {
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AdFragment fragment = weakReference.get();
        if (fragment == null) {
            return;
        }
        if (msg.what == MSG_PAGE_CHANGED) {
            currentItem = msg.arg1;
            return;
        }
        // One pending move at most: each play message replaces the planned one.
        removeMessages(MSG_UPDATE_IMAGE);
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                if (fragment.topAdViewpager != null && fragment.topAdViewpager.getAdapter() != null) {
                    currentItem++;
                    fragment.topAdViewpager.setCurrentItem(currentItem);
                }
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_BREAK_SILENT:
                sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            default:
                break;
        }
    }
}
