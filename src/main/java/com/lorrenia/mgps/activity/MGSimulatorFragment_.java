/*
 * The fragment reads two error strings and creates rpcClient in init_ before the superclass's
 * onCreate runs. onViewCreated fires onViewChanged, which binds eight views and calls afterViews.
 * getSimulatorData and getSimulatorListData run on a background executor. updateUI, updateListUI,
 * serverConnectionException and netWorkException are posted to the main thread, so the loaders can
 * report from their worker threads and views still change only on the UI thread.
 */
package com.lorrenia.mgps.activity;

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

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that carries out the annotations of MGSimulatorFragment: it inflates the
 * layout, binds the views, sets the strings and the REST client, and runs the background and UI
 * thread methods on their threads.
 */
public final class MGSimulatorFragment_
    extends MGSimulatorFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view, kept from onCreateView until onDestroyView; findViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run inside the notifier swap so its listener registration lands on this
        // instance's notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The default layout is inflated only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.mg_simulator_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root view first makes later lookups return null instead of views that have
        // been destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is available because onCreate runs only after the fragment is attached to
        // its activity.
        Resources resources_ = getActivity().getResources();
        // Both strings are read once here, before super.onCreate, so the error methods have them
        // ready.
        netExcption = resources_.getString(R.string.net_excption);
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the view exists lets onViewChanged find the eight children under
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridViewSGame = ((MyGridView) hasViews.findViewById(R.id.gridViewSGame));
        listLayout = ((LinearLayout) hasViews.findViewById(R.id.listLayout));
        imageViewTop = ((ImageView) hasViews.findViewById(R.id.imageViewTop));
        textViewTop = ((TextView) hasViews.findViewById(R.id.textViewTop));
        imageViewLeft = ((ImageView) hasViews.findViewById(R.id.imageViewLeft));
        textViewLeft = ((TextView) hasViews.findViewById(R.id.textViewLeft));
        textViewRight = ((TextView) hasViews.findViewById(R.id.textViewRight));
        imageViewRight = ((ImageView) hasViews.findViewById(R.id.imageViewRight));
        // afterViews runs last, after all eight fields are assigned; any field whose id is missing
        // stays null.
        afterViews();
    }

    @Override
    public void updateUI() {
        // Each UI method posts to the same main-looper handler, so calls from one thread run on
        // the UI thread in the order made.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGSimulatorFragment_.super.updateUI();
            }
        });
    }

    @Override
    public void updateListUI() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGSimulatorFragment_.super.updateListUI();
            }
        });
    }

    @Override
    public void serverConnectionException() {
        // Error reporting is also moved to the main thread, so a worker thread can report a
        // failure directly.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGSimulatorFragment_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGSimulatorFragment_.super.netWorkException();
            }
        });
    }

    @Override
    public void getSimulatorData() {
        // The two data loads are queued on the executor and return at once; neither waits for the
        // other.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGSimulatorFragment_.super.getSimulatorData();
                } catch (Throwable e) {
                    // A failure in either loader goes to the default uncaught exception handler
                    // instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getSimulatorListData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGSimulatorFragment_.super.getSimulatorListData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
