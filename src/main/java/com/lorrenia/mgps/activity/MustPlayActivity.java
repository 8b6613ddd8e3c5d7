package com.lorrenia.mgps.activity;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/** The must-play games (必玩 on the home tab): the server's list, each row opening its game. */
@EActivity(R.layout.home_game_list_activity)
public class MustPlayActivity extends HomeGameListActivity {

    @Override
    int title() {
        return R.string.home_must_play;
    }

    @Override
    ResultMainBean<List<RecomDatabean>> fetch() {
        return rpcClient.getMustPlayData(RequestBeanUtil.getInstance(this).getHomeListRequestBean("getMustPlayData", 0));
    }
}
