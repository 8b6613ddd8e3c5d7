/*
 * Extends MGChartFragment to bind its views once they exist, to run the chart fetch off the main
 * thread and to move the fragment's UI callbacks back onto it. onCreate makes this fragment's own
 * notifier current while init_ registers the fragment as a listener and loads two error strings
 * and an RpcClient_. onCreateView stores the root view, and onViewCreated then fires the notifier,
 * whose onViewChanged binds three buttons and the search layout before calling afterViews.
 * getChartData runs the superclass fetch on BackgroundExecutor, while updateUI and the two
 * exception callbacks post the superclass bodies to the main looper, so the fetch can call them
 * from its worker thread.
 */
package com.lorrenia.mgps.activity;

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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.ChartBean;
import com.lorrenia.mgps.dto.ChartDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.fragment.ChartDownloadFragment_;
import com.lorrenia.mgps.fragment.ChartRPGFragment_;
import com.lorrenia.mgps.fragment.ChartSpecialFragment_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGChartFragment_
    extends MGChartFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener that init_ registers during onCreate, and is fired from onViewCreated
     * to run the view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so any Runnable posted from a worker thread runs on the UI thread,
     * in the order it was posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that registerOnViewChangedListener in
        // init_ adds to it; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups resolve only inside the stored root view, so they return null before onCreateView
     * and after onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the default layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_chart_fragment_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super so that findViewById returns null once the view is torn down, and
        // the fragment stops holding the detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the fields are bound and afterViews runs only after
        // the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity must be non-null here; init_ runs from onCreate, when the fragment is
        // already attached.
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and an id on a different widget
        // type throws ClassCastException.
        btn_download = ((Button) hasViews.findViewById(R.id.btn_download));
        btn_rpg = ((Button) hasViews.findViewById(R.id.btn_rpg));
        btn_special = ((Button) hasViews.findViewById(R.id.btn_special));
        lLayout_search = ((LinearLayout) hasViews.findViewById(R.id.lLayout_search));
        // Called last, so afterViews can rely on all four fields being assigned.
        afterViews();
    }

    @Override
    public void updateUI(final List<ChartDataBean> chartDataBeanList) {
        // The superclass body runs later on the main thread, even when the caller is already on
        // it, so updateUI returns before the UI changes.
        handler_.post(new Runnable() {

            public void run() {
                MGChartFragment_.super.updateUI(chartDataBeanList);
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {

            public void run() {
                MGChartFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {

            public void run() {
                MGChartFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void getChartData() {
        // The superclass fetch runs on the executor's thread pool, so getChartData returns at once
        // and its results reach the UI only through the posted callbacks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MGChartFragment_.super.getChartData();
                } catch (final Throwable e) {
                    // A failure in the fetch is passed to the thread's default uncaught-exception
                    // handler, so it surfaces like a crash instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
