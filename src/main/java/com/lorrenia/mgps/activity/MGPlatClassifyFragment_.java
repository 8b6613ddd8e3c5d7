/*
 * Sets up the platform category fragment: it inflates the chart layout when the superclass gives
 * no view, creates rpcClient and binds four views. onCreate registers this object with its own
 * notifier. onViewCreated fires onViewChanged, which binds the views, wires only the setNetwork
 * click and calls afterViews. showUi is posted to the main thread, so it can be called from any
 * thread.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcClient_;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGPlatClassifyFragment_
    extends MGPlatClassifyFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ creates the client and registers the listener between the swap and the restore,
        // before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // No root means no lookup: before onCreateView or after onDestroyView every id yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This fragment shares the chart_layout resource with the game category fragment, but
            // binds fewer clicks.
            contentView_ = inflater.inflate(R.layout.chart_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // The root reference is cleared before the superclass tears the view down, so findViewById
        // stops returning stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose ids are missing stay null; unlike the click wiring, these assignments are
        // not checked for null.
        chartGridView = ((GridView) hasViews.findViewById(R.id.chartGridView));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        {
            // setNetwork is the only click this fragment wires; relodingimag is bound as a field
            // only.
            View view = hasViews.findViewById(R.id.setNetwork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGPlatClassifyFragment_.this.setNetwork();
                    }

                }
                );
            }
        }
        afterViews();
    }

    @Override
    public void showUi() {
        // Queued on the main looper even when called from the UI thread, so showUi runs after the
        // current callback.
        handler_.post(new Runnable() {

            public void run() {
                MGPlatClassifyFragment_.super.showUi();
            }

        }
        );
    }

}
