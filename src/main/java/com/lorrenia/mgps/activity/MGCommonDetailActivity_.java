/*
 * Subclass of MGCommonDetailActivity that fills in its resource strings, RPC client and views, and
 * moves its methods onto the right threads. onCreate makes this activity's own notifier the
 * current one, registers this activity with it, and loads two strings and an RpcClient_, all
 * before the parent's onCreate runs. Each setContentView override then fires the notifier, so
 * onViewChanged binds the view fields and attaches click listeners that forward to the parent's
 * handlers. UI overrides post the parent's code to the main looper, and getDetailData runs on
 * BackgroundExecutor. IntentBuilder_ starts the activity from a Context or a support Fragment.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGCommonDetailActivity_
    extends MGCommonDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_. Each setContentView override fires it, and that
     * firing is what runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted UI override runs the parent's code on the main
     * thread, even when called from the background getDetailData.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current one and returns the one it
        // replaces. That earlier notifier is restored right after super.onCreate, so the shared
        // current notifier ends up as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must come before super.onCreate, so the listener is registered and recommendClient
        // and the strings are set before any parent code that uses them or sets the content view.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current. In onCreate that is onViewChangedNotifier_,
        // because of the replaceNotifier call before init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        this.netConnectExcption = resources_.getString(R.string.connect_server_excption);
        this.netExcption = resources_.getString(R.string.net_excption);
        // The parent's recommendClient is an RpcClient_ bound to this activity.
        this.recommendClient = new RpcClient_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification must come after super.setContentView, so the views exist when
        // onViewChanged looks them up. Without it every view field stays null and no click
        // listener is attached.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building an intent that starts this activity from any Context.
     */
    public static MGCommonDetailActivity_.IntentBuilder_ intent(Context context) {
        return new MGCommonDetailActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment variant makes startForResult deliver the result to the fragment.
     */
    public static MGCommonDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MGCommonDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed does not exist before API level 5, so on those versions a first,
        // non-repeated BACK press calls it here. The key event is still passed to super either
        // way.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast from the view with its own id. An id missing from the inflated layout
        // leaves the field null, and a view of another type throws ClassCastException.
        this.percent = ((TextView) hasViews.findViewById(R.id.percent));
        this.appName = ((TextView) hasViews.findViewById(R.id.appName));
        this.downCountAndSize = ((TextView) hasViews.findViewById(R.id.downCountAndSize));
        this.indecater = ((CirclePageIndicator) hasViews.findViewById(R.id.indecater));
        this.loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        this.mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        this.detialSendCommendBottom = ((LinearLayout) hasViews.findViewById(R.id.detialSendCommendBottom));
        this.detial_main_layout = ((RelativeLayout) hasViews.findViewById(R.id.detial_main_layout));
        this.appStarNumber = ((RatingBar) hasViews.findViewById(R.id.appStarNumber));
        this.relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        this.butnProgressBar = ((ProgressBar) hasViews.findViewById(R.id.butnProgressBar));
        this.installButn = ((Button) hasViews.findViewById(R.id.installButn));
        this.instalButtomButn = ((Button) hasViews.findViewById(R.id.instalButtomButn));
        this.loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        this.butn_showdownload = ((ImageView) hasViews.findViewById(R.id.butn_showdownload));
        this.titlebackview = ((TextView) hasViews.findViewById(R.id.titlebackview));
        this.detialIconImage = ((ImageView) hasViews.findViewById(R.id.detialIconImage));
        this.instalbutnLayout = ((LinearLayout) hasViews.findViewById(R.id.instalbutnLayout));
        this.detialDownBottom = ((LinearLayout) hasViews.findViewById(R.id.detialDownBottom));
        this.progressbarLayout = ((RelativeLayout) hasViews.findViewById(R.id.progressbarLayout));
        this.progress_layout = ((LinearLayout) hasViews.findViewById(R.id.progress_layout));
        {
            // Each block attaches a listener only if its id is present. backbutn gets a listener
            // but no field.
            View view = hasViews.findViewById(R.id.instalButtomButn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGCommonDetailActivity_.this.instalButtomButn();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.installButn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGCommonDetailActivity_.this.installButn();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.backbutn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGCommonDetailActivity_.this.backbutnClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGCommonDetailActivity_.this.relodingimag();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.progress_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGCommonDetailActivity_.this.progress_layout();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.detialSendCommendBottom);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGCommonDetailActivity_.this.detialSendCommendBottom();
                    }
                });
            }
        }
    }

    /**
     * Posting defers the parent's showMain to the main looper, so this returns before the UI
     * changes, even when called on the main thread.
     */
    public void showMain() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MGCommonDetailActivity_.super.showMain();
            }
        }
        );
    }

    /**
     * Same posting pattern. It lets background code report a server error without touching views
     * off the main thread.
     */
    public void serverConnectionException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MGCommonDetailActivity_.super.serverConnectionException();
            }
        }
        );
    }

    public void showLoding() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MGCommonDetailActivity_.super.showLoding();
            }
        }
        );
    }

    public void netWorkException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MGCommonDetailActivity_.super.netWorkException();
            }
        }
        );
    }

    /**
     * The bean is captured as final so the posted Runnable can hand it to the parent's updateUI on
     * the main thread.
     */
    public void updateUI(final DetailResultBean detailResultBean) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MGCommonDetailActivity_.super.updateUI(detailResultBean);
            }
        }
        );
    }

    public void showLodingFailed() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MGCommonDetailActivity_.super.showLodingFailed();
            }
        }
        );
    }

    @Override
    public void getDetailData() {
        // Runs the parent's getDetailData on a BackgroundExecutor thread with zero delay, and
        // returns at once to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MGCommonDetailActivity_.super.getDetailData();
                } catch (Throwable e) {
                    // Any Throwable, errors included, is passed to the process's default
                    // uncaught-exception handler rather than staying inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MGCommonDetailActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor. When non-null, startForResult routes through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MGCommonDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), MGCommonDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Three paths. A fragment gets the result through its own startActivityForResult. An
            // Activity context goes through ActivityCompat with lastOptions. Any other context
            // uses plain startActivity, which drops requestCode because only an activity can
            // receive a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
