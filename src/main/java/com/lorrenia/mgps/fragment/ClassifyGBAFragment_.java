/*
 * Extends ClassifyGBAFragment with view binding, click wiring and thread routing. During onCreate,
 * this instance's notifier is current while init_ registers the fragment, loads two error strings
 * and creates rpcClient. onViewCreated fires the notifier, and onViewChanged then binds the tab
 * strip, pager, loading, failure and container views, attaches the retry and network-settings
 * clicks, and finally runs afterViews. UI-state methods are posted to the main thread, and
 * getClassifyGBAData runs on a background executor, so data comes in on a worker thread and is
 * shown on the UI thread.
 */
package com.lorrenia.mgps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.WebVewFragment;
import com.lorrenia.mgps.activity.WebVewFragment_;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.dto.ClassifyCommonDataBean;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassifyGBAFragment_
    extends ClassifyGBAFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registration from init_. onViewCreated fires it to start view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Tied to the main looper, so all posted UI calls below run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ directs its static registration to this instance.
        // Restoring the previous notifier afterwards leaves any outer setup unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through contentView_, which onViewChanged depends on. Returns null when no
     * content view is held.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to classify_fragment_layout only if the superclass gives no view. It is
        // inflated with attachToRoot false for the fragment manager to attach.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.classify_fragment_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Dropped before super.onDestroyView, so later findViewById calls yield null instead of
        // views from the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the superclass callback means onViewChanged sees a complete layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() supplies both the resources and the RpcClient_ context, so the fragment
        // has to be attached here.
        Resources resources_ = getActivity().getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null, and a view of the wrong type makes its cast
        // throw.
        slidingTabLayout = ((SlidingTabClassifyLayout) hasViews.findViewById(R.id.slidingTabLayout));
        mBottomVIewPager = ((MViewpagerV4) hasViews.findViewById(R.id.mBottomVIewPager));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        linearLayout = ((LinearLayout) hasViews.findViewById(R.id.linearLayout));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        {
            // Looked up a second time to attach its click handler. If the id is absent, no handler
            // is set.
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        ClassifyGBAFragment_.this.relodingimag();
                    }

                }
                );
            }
        }
        {
            // The network-settings view is only wired for clicks, never stored in a field, and is
            // skipped when the layout lacks it.
            View view = hasViews.findViewById(R.id.setNetwork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        ClassifyGBAFragment_.this.setNetwork();
                    }

                }
                );
            }
        }
        // Called after every field and click handler is set, so afterViews may use them.
        afterViews();
    }

    @Override
    public void showLoding() {
        // The loading state is shown later on the UI thread, which lets the worker call this
        // directly.
        handler_.post(new Runnable() {

            public void run() {
                ClassifyGBAFragment_.super.showLoding();
            }

        }
        );
    }

    @Override
    public void showLodingFailed() {
        // The failure state is posted to the main thread as well.
        handler_.post(new Runnable() {

            public void run() {
                ClassifyGBAFragment_.super.showLodingFailed();
            }

        }
        );
    }

    @Override
    public void updateUI(final CollectionDataBean collectionDataBeanFirst) {
        // The captured final bean is passed to the superclass on the main thread. The caller
        // returns immediately.
        handler_.post(new Runnable() {

            public void run() {
                ClassifyGBAFragment_.super.updateUI(collectionDataBeanFirst);
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        // Posted so the server-error handling in the superclass runs where views may be touched.
        handler_.post(new Runnable() {

            public void run() {
                ClassifyGBAFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        // Network-error handling is likewise moved to the UI thread.
        handler_.post(new Runnable() {

            public void run() {
                ClassifyGBAFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void getClassifyGBAData() {
        // Unlike the FC variant, this takes no position argument. The superclass fetch runs on a
        // worker thread and the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClassifyGBAFragment_.super.getClassifyGBAData();
                } catch (final Throwable e) {
                    // Anything thrown during the fetch is handed to the default uncaught-exception
                    // handler rather than being kept inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
