/*
 * Extends RecommendFragment to build its list layout, bind the large-module list view and move
 * work between threads. onCreate registers with this fragment's own notifier and loads two error
 * strings and an RPC client before the superclass runs. onViewCreated triggers binding and
 * afterViews. getModuleData runs on a background thread, while the list update, footer, no-more
 * and exception callbacks are posted to the main thread. That way the background load can call
 * them directly.
 */
package com.lorrenia.mgps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.LargeModuleRecAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonMainDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.LargeModuleBean;
import com.lorrenia.mgps.dto.LargeModuleDataBean;
import com.lorrenia.mgps.dto.LargeModuleListBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendFragment_
    extends RecommendFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Main-looper handler; every UI callback below runs through it on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Puts this instance's notifier in place so init_ registers the fragment with it, then
        // restores the previous one once the superclass's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs first so the error strings and rpcClient exist before the superclass's onCreate;
        // getActivity() is available because the fragment is attached by onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when no view exists, so calls before creation or after destruction get null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is preferred; only a null result leads to inflating the recommend
        // layout, unattached, for the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.largemodule_recommend_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Clearing the reference lets the destroyed view tree go and makes lookups answer null.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier calls onViewChanged(this), which binds the list and then calls afterViews,
        // once per view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout lacks the id; afterViews runs after this, so it sees the field
        // assigned.
        largeModuleListView = ((XListView) hasViews.findViewById(R.id.largeModuleListView));
        afterViews();
    }

    @Override
    public void updateUI(final List<CommonMainDataBean> pageMainDataBeans, final List<List<SubAppDataBean>> pageSubDataBeans) {
        // The runnable captures the same two list objects passed in, not copies. Any change a
        // caller makes to them before the post runs is what the superclass's updateUI sees.
        handler_.post(new Runnable() {

            public void run() {
                RecommendFragment_.super.updateUI(pageMainDataBeans, pageSubDataBeans);
            }

        }
        );
    }

    @Override
    public void updateListFooter() {
        // Deferred to the main thread like updateUI; the call returns before the footer is
        // touched.
        handler_.post(new Runnable() {

            public void run() {
                RecommendFragment_.super.updateListFooter();
            }

        }
        );
    }

    @Override
    public void noMore() {
        // Also posted, so it runs after any updateUI posted earlier from the same thread, in
        // posting order.
        handler_.post(new Runnable() {

            public void run() {
                RecommendFragment_.super.noMore();
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {

            public void run() {
                RecommendFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {

            public void run() {
                RecommendFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void getModuleData() {
        // The superclass load runs on a background thread and the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RecommendFragment_.super.getModuleData();
                } catch (final Throwable e) {
                    // A failure is passed to the default uncaught-exception handler instead of
                    // ending silently in the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
