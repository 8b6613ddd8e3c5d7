package com.lorrenia.mgps.activity;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The day's new games (今日新游 and its countdown on the home tab, everdayOrLookOther 0) or other
 * games to look at (看看别的, 1): the server's list for that choice, each row opening its game.
 */
@EActivity(R.layout.home_game_list_activity)
public class PAPAEverdayNewActivity extends HomeGameListActivity {

    @Extra
    int everdayOrLookOther;

    @Override
    int title() {
        return everdayOrLookOther == 1 ? R.string.home_look_other : R.string.home_everyday_new;
    }

    @Override
    ResultMainBean<List<RecomDatabean>> fetch() {
        return rpcClient.getEverydayNewData(
                RequestBeanUtil.getInstance(this).getHomeListRequestBean("getEverydayNewData", everdayOrLookOther));
    }
}
