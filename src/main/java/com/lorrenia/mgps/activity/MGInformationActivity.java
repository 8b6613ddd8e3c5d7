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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The news (资讯 on the home tab, and the more link of its game broadcast): the server's news
 * list, each row opening the game it tells of.
 */
@EActivity(R.layout.mg_information_activity)
public class MGInformationActivity extends BaseActivity {

    @RestService
    RpcClient rpcClient;
    @ViewById
    TextView title_textview;
    @ViewById
    ListView listview;
    private final List<RecomDatabean> news = new ArrayList<RecomDatabean>();

    @AfterViews
    void afterViews() {
        title_textview.setText(R.string.home_news);
        listview.setAdapter(new InterstingListAdapter(this, news));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AppBeanMain> subs = news.get(position).getSub();
                if (subs != null && subs.size() > 0) {
                    IntentUtil.getInstance().intentActivity(MGInformationActivity.this, subs.get(0).getIntentDataBean());
                }
            }
        });
        loadNews();
    }

    @Background
    void loadNews() {
        List<RecomDatabean> list = null;
        try {
            ResultMainBean<List<RecomDatabean>> result = rpcClient.getInformationData(
                    RequestBeanUtil.getInstance(this).getHomeListRequestBean("getInformationData", 0));
            if (result != null && result.getFlag() == 1) {
                list = result.getMessages().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showNews(list);
    }

    /** A null list is a failed call: the list stays as it is and a toast says so. */
    @UiThread
    void showNews(List<RecomDatabean> list) {
        if (list == null) {
            ToastUtils.getInstance(this).showToastSystem(getString(R.string.connect_server_excption));
            return;
        }
        news.clear();
        news.addAll(list);
        ((InterstingListAdapter) listview.getAdapter()).notifyDataSetChanged();
    }

    @Click
    void back_image() {
        finish();
    }
}
