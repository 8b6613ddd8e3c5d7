/*
 * Opens a post's action popup and passes its callbacks on to this menu's Listener; cancel is
 * dropped. show builds a new popup each time and keeps it for isShowing, and each relay checks the
 * listener when it fires, so the listener may be set or cleared at any time.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.view.View;

import com.lorrenia.mgps.dto.ForumBean;

/**
 * The functions of a post in the forum's welcome page: the post popup (delete, cancel), told to
 * this menu's Listener.
 */
public class PostPopupMenu {

    public interface Listener {
        void onMenuOpened();

        void onBestChanged(ForumBean.ForumPostsBean post);

        void onFavoriteChanged(ForumBean.ForumPostsBean post);

        void onPostUpdated(ForumBean.ForumPostsBean post);

        void onPostDeleted(int pid, boolean status);

        void onPostAction(int pid);
    }

    final Context context;
    ForumExtFuncPopWindow popWindow;
    Listener listener;

    PostPopupMenu(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // False before the first show and whenever the popup window is missing or closed.
        return popWindow != null && popWindow.getPopupWindow() != null && popWindow.getPopupWindow().isShowing();
    }

    public void show(View anchor, ForumBean.ForumPostsBean post) {
        // The new popup replaces any earlier one, so isShowing reflects only the latest.
        popWindow = ForumExtFuncPopWindow_.getInstance_(context);
        popWindow.setForumExtFuncListener(new ForumExtFuncPopWindow.IForumExtFuncListener() {
            @Override
            public void onFavorite(ForumBean.ForumPostsBean bean) {
                if (listener != null) listener.onFavoriteChanged(bean);
            }

            @Override
            public void onBest(ForumBean.ForumPostsBean bean) {
                if (listener != null) listener.onBestChanged(bean);
            }

            @Override
            public void onReply(int pid) {
                // A reply reaches the listener as onPostAction with the post id.
                if (listener != null) listener.onPostAction(pid);
            }

            @Override
            public void onReport(ForumBean.ForumPostsBean bean) {
                // A report reaches the listener as onPostUpdated.
                if (listener != null) listener.onPostUpdated(bean);
            }

            @Override
            public void onDelete(int pid, boolean success) {
                if (listener != null) listener.onPostDeleted(pid, success);
            }

            @Override
            public void onCancel() {
            }
        });
        popWindow.show(anchor, post);
        // Fires after the popup is shown.
        if (listener != null) listener.onMenuOpened();
    }
}
