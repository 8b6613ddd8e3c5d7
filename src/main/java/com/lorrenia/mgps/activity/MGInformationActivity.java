package com.lorrenia.mgps.activity;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * The news (资讯 on the home tab, and the more link of its game broadcast): the server's news
 * list, each row opening the game it tells of.
 */
@EActivity(R.layout.home_game_list_activity)
public class MGInformationActivity extends HomeGameListActivity {

    @Override
    int title() {
        return R.string.home_news;
    }

    @Override
    ResultMainBean<List<RecomDatabean>> fetch() {
        return rpcClient.getInformationData(RequestBeanUtil.getInstance(this).getHomeListRequestBean("getInformationData", 0));
    }
}
