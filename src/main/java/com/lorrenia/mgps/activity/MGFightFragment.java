package com.lorrenia.mgps.activity;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CollectionFightAdapter;
import com.lorrenia.mgps.client.CodesBoxPresenter;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.BattlehallDatabean;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.WarIndexDataBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import java.util.ArrayList;
import java.util.List;

/**
 * The battle tab's games page: the battle games (the battle hall's list), two a row, each with
 * its download state (the local download of each game); a downloaded game opens the local fight.
 * The list is built in the background and handed to the adapter's list on the main thread.
 */
public class MGFightFragment extends Fragment implements com.lorrenia.mgps.pref.FightFragmentCallBack {

    RelativeLayout topLayout;
    XListView2 listView;
    CodesBoxPresenter presenter;
    CollectionFightAdapter adapter;
    final List<CollectionBeanSub> games = new ArrayList<CollectionBeanSub>();
    volatile List<CollectionBeanSub> loaded;

    void initViews() {
        adapter = new CollectionFightAdapter(getActivity(), games);
        listView.setAdapter(adapter);
        loadData();
    }

    public void loadData() {
        try {
            ResultMainBean<BattlehallDatabean> result = new RpcClient_(getActivity())
                    .getBattlehall(RequestBeanUtil.getInstance(getActivity()).getBattlehall(0, 1, 100));
            WarIndexDataBean index = new WarIndexDataBean();
            index.setGame_list(result.getMessages().getData().getGame_list());
            showWarIndex(index);
        } catch (Exception e) {
            Log.w("MGFightFragment", "battle list request failed", e);
            showError();
        }
    }

    /** A fight collection without a list of its own asks for the battle games again. */
    @Override
    public void callbackWar(android.os.Bundle bundle) {
        loadData();
    }

    public void showWarIndex(WarIndexDataBean warIndexDta) {
        List<CollectionBeanSub> list = warIndexDta.getGame_list() != null
                ? warIndexDta.getGame_list() : new ArrayList<CollectionBeanSub>();
        for (CollectionBeanSub game : list) {
            game.setDownloadTask(DownloadTaskManager.getInstance().getByGameId(game.getGame_id()));
        }
        loaded = list;
        refreshData();
        hideLoading();
    }

    public void showError() {
        // Called on a background thread, so the message is shown on the main thread.
        final android.app.Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void hideLoading() {
        if (games.isEmpty() && getActivity() != null) {
            Toast.makeText(getActivity(), "暂无对战游戏", Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshData() {
        if (loaded != null) {
            games.clear();
            games.addAll(loaded);
            loaded = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
