/*
 * Base fragment that wraps a subclass's content view in a shared loading layout and lets it show
 * loading, hide it, or show an error. onCreateView inflates getLayoutRes and binds it to a
 * LoadingLayout, then returns whichever view ended up as the root. The layout's refresh callback
 * calls onRefresh, which shows loading and asks the subclass to run loadData again.
 */
package com.lorrenia.mgps.basefragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.LoadingLayout;
import com.lorrenia.mgps.fragment.BaseFragment;

public abstract class BaseLoadingFragment extends BaseFragment implements LoadingLayout
        .RefreshCallback {
    protected LoadingLayout loadingLayout;

    /**
     * 获取内容region的layout id
     */
    protected abstract int getContentViewId();

    /**
     * 加载布局的上边距
     */
    protected int getLoadingMarginTop() {
        return 0;
    }

    /**
     * 子类需要重新获取数据的时候，重新实现此接口
     */
    protected abstract void loadData();

    @Override
    protected void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        initLoading(view);
        ViewParent p = view.getParent();
        // If binding gave the content view a parent, that parent is returned as the fragment's
        // root instead of the bare view.
        if (p != null)
            return ((View) p);
        return view;
    }

    protected abstract int getLayoutRes();

    protected void initLoading(View contentView) {
        this.loadingLayout = (LoadingLayout) LayoutInflater.from(getActivity()).inflate(R.layout
                .layout_papa_loading, null);
        int contentViewId = getContentViewId();
        // With an id of 0 or less nothing is bound, no refresh callback is set and the margin is
        // not applied.
        if (contentViewId > 0) {
            loadingLayout.bindContentView(contentView, contentViewId);
            loadingLayout.setRefreshCallBackListener(this);
            loadingLayout.setLoadingLayoutMarginTop(getLoadingMarginTop());
        }
    }

    //开始转动loading
    protected void showLoading() {
        Handler handler = new Handler(Looper.getMainLooper());
        // A new main-looper handler on each call lets these methods be called from background
        // threads; the task runs later on the UI thread.
        handler.post(new ShowLoadingTask(this));
    }

    protected void hideLoading() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new HideLoadingTask(this));
    }

    //显示错误信息
    protected void showLoadingFailed() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowErrorTask(this));
    }

    @Override
    public void onRefresh() {
        // Loading is shown before data is requested, and nothing here hides it again; it stays
        // until hideLoading or showLoadingFailed is called.
        showLoading();
        loadData();
    }

}
