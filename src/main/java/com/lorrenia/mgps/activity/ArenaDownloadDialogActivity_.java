/*
 * Wires ArenaDownloadDialogActivity to the arena_download_dialog layout: it copies launch extras
 * into the parent's fields, binds views and click handlers once setContentView runs, and then
 * calls afterView. Parent methods are re-dispatched by thread: loadDownloadState and getData run
 * on a background executor, while showLoading, refreshView and showLodingFailed are posted to the
 * main looper. While the activity is resumed, a broadcast receiver hands the ArenaLoginRep carried
 * in each matching broadcast to onMatchResult. The nested builder assembles the launch Intent with
 * the same extra keys that injectExtras_ reads, so the two must stay in step.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.ReboundFrameLayout;
import com.lorrenia.mgps.customview.StrokeTextViewNoAnim;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.dto.DetailResultBean;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArenaDownloadDialogActivity_
    extends ArenaDownloadDialogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so every runnable posted through it touches views on the UI
     * thread, whichever thread called the wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Keys shared by the builder setters and injectExtras_; renaming one side alone leaves the
     * matching field at its default.
     */
    public final static String EXTRA_GROUP_ID = "groupId";
    public final static String EXTRA_GAME_ID = "gameId";
    public final static String EXTRA_HAS_PLUG = "hasPlug";
    public final static String EXTRA_HAS_ROM = "hasRom";
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<Class<?> , Object>();
    /**
     * Filled in init_ before the first onResume registers the receiver with it.
     */
    private final IntentFilter receiverFilter = new IntentFilter();
    private final BroadcastReceiver responseReceiver = new BroadcastReceiver() {


        // Extra key under which the match response is delivered
        public final static String RESPONSE_ACTION = "papa_broadcast_arena_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras is given an empty Bundle, so the lookup yields null and
            // onMatchResult receives null instead of the read throwing.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            ArenaLoginRep result = ((ArenaLoginRep) bundle.getSerializable(RESPONSE_ACTION));
            onMatchResult(result);
        }

    }
    ;

    public static ArenaDownloadDialogActivityBuilder intentBuilder(Context context) {
        return new ArenaDownloadDialogActivityBuilder(context);
    }

    public static ArenaDownloadDialogActivityBuilder intentBuilder(Fragment fragment) {
        return new ArenaDownloadDialogActivityBuilder(fragment);
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees the injected extras, and
     * this activity is registered on viewInjector before any setContentView call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        receiverFilter.addAction("papa_broadcast_arena_start_match_result");
    }

    private void injectExtras_() {
        // Each field is overwritten only when its key is present; absent keys leave the parent's
        // current value, and a null extras Bundle changes nothing.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_GAME_ID)) {
                gameId = extras_.getString(EXTRA_GAME_ID);
            }
            if (extras_.containsKey(EXTRA_GROUP_ID)) {
                groupId = extras_.getInt(EXTRA_GROUP_ID);
            }
            if (extras_.containsKey(EXTRA_HAS_PLUG)) {
                pluginReady = extras_.getBoolean(EXTRA_HAS_PLUG);
            }
            if (extras_.containsKey(EXTRA_HAS_ROM)) {
                apkReady = extras_.getBoolean(EXTRA_HAS_ROM);
            }
        }
    }

    @Override
    void loadDownloadState(final DetailResultBean detailResult) {
        // The parent's body runs off the UI thread; any Throwable is passed to the default
        // uncaught-exception handler rather than lost inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArenaDownloadDialogActivity_.super.loadDownloadState(detailResult);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showLoading() {
        // Posted to the main thread so callers on background tasks can invoke it; the zero delay
        // means no wait.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                ArenaDownloadDialogActivity_.super.showLoading();
            }

        }
        , 0);
    }

    @Override
    void refreshView() {
        // Same main-thread posting as showLoading, so a call from the getData or loadDownloadState
        // background tasks is safe for view updates.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                ArenaDownloadDialogActivity_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void getData() {
        // Runs the parent's data fetch on the background executor; failures go to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArenaDownloadDialogActivity_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this activity's notifier while it initialises
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Triggers notifyViewChanged, which runs onViewChanged and so afterView; views are not
        // bound before this call.
        setContentView(R.layout.arena_download_dialog);
    }

    @Override
    public void onPause() {
        // Must stay paired with the registration in onResume; the receiver is live only between
        // resume and pause.
        unregisterReceiver(responseReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(responseReceiver, receiverFilter);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the current layout comes back null; the fields are assigned anyway
        // and only the two click targets below are null-checked.
        hintText = ((TextView) hasViews.findViewById(R.id.dialog_content));
        leftButton = ((StrokeTextViewNoAnim) hasViews.findViewById(R.id.dialog_button_cancle));
        rightButton = ((StrokeTextViewNoAnim) hasViews.findViewById(R.id.dialog_button_ok));
        rightButtonContainer = ((ReboundFrameLayout) hasViews.findViewById(R.id.dialog_button_ok_lay));
        leftButtonContainer = ((ReboundFrameLayout) hasViews.findViewById(R.id.dialog_button_cancle_lay));
        gameIcon = ((SimpleDraweeView) hasViews.findViewById(R.id.romImgIv));
        gameNameText = ((TextView) hasViews.findViewById(R.id.romNameTv));
        gameSizeText = ((TextView) hasViews.findViewById(R.id.romSizeTv));
        pluginIcon = ((SimpleDraweeView) hasViews.findViewById(R.id.plugImgIv));
        pluginNameText = ((TextView) hasViews.findViewById(R.id.plugNameTv));
        pluginSizeText = ((TextView) hasViews.findViewById(R.id.plugSizeTv));
        gameSection = ((LinearLayout) hasViews.findViewById(R.id.game_lay));
        gameLayout = ((LinearLayout) hasViews.findViewById(R.id.rom_lay));
        pluginLayout = ((LinearLayout) hasViews.findViewById(R.id.plug_lay));
        loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.loading_lay));
        failedLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.btn_bottom_lay));
        apkProgressBar = ((ProgressBar) hasViews.findViewById(R.id.romProgressBar));
        pluginProgressBar = ((ProgressBar) hasViews.findViewById(R.id.plugProgressBar));
        View view_setNetwork = hasViews.findViewById(R.id.setNetwork);
        View relodingimag = hasViews.findViewById(R.id.relodingimag);
        if (view_setNetwork!= null) {
            view_setNetwork.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArenaDownloadDialogActivity_.this.setNetwork();
                }

            }
            );
        }
        if (relodingimag!= null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArenaDownloadDialogActivity_.this.relodingimag();
                }

            }
            );
        }
        // Called last, so afterView can rely on every field above having been looked up.
        afterView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs injection, so switching layouts rebinds the fields and
        // calls afterView again.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Replacing the Intent re-reads the extras, letting a new launch Intent update gameId,
        // groupId and the ready flags.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    void showLodingFailed() {
        // Posted to the main looper so the failure view can be shown from a background task.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                ArenaDownloadDialogActivity_.super.showLodingFailed();
            }

        }
        , 0);
    }

    public static class ArenaDownloadDialogActivityBuilder
        extends ActivityIntentBuilder<ArenaDownloadDialogActivityBuilder>
    {

        private Fragment fragment;

        public ArenaDownloadDialogActivityBuilder(Context context) {
            super(context, ArenaDownloadDialogActivity_.class);
        }

        public ArenaDownloadDialogActivityBuilder(Fragment fragment) {
            // The context comes from the fragment's host activity, while the fragment itself is
            // kept so results go back to it.
            super(fragment.getActivity(), ArenaDownloadDialogActivity_.class);
            this.fragment = fragment;
        }

        public ArenaDownloadDialogActivityBuilder setGameId(String gameId) {
            return super.extra(EXTRA_GAME_ID, gameId);
        }

        public ArenaDownloadDialogActivityBuilder setGroupId(int groupId) {
            return super.extra(EXTRA_GROUP_ID, groupId);
        }

        public ArenaDownloadDialogActivityBuilder setHasPlug(boolean hasPlug) {
            return super.extra(EXTRA_HAS_PLUG, hasPlug);
        }

        public ArenaDownloadDialogActivityBuilder setHasRom(boolean hasRom) {
            return super.extra(EXTRA_HAS_ROM, hasRom);
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment receives the result first; otherwise an Activity context starts for
            // result with the saved options, and any other context just starts the activity, so no
            // result returns.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
