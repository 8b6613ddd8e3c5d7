package com.lorrenia.mgps.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentUtil;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * A game list that a home tile opens (must-play, news, the day's new games): the server's list
 * that fetch() asks for under the title title(), each row opening its game.
 */
public abstract class HomeGameListActivity extends BaseActivity {

    @RestService
    RpcClient rpcClient;
    @ViewById
    TextView title_textview;
    @ViewById
    ListView listview;
    private final List<RecomDatabean> games = new ArrayList<RecomDatabean>();

    /** The list's title. */
    abstract int title();

    /** The server's answer for this list. */
    abstract ResultMainBean<List<RecomDatabean>> fetch();

    @AfterViews
    void afterViews() {
        title_textview.setText(title());
        listview.setAdapter(new InterstingListAdapter(this, games));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AppBeanMain> subs = games.get(position).getSub();
                if (subs != null && subs.size() > 0) {
                    IntentUtil.getInstance().intentActivity(HomeGameListActivity.this, subs.get(0).getIntentDataBean());
                }
            }
        });
        loadGames();
    }

    @Background
    void loadGames() {
        List<RecomDatabean> list = null;
        try {
            ResultMainBean<List<RecomDatabean>> result = fetch();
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
