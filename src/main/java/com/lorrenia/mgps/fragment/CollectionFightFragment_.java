/*
 * Wraps CollectionFightFragment with the view binding, resource loading, threading and broadcast
 * wiring that the AndroidAnnotations API expects. In onCreate, init_ registers this fragment with
 * its own OnViewChangedNotifier, loads two strings, creates the RPC client and sets up the
 * unread-notify filter; the receiver is then registered on the activity and unregistered in
 * onDestroy. onCreateView supplies the view, and onViewCreated fires onViewChanged, which binds
 * the fields and then calls afterViews. UI-updating overrides re-post the superclass body to the
 * main thread. getListData runs the superclass body on BackgroundExecutor. FragmentBuilder_
 * creates instances carrying arguments.
 */
package com.lorrenia.mgps.fragment;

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

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.rpc.RpcClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionFightFragment_
    extends CollectionFightFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Collects listeners registered during onCreate; notifyViewChanged in onViewCreated calls
     * their onViewChanged with this fragment as the view source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter$1 = new IntentFilter();
    /**
     * Missing extras are replaced with an empty Bundle, so the lookup cannot throw and
     * unreadNotify then receives a null gameId.
     */
    private final BroadcastReceiver unreadNotifyReceiver_ = new BroadcastReceiver() {


        public final static String GAME_ID_EXTRA = "gameId";

        @Override
        public void onReceive(Context context, Intent intent) {
            String gameId;
            Bundle extras_ = ((intent.getExtras() == null)?new Bundle():intent.getExtras());
            gameId = extras_.getString(GAME_ID_EXTRA);
            unreadNotify(gameId);
        }

    }
    ;
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread whichever thread
     * calls the override.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call inside init_ attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before registerReceiver so the filter already holds its action, and before
        // super.onCreate so the strings and rpcClient are set when the superclass starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, not the fragment; the matching unregister is in onDestroy,
        // so the two calls must stay paired.
        getActivity().registerReceiver(unreadNotifyReceiver_, intentFilter$1);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so bindings made at those
        // times come back null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; collection_fight is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.collection_fight, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById stops returning views from a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        rpcClient = new RpcClient_(getActivity());
        intentFilter$1 .addAction("com.lorrenia.android.app.mgsim.broadcast.action_unread_notify");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so the fields are rebound and afterViews runs again each time
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if the layout lacks the id; only mg_loading is null-checked
        // before a listener is attached.
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        rankListView = ((XListView) hasViews.findViewById(R.id.rankListView));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        if (mg_loading!= null) {
            mg_loading.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mg_loading();
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(unreadNotifyReceiver_);
        super.onDestroy();
    }

    @Override
    public void serverConnectionException() {
        // The superclass body runs later on the main thread, so the caller returns before the UI
        // has changed.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.showLodingFailed();
            }

        }
        );
    }

    @Override
    public void addFooterView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.addFooterView();
            }

        }
        );
    }

    @Override
    public void updateOpenData(final String gameId) {
        // The argument is final so the Runnable can capture it for the deferred call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.updateOpenData(gameId);
            }

        }
        );
    }

    @Override
    public void showMain() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.showMain();
            }

        }
        );
    }

    @Override
    public void wrapFirstListData(final List<CollectionBeanSub> collec_data) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.wrapFirstListData(collec_data);
            }

        }
        );
    }

    @Override
    public void updateListFooter(final Boolean TrueOrFalse) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.updateListFooter(TrueOrFalse);
            }

        }
        );
    }

    @Override
    public void updateUI(final DownloadTask baseInfo, final int status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.updateUI(baseInfo, status);
            }

        }
        );
    }

    @Override
    public void noMore() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.noMore();
            }

        }
        );
    }

    @Override
    public void showLoding() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.showLoding();
            }

        }
        );
    }

    @Override
    public void changeData(final List<CollectionBeanSub> beanList) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionFightFragment_.super.changeData(beanList);
            }

        }
        );
    }

    @Override
    public void getListData() {
        // Task with an empty id, zero delay and empty serial, so it runs at once without being
        // queued behind other tasks; any Throwable is passed to the thread's default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CollectionFightFragment_.super.getListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CollectionFightFragment>
    {


        @Override
        public CollectionFightFragment build() {
            CollectionFightFragment_ fragment_ = new CollectionFightFragment_();
            // The arguments collected by the builder become the fragment's arguments bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
