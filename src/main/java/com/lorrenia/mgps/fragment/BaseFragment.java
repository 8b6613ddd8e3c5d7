package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/** A page that sets its views up once its view is made. */
public abstract class BaseFragment extends Fragment {

    protected abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
