package com.lorrenia.mgps.baseactivity;

import android.view.View;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;

/**
 * A screen that loads its content: the layout getLoadingLayoutId names shows once loaded, the
 * layout's loding_layout while loading and loding_faile when loading failed, where a tap on
 * relodingimag loads again.
 */
public abstract class BaseLoadingActivity extends BaseActivity {

    public abstract int getLoadingLayoutId();

    public abstract void loadData();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View reload = findViewById(R.id.relodingimag);
        if (reload != null) {
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loadData();
                }
            });
        }
    }

    public void showLoading() {
        show(View.GONE, View.VISIBLE, View.GONE);
    }

    public void showMain() {
        show(View.VISIBLE, View.GONE, View.GONE);
    }

    public void showLoadFailed() {
        show(View.GONE, View.GONE, View.VISIBLE);
    }

    private void show(int main, int loading, int failed) {
        setVisibility(getLoadingLayoutId(), main);
        setVisibility(R.id.loding_layout, loading);
        setVisibility(R.id.loding_faile, failed);
    }

    private void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
