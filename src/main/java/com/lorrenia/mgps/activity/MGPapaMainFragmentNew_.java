/*
 * Binds the home fragment's views and click handlers once its view exists, listens for an
 * account-change broadcast, and moves many inherited methods onto the main thread or onto a
 * background executor. onCreate makes viewBinder the current notifier while init_ builds the two
 * presenters, loads the error strings, registers this fragment as view listener and adds the
 * broadcast action, then registers accountReceiver with the host activity before restoring the
 * previous notifier. onCreateView keeps the root view in rootView, which findViewById searches;
 * onViewCreated then fires onViewChanged, which assigns view fields, attaches listeners and calls
 * initViews. The receiver stays registered from onCreate until onDestroy.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.FastEntry;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.VipPopData;
import com.lorrenia.mgps.presenter.DetailPresenter;
import com.lorrenia.mgps.codesbox.CodesBoxPresenter;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGPapaMainFragmentNew_ extends MGPapaMainFragmentNew implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    /**
     * Receives the listener registration made in init_ and is notified from onViewCreated once the
     * fragment's view exists.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    /**
     * Filled with its action in init_ and then used to register accountReceiver; without that
     * action the filter would match no broadcast.
     */
    private final IntentFilter receiverFilter = new IntentFilter();
    /**
     * Root of this fragment's view hierarchy; it is null before onCreateView and after
     * onDestroyView, and findViewById returns null during those periods.
     */
    private View rootView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered without a handler, so Android delivers each matching broadcast on the main
     * thread, where onAccountChanged is called directly.
     */
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MGPapaMainFragmentNew_.this.onAccountChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewBinder the target of static listener registrations for the duration of init_
        // and super.onCreate, keeping the previous notifier to restore afterwards.
        OnViewChangedNotifier previousClassBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);

        // init_ must run before the registration below because it is what adds the action to
        // receiverFilter.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered with the host activity, so onDestroy unregisters from the same activity;
        // getActivity must return it at both points.
        getActivity().registerReceiver(accountReceiver, receiverFilter);
        OnViewChangedNotifier.replaceNotifier(previousClassBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the inherited onCreateView is kept; only a null result falls back to
        // inflating the layout, not attached to container because the framework adds it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mgpapa_mainfragment_new_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs one for one with the registration in
        // onCreate.
        getActivity().unregisterReceiver(accountReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference releases the old hierarchy; findViewById returns null until
        // onCreateView runs again.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        detailPresenter = new DetailPresenter(getActivity());
        // Registration goes to the notifier made current in onCreate, so init_ must run inside
        // that replaceNotifier bracket.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Resources resources_ = this.getActivity().getResources();
        this.netErrorText = resources_.getString(R.string.net_excption);
        this.serverErrorText = resources_.getString(R.string.connect_server_excption);
        codesBoxPresenter = new CodesBoxPresenter(getActivity());
        // This is the only action added to the filter, so accountReceiver responds to this
        // broadcast alone.
        receiverFilter.addAction("com.lorrenia.android.app.mgsim.broadcast.account_status_uidchange");
    }

    @Override
    public View findViewById(int id) {
        // Lookups are limited to the fragment's own root view, which is what onViewChanged
        // receives through the HasViews interface.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification follows super.onViewCreated, after onCreateView has set rootView, so every
        // lookup in onViewChanged resolves against the new hierarchy.
        viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A failed lookup leaves the field null; the listener blocks below check for null before
        // attaching.
        listView = (XListView2) hasViews.findViewById(R.id.listview);
        updateNotice = (TextView) hasViews.findViewById(R.id.updateNotice);
        errorLayout = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
        searchBack = (TextView) hasViews.findViewById(R.id.searchBack);
        loadingImage = (ImageView) hasViews.findViewById(R.id.imageLoading);
        floatAd = (SimpleDraweeView) hasViews.findViewById(R.id.ivFloatad);
        moveToTop = (ImageView) hasViews.findViewById(R.id.movetoTop);
        loadingLayout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
        ptrFrame = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        if (searchBack != null) {
            searchBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGPapaMainFragmentNew_.this.openSearch();
                }
            });
        }
        // Views that only need a click handler are looked up into locals instead of fields.
        View setNetwork = hasViews.findViewById(R.id.setNetwork);
        if (setNetwork != null) {
            setNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGPapaMainFragmentNew_.this.openNetworkSettings();
                }
            });
        }
        if (floatAd != null) {
            floatAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGPapaMainFragmentNew_.this.onFloatAdClick();
                }
            });
        }
        if (moveToTop != null) {
            moveToTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGPapaMainFragmentNew_.this.onMoveToTopClick();
                }
            });
        }
        View share = hasViews.findViewById(R.id.share);
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGPapaMainFragmentNew_.this.onShareClick();
                }
            });
        }
        View relodingimag = hasViews.findViewById(R.id.relodingimag);
        if (relodingimag != null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGPapaMainFragmentNew_.this.onReloadClick();
                }
            });
        }
        // initViews runs last, after all fields and listeners are in place.
        initViews();
    }

    @Override
    public void registerReceivers() {
        // Posted to the main looper, so the inherited registerReceivers runs on a later UI-thread
        // turn, not during the caller's frame.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the inherited body; a plain call would reach
                // this override again and keep posting.
                MGPapaMainFragmentNew_.super.registerReceivers();
            }
        });
    }

    @Override
    public void showErrorMessage(final int statusCode, final String message) {
        // Runs the inherited method on the background executor with zero delay; the status code
        // and message are captured as final parameters for the task.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.showErrorMessage(statusCode, message);
                } catch (Throwable e) {
                    // Any Throwable from the background call is forwarded to the default uncaught
                    // exception handler rather than lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showFastEntry(final FastEntry one, final boolean two) {
        // Both arguments are captured when the call is made, so the posted runnable passes those
        // values even if the caller's variables change afterwards.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showFastEntry(one, two);
            }
        });
    }

    @Override
    public void showNotice(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showNotice(message);
            }
        });
    }

    @Override
    public void showVipPopData(final List<VipPopData> one) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showVipPopData(one);
            }
        });
    }

    @Override
    public void setRecommendData(final List<RecomDatabean> one, final List<RecomDatabean> two, final List<RecomDatabean> three, final List<RecomDatabean> four, final List<RecomDatabean> five, final List<RecomDatabean> six, final List<RecomDatabean> seven, final List<RecomDatabean> eight, final List<RecomDatabean> nine, final List<RecomDatabean> ten, final List<RecomDatabean> eleven, final List<RecomDatabean> twelve, final List<BannerBean> thirteen, final List<RecomDatabean> fourteen, final List<RecomDatabean> fifteen, final List<RecomDatabean> sixteen, final List<RecomDatabean> seventeen, final List<RecomDatabean> eighteen, final List<RecomDatabean> nineteen, final List<RecomDatabean> twenty, final List<RecomDatabean> twentyone) {
        // All twenty-one lists are passed unchanged, in the same order, to the inherited method on
        // a background thread; the thirteenth argument is the banner list and the rest are
        // recommendation lists.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.setRecommendData(one, two, three, four, five, six, seven, eight, nine, ten, eleven, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen, twenty, twentyone);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setRecommendDataWithRefresh(final boolean one, final List<RecomDatabean> two, final List<RecomDatabean> three, final List<RecomDatabean> four, final List<RecomDatabean> five, final List<RecomDatabean> six, final List<RecomDatabean> seven, final List<RecomDatabean> eight, final List<RecomDatabean> nine, final List<RecomDatabean> ten, final List<RecomDatabean> eleven, final List<RecomDatabean> twelve, final List<RecomDatabean> thirteen, final List<BannerBean> fourteen, final List<RecomDatabean> fifteen, final List<RecomDatabean> sixteen, final List<RecomDatabean> seventeen, final List<RecomDatabean> eighteen, final List<RecomDatabean> nineteen, final List<RecomDatabean> twenty, final List<RecomDatabean> twentyone, final List<RecomDatabean> twentytwo) {
        // Unlike setRecommendData, this variant runs on the main thread; its leading boolean
        // shifts every list one place, so here the banner list is the fourteenth argument.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.setRecommendDataWithRefresh(one, two, three, four, five, six, seven, eight, nine, ten, eleven, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen, twenty, twentyone, twentytwo);
            }
        });
    }

    @Override
    public void showBanner(final List<BannerBean> one) {
        // showBanner is sent to the background executor, while showTopBanner below is posted to
        // the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.showBanner(one);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // loadData runs off the UI thread with zero delay; its failures go to the default uncaught
        // exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showTopBanner(final List<BannerBean> one) {
        // Posted to mainHandler, so the top banner update is queued behind any UI runnables posted
        // before it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showTopBanner(one);
            }
        });
    }

    @Override
    public void hideRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.hideRefresh();
            }
        });
    }

    @Override
    public void showRecommend(final List<RecomDatabean> one) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showRecommend(one);
            }
        });
    }

    @Override
    public void loadCache() {
        // loadCache runs on the background executor, the same way loadData and reloadData do.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.loadCache();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void scrollToTop() {
        // Scrolling is posted to the main thread because it changes the list view.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.scrollToTop();
            }
        });
    }

    @Override
    public void showEmpty() {
        // showEmpty is sent to the background executor rather than posted to mainHandler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.showEmpty();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showLoading();
            }
        });
    }

    @Override
    public void showFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.showFailed();
            }
        });
    }

    @Override
    public void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.hideLoading();
            }
        });
    }

    @Override
    public void stopRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.stopRefresh();
            }
        });
    }

    @Override
    public void delayedRefresh() {
        // Schedules the inherited delayedRefresh 2000 ms after the call, on the main thread; each
        // call queues its own runnable, so two calls close together produce two refreshes.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragmentNew_.super.delayedRefresh();
            }
        }, 2000L);
    }

    @Override
    public void reloadData() {
        // reloadData follows the background pattern of loadData: zero delay, off the UI thread,
        // with failures passed to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragmentNew_.super.reloadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
