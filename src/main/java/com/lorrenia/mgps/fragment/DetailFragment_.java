/*
 * Subclass of DetailFragment that wires it up. onCreate fills the two error strings and the REST
 * client before the superclass runs. onViewCreated looks up the detail views and attaches the back
 * and install click handlers. Four methods are rerouted: getDetailData runs on the background
 * executor, while updateUI and the two error methods run on the main thread. View lookups depend
 * on contentView_, which exists only between onCreateView and onDestroyView.
 */
package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailFragment_ extends DetailFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in around init_ so the listener registration there
        // attaches to this instance, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both strings come from the activity's resources, so the fragment must already be
        // attached when onCreate runs.
        this.netConnectExcption = getActivity().getResources().getString(R.string.connect_server_excption);
        this.netExcption = getActivity().getResources().getString(R.string.net_excption);
        this.recommendClient = new RpcClient_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is taken as it is and nothing is inflated here; if it is null, every
        // later findViewById returns null and the fields set in onViewChanged stay null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets null if the layout lacks that id, and a cast throws ClassCastException
        // if an id names a different view type.
        detialIconImage = (ImageView) hasViews.findViewById(R.id.detialIconImage);
        appStarNumber = (RatingBar) hasViews.findViewById(R.id.appStarNumber);
        appName = (TextView) hasViews.findViewById(R.id.appName);
        installButn = (Button) hasViews.findViewById(R.id.installButn);
        downCountAndSize = (TextView) hasViews.findViewById(R.id.downCountAndSize);
        detialDownBottom = (LinearLayout) hasViews.findViewById(R.id.detialDownBottom);
        detialSendCommendBottom = (LinearLayout) hasViews.findViewById(R.id.detialSendCommendBottom);
        titlebackview = (TextView) hasViews.findViewById(R.id.titlebackview);
        View backbutn = hasViews.findViewById(R.id.backbutn);
        // Click handlers are attached only for buttons present in the layout; the back button is
        // looked up just for this and is not kept in a field.
        if (backbutn != null) {
            backbutn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailFragment_.this.backbutnClicked();
                }
            });
        }
        if (installButn != null) {
            installButn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailFragment_.this.installButn();
                }
            });
        }
    }

    @Override
    public void updateUI(final DetailResultBean detialResultBean) {
        // Results computed on the background thread are posted here, so the superclass touches the
        // views only on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DetailFragment_.super.updateUI(detialResultBean);
            }
        });
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DetailFragment_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DetailFragment_.super.netWorkException();
            }
        });
    }

    @Override
    public void getDetailData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The superclass fetch runs off the main thread, and anything it throws goes
                    // to the process's default uncaught handler.
                    DetailFragment_.super.getDetailData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
