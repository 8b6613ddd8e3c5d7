package com;

import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

/**
 * Base of the app-compat screens whose lists play a post's video; a list asks it to resume the
 * video it paused.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /** Resumes the video of list, which the screen plays; this base plays none. */
    public void autoPlayVideo(AbsListView list) {
    }

    /** Follows the list's scrolling with the video it plays; this base plays none. */
    public void autoPlayScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void autoPlayScrollStateChanged(AbsListView list, int scrollState) {
    }
}
