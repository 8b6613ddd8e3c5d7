/*
 * Adds the AndroidAnnotations wiring for HottestFragment. During onCreate it resolves two error
 * strings and builds the RPC client. After the view is created it binds the large module list and
 * calls afterViews. getModuleData returns at once and runs on BackgroundExecutor. The UI update,
 * tab selection and the two exception handlers are posted to a main-looper Handler, so work done
 * in the background reaches views only through those posts.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.HottestAppAdapter;
import com.lorrenia.mgps.dto.CategoryCommonBean;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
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

public final class HottestFragment_
    extends HottestFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that init_ registers this fragment with.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; null before it and after onDestroyView.
     */
    private View contentView_;
    /**
     * Main-looper handler, so every posted runnable runs on the UI thread in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_'s registration reaches it, and saves the earlier
        // one to restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the strings and client exist when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier once this fragment has registered.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Without a root view there is nothing to search, so null is returned rather than looking
        // elsewhere.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view when it returns one; otherwise the hottest layout is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.largemodule_hottest_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before the parent's teardown, so lookups during it return null.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, with contentView_ already set, so onViewChanged finds the list.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources are fetched once for both strings; getActivity() must be non-null, as it is
        // during onCreate.
        Resources resources_ = getActivity().getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        // A new client is created on every create.
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Left null if the layout has no such id, since findViewById returns null.
        largeModuleListView = ((ListView) hasViews.findViewById(R.id.largeModuleListView));
        // Called after binding, so afterViews sees the list field set.
        afterViews();
    }

    @Override
    public void updateUI() {
        // Posts even when already on the main thread, so the parent's updateUI runs after this
        // returns.
        handler_.post(new Runnable() {

            public void run() {
                HottestFragment_.super.updateUI();
            }

        }
        );
    }

    @Override
    public void setTabSelect(final int index) {
        // The index is captured as a final and applied on the UI thread.
        handler_.post(new Runnable() {

            public void run() {
                HottestFragment_.super.setTabSelect(index);
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        // Lets a background task report a server connection failure; the handling runs on the UI
        // thread.
        handler_.post(new Runnable() {

            public void run() {
                HottestFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        // Posted like the server case, so the two reports are handled in the order they were
        // posted.
        handler_.post(new Runnable() {

            public void run() {
                HottestFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void getModuleData() {
        // Returns at once; the parent's getModuleData runs on a BackgroundExecutor thread and must
        // use the posted methods for view changes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    HottestFragment_.super.getModuleData();
                } catch (final Throwable e) {
                    // Any Throwable is forwarded to the default uncaught handler, so a failed load
                    // is reported rather than lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
