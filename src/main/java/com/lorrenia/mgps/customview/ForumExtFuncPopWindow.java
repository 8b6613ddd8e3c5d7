/*
 * Builds a bottom popup with delete and cancel actions for one post, and sends the delete to the
 * forum server. Each call to show inflates new content and a new ForumPopupWindow, which replaces
 * the one getPopupWindow returns. A delete goes through deletePosts and then deleted. Here both
 * run on the caller's thread; ForumExtFuncPopWindow_ moves the request to the background and the
 * answer to the main thread.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;

/**
 * The functions of one post, in a popup at the bottom of the screen: delete (the user's own posts
 * only) and cancel. Delete asks the forum server and tells the IForumExtFuncListener the result.
 */
@EBean
public class ForumExtFuncPopWindow {

    /**
     * Of these methods, this class calls only onDelete and onCancel.
     */
    public interface IForumExtFuncListener {
        void onFavorite(ForumBean.ForumPostsBean bean);

        void onBest(ForumBean.ForumPostsBean bean);

        void onReply(int pid);

        void onReport(ForumBean.ForumPostsBean bean);

        void onDelete(int pid, boolean success);

        void onCancel();
    }

    /**
     * Both fields are filled by the constructor of ForumExtFuncPopWindow_.
     */
    @RootContext
    Context context;

    @RestService
    RpcForumClient rpcForumClient;

    IForumExtFuncListener listener;
    ForumPopupWindow popupWindow;

    public void setForumExtFuncListener(IForumExtFuncListener listener) {
        this.listener = listener;
    }

    public ForumPopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show(View anchor, final ForumBean.ForumPostsBean bean) {
        View content = LayoutInflater.from(context).inflate(R.layout.mg_forum_ext_func_popwindow, null);
        popupWindow = new ForumPopupWindow(context, content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View delete = content.findViewById(R.id.extFuncDelete);
        AccountBean account = ForumUtil.getAccountBeann(context);
        // Delete is shown only when someone is signed in and their uid equals the post's uid;
        // otherwise the row is gone.
        delete.setVisibility(account != null && account.getUid() == bean.getUid() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request starts, so the result comes back only
                // through onDelete.
                popupWindow.dismiss();
                deletePosts(bean.getPid());
            }
        });
        content.findViewById(R.id.extFuncCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) listener.onCancel();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Background
    void deletePosts(int pid) {
        // Starts as false, so a null request and a thrown exception both report failure.
        boolean success = false;
        try {
            ForumRequestBean.ForumPostsDeleteRequestBean request = ForumUtil.getForumPostsDeleteParam(context, pid);
            if (request != null) {
                ForumResponse<ForumData.ForumPostsDeleteData> response = rpcForumClient.deletePosts(request.getParams());
                // Success needs all of these: a non-null response, error code 0, data present, and
                // its result flag true.
                success = response != null && response.getError() == 0 && response.getData() != null
                        && response.getData().isResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path, so the listener hears back exactly once for each delete.
        deleted(pid, success);
    }

    @UiThread
    void deleted(int pid, boolean success) {
        // The listener is read only at this point, so one set after show still gets the result.
        if (listener != null) listener.onDelete(pid, success);
    }
}
