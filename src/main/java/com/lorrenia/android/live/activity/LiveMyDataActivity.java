package com.lorrenia.android.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.BaseFragmentActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.live.fragment.ContryButionFragment_;
import com.lorrenia.android.live.fragment.LivePayInfoFragment_;
import com.lorrenia.mgps.Util.AccountUtil_;

/**
 * The signed-in user's live data, opened from the forum's live entry: the income, and the ranking
 * of who gave the user the most this week and overall.
 */
public class LiveMyDataActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_my_data_activity);
        findViewById(R.id.live_income_tab).setOnClickListener(this);
        findViewById(R.id.live_week_tab).setOnClickListener(this);
        findViewById(R.id.live_all_tab).setOnClickListener(this);
        onClick(findViewById(R.id.live_income_tab));
    }

    @Override
    public void onClick(View tab) {
        Fragment page;
        if (tab.getId() == R.id.live_income_tab) {
            page = LivePayInfoFragment_.builder().build();
        } else {
            page = ContryButionFragment_.builder().arg("showType", tab.getId() == R.id.live_week_tab ? 1 : 0)
                    .arg("uid", AccountUtil_.getInstance_(this).getUid()).build();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.live_page, page).commit();
    }
}
