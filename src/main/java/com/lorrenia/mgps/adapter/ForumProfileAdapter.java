/*
 * Forwards the row actions of ForumAdapter to a ForumPostsOnClickListener set from outside, so the
 * page showing the user's own posts decides what praise, delete, open post and open forum do. Each
 * of the five overrides passes its id on only when a listener is set, so taps made before
 * setForumPostsOnClickListener are dropped. Video rows report the row position instead of a post
 * id.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.View;

/**
 * The rows of the user's own posts on my page: the rows of ForumAdapter, with a video row that
 * plays in place; taps go to this adapter's own listener.
 */
public class ForumProfileAdapter extends ForumAdapter {

    public interface ForumPostsOnClickListener {
        void onPraise(int pid);

        void onGoFurumPost(int pid);

        void onDelete(int pid);

        void onGoFurum(int fid);

        void onPlayVideo(int position);
    }

    /**
     * Null until setForumPostsOnClickListener is called; it is read at tap time, so a listener set
     * after rows are bound is still used.
     */
    ForumPostsOnClickListener profileListener;

    public ForumProfileAdapter(Context context) {
        super(context);
    }

    public void setForumPostsOnClickListener(ForumPostsOnClickListener listener) {
        profileListener = listener;
    }

    @Override
    protected void onVideo(View row, final int position) {
        // The whole row is the play target, and position is the one captured when the row was
        // bound.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileListener != null) profileListener.onPlayVideo(position);
            }
        });
    }

    @Override
    protected void onPraise(int pid) {
        if (profileListener != null) profileListener.onPraise(pid);
    }

    @Override
    protected void onDelete(int pid) {
        if (profileListener != null) profileListener.onDelete(pid);
    }

    @Override
    protected void onGoPost(int pid) {
        if (profileListener != null) profileListener.onGoFurumPost(pid);
    }

    @Override
    protected void onGoForum(int fid) {
        if (profileListener != null) profileListener.onGoFurum(fid);
    }
}
