/*
 * Subclasses NewMGMainActivity to bind its views, resources and services, and to move selected
 * methods onto the right thread. onCreate fills fields in init_ and then sets the mg_main_activity
 * layout. The setContentView override fires onViewChanged, which looks up each view by id,
 * attaches click listeners that call the parent methods named after those ids, and finally calls
 * afterViews. UI methods are reposted to a main-looper Handler, while the version, activation and
 * game-data methods run through BackgroundExecutor. IntentBuilder_ starts this activity from a
 * Context or a support Fragment.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.VersionDto;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.lorrenia.mgps.rpc.StatisticFactory_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMGMainActivity_ extends NewMGMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. init_ registers the activity with it, and every
     * setContentView override fires it so the views are looked up again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread no matter which thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration in init_ lands
        // on it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the preferences, strings and clients are already
        // set if the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. This fires onViewChanged, which binds the views
        // and then calls afterViews.
        setContentView(R.layout.mg_main_activity);
    }

    private void init_(Bundle savedInstanceState) {
        prefDef = new PrefDef_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Both error texts are read once here from resources and kept in the parent's fields for
        // the toast methods.
        netConnectException = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        // recommendClient is built new for each activity, while the statistic factory comes from
        // getInstance_.
        recommendClient = new RpcClient_(this);
        statisticFactory = StatisticFactory_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has set the layout means the lookups in onViewChanged see the
        // new views.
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

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Entry point for starting this activity: build with intent(context), then finish with a
     * builder call such as startForResult.
     */
    public static NewMGMainActivity_ .IntentBuilder_ intent(Context context) {
        return new NewMGMainActivity_ .IntentBuilder_(context);
    }

    /**
     * Keeps the fragment so that a result started through this builder returns to it.
     */
    public static NewMGMainActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new NewMGMainActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets extra handling. On SDK levels below 5, a first press (repeat
        // count 0) calls onBackPressed. In every case the event still goes on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are read from whichever object notified. An id missing from the layout leaves its
        // field null rather than failing here.
        search_layout = ((RelativeLayout) hasViews.findViewById(R.id.search_layout));
        imgLocalGame = ((ImageView) hasViews.findViewById(R.id.imgLocalGame));
        bottom_right_layout = ((LinearLayout) hasViews.findViewById(R.id.bottom_right_layout));
        centerRelate = ((RelativeLayout) hasViews.findViewById(R.id.centerRelate));
        imgBackground = ((ImageView) hasViews.findViewById(R.id.imgBackground));
        relateLayoutTc = ((RelativeLayout) hasViews.findViewById(R.id.relateLayoutTc));
        layout_mg_top3 = ((LinearLayout) hasViews.findViewById(R.id.layout_mg_top3));
        layout_mg_top2 = ((LinearLayout) hasViews.findViewById(R.id.layout_mg_top2));
        relateLayoutAc = ((RelativeLayout) hasViews.findViewById(R.id.relateLayoutAc));
        layout_mg_top1 = ((LinearLayout) hasViews.findViewById(R.id.layout_mg_top1));
        indecater = ((CirclePageIndicator) hasViews.findViewById(R.id.indecater));
        bottom_left_layout = ((LinearLayout) hasViews.findViewById(R.id.bottom_left_layout));
        biground = ((TextView) hasViews.findViewById(R.id.biground));
        imgArrowRight = ((ImageView) hasViews.findViewById(R.id.imgArrowRight));
        relateLayoutRight = ((RelativeLayout) hasViews.findViewById(R.id.relateLayoutRight));
        relateLayoutFight = ((RelativeLayout) hasViews.findViewById(R.id.relateLayoutFight));
        imgchangeBottom = ((ImageView) hasViews.findViewById(R.id.imgchangeBottom));
        layout_mg_top4 = ((LinearLayout) hasViews.findViewById(R.id.layout_mg_top4));
        tvLocalGameCount = ((TextView) hasViews.findViewById(R.id.tvLocalGameCount));
        viewpagertop = ((ViewPager) hasViews.findViewById(R.id.viewpagertop));
        imgLastest = ((ImageView) hasViews.findViewById(R.id.imgLastest));
        relateLayoutFc = ((RelativeLayout) hasViews.findViewById(R.id.relateLayoutFc));
        {
            // Each block below looks the view up again and attaches a listener only if the view
            // exists. A click calls the parent method named after the view id, here
            // bottom_right_layout.
            View view = hasViews.findViewById(R.id.bottom_right_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.bottom_right_layout();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.search_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.search_layout();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_mg_top4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.layout_mg_top4();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_mg_top1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.layout_mg_top1();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relateLayoutAc);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.relateLayoutAc();
                    }
                }
                );
            }
        }
        {
            // imgLocalGame is both a bound field and a click target, and its click calls the
            // parent's imgLocalGame method.
            View view = hasViews.findViewById(R.id.imgLocalGame);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.imgLocalGame();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_mg_top3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.layout_mg_top3();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.imgLastest);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.imgLastest();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.imgchangeBottom);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.imgchangeBottom();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.centerRelate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.centerRelate();
                    }
                }
                );
            }
        }
        {
            // The right-hand layout and the arrow image below it each get their own listener
            // calling separate parent methods.
            View view = hasViews.findViewById(R.id.relateLayoutRight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.relateLayoutRight();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottom_left_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.bottom_left_layout();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relateLayoutFc);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.relateLayoutFc();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.imgArrowRight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.imgArrowRight();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relateLayoutFight);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.relateLayoutFight();
                    }
                }
                );
            }
        }
        {
            // Like the other blocks, a null lookup simply skips the listener, so the layout can
            // drop this view without breaking binding.
            View view = hasViews.findViewById(R.id.relateLayoutTc);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.relateLayoutTc();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_mg_top2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NewMGMainActivity_ .this.layout_mg_top2();
                    }
                }
                );
            }
        }
        // afterViews runs last, after every field and listener is in place. Because each
        // setContentView call fires this method, afterViews runs again after each one.
        afterViews();
    }

    @Override
    public void updateUI(final String name, final Boolean isChange) {
        // Every call is posted, even from the UI thread, so the parent's updateUI runs later and
        // in posting order. name and isChange are captured as final references.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateUI(name, isChange);
            }
        }
        );
    }

    @Override
    public void updateUI(final Boolean flag) {
        // Reposted the same way, and the same Boolean object is passed through to the parent.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateUI(flag);
            }
        }
        );
    }

    @Override
    public void showVersionDownLoadHint(final VersionDto versionDto, final boolean mandatory) {
        // Lets a background version check show its download hint on the UI thread. mandatory is
        // forwarded unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.showVersionDownLoadHint(versionDto, mandatory);
            }
        }
        );
    }

    @Override
    public void updateNoOpenPoint(final int number) {
        // number is captured at call time, so each call posts its own value and a later call does
        // not overwrite an earlier one.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateNoOpenPoint(number);
            }
        }
        );
    }

    @Override
    public void updateDownloadingPoint(final int number) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateDownloadingPoint(number);
            }
        }
        );
    }

    @Override
    public void netWorkException() {
        // Lets the background methods below report a missing network from their worker threads.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.netWorkException();
            }
        }
        );
    }

    @Override
    public void updateAllPoint() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateAllPoint();
            }
        }
        );
    }

    @Override
    public void serverConnectionException() {
        // Routes server failures seen on worker threads to the parent's handler on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.serverConnectionException();
            }
        }
        );
    }

    @Override
    public void updateHidePoint() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateHidePoint();
            }
        }
        );
    }

    @Override
    public void updateBanner(final List<BannerBean> bannerBeanListB) {
        // The list reference is passed as is, so changes made to it before the runnable runs are
        // seen by the parent's updateBanner.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                NewMGMainActivity_ .super.updateBanner(bannerBeanListB);
            }
        }
        );
    }

    @Override
    public void checkVersion() {
        // Runs the parent's checkVersion on a background executor thread and returns at once. Each
        // background method here uses the same task arguments.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMGMainActivity_ .super.checkVersion();
                } catch (Throwable e) {
                    // Any Throwable, including errors, is handed to the default uncaught-exception
                    // handler so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getEMUVersion() {
        // Like checkVersion, this returns before the work finishes, so callers cannot rely on its
        // results right after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMGMainActivity_ .super.getEMUVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getAllVersion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMGMainActivity_ .super.getAllVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void activeApp() {
        // Activation also runs off the UI thread, and it reports failures the same way as the
        // version calls.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMGMainActivity_ .super.activeApp();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getLateseGameDate(final int size) {
        // size is captured as a final value and passed to the parent on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMGMainActivity_ .super.getLateseGameDate(size);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewMGMainActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When it is non-null, startForResult goes through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewMGMainActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), NewMGMainActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting from the fragment delivers the result to that fragment. Otherwise the
            // context is cast to Activity, which throws ClassCastException for a non-activity
            // context, and the builder's lastOptions are passed along.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                android.support.v4.app.ActivityCompat.startActivityForResult((android.app.Activity) context, intent, requestCode, lastOptions);
            }
        }

    }

}
