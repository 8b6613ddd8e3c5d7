package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrenia.android.app.mgsim.R;

/**
 * Wraps a page's content region: shows the content, its loading view (loding_layout) or its
 * failed view (loding_faile), where a tap on relodingimag asks the page to load again.
 */
public class LoadingLayout extends FrameLayout {

    public interface RefreshCallback {
        void onRefresh();
    }

    private View content;
    private RefreshCallback refreshCallback;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.relodingimag).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                }
            }
        });
    }

    /** Puts this layout where the region of that id (the content view itself or a view in it) stood, the region inside it. */
    public void bindContentView(View contentView, int contentViewId) {
        content = contentView.getId() == contentViewId ? contentView : contentView.findViewById(contentViewId);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeView(content);
            parent.addView(this, index, content.getLayoutParams());
        }
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRefreshCallBackListener(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setLoadingLayoutMarginTop(int marginTop) {
        for (int id : new int[] {R.id.loding_layout, R.id.loding_faile}) {
            ((LayoutParams) findViewById(id).getLayoutParams()).topMargin = marginTop;
        }
    }

    public void showLoading() {
        show(View.GONE, View.VISIBLE, View.GONE);
    }

    public void showContent() {
        show(View.VISIBLE, View.GONE, View.GONE);
    }

    public void showError() {
        show(View.GONE, View.GONE, View.VISIBLE);
    }

    private void show(int main, int loading, int failed) {
        if (content != null) {
            content.setVisibility(main);
        }
        findViewById(R.id.loding_layout).setVisibility(loading);
        findViewById(R.id.loding_faile).setVisibility(failed);
    }
}
