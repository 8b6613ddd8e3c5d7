package com.lorrenia.mgps.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.adapter.InterstingListAdapter;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The day's new games (今日新游 and its countdown on the home tab, everdayOrLookOther 0) or other
 * games to look at (看看别的, 1): the server's list for that choice, each row opening its game.
 */
@EActivity(R.layout.papa_everday_new_activity)
public class PAPAEverdayNewActivity extends BaseActivity {

    @RestService
    RpcClient rpcClient;
    @Extra
    int everdayOrLookOther;
    @ViewById
    TextView title_textview;
    @ViewById
    ListView listview;
    private final List<RecomDatabean> games = new ArrayList<RecomDatabean>();

    @AfterViews
    void afterViews() {
        title_textview.setText(everdayOrLookOther == 1 ? R.string.home_look_other : R.string.home_everyday_new);
        listview.setAdapter(new InterstingListAdapter(this, games));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AppBeanMain> subs = games.get(position).getSub();
                if (subs != null && subs.size() > 0) {
                    IntentUtil.getInstance().intentActivity(PAPAEverdayNewActivity.this, subs.get(0).getIntentDataBean());
                }
            }
        });
        loadGames();
    }

    @Background
    void loadGames() {
        List<RecomDatabean> list = null;
        try {
            ResultMainBean<List<RecomDatabean>> result = rpcClient.getEverydayNewData(
                    RequestBeanUtil.getInstance(this).getHomeListRequestBean("getEverydayNewData", everdayOrLookOther));
            if (result != null && result.getFlag() == 1) {
                list = result.getMessages().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showGames(list);
    }

    /** A null list is a failed call: the list stays as it is and a toast says so. */
    @UiThread
    void showGames(List<RecomDatabean> list) {
        if (list == null) {
            ToastUtils.getInstance(this).showToastSystem(getString(R.string.connect_server_excption));
            return;
        }
        games.clear();
        games.addAll(list);
        ((InterstingListAdapter) listview.getAdapter()).notifyDataSetChanged();
    }

    @Click
    void back_image() {
        finish();
    }
}
