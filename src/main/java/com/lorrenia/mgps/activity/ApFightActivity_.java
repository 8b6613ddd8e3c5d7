/*
 * Provides a ready-to-run subclass of ApFightActivity: it builds prefDef, copies intent extras
 * into the parent's fields, binds the fight_activity views, routes four image clicks to the
 * parent's handlers and then calls afterViews. onCreate makes this instance's notifier the current
 * one while init_ and super.onCreate run. The view listener registered in init_ therefore attaches
 * to that notifier, and each setContentView override fires it, which runs onViewChanged.
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads. statisticsStartGame
 * is moved onto BackgroundExecutor.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.TipBean;
import com.lorrenia.mgps.pref.PrefDef_;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApFightActivity_
        extends ApFightActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * changing a key on one side only stops that value from arriving.
     */
    public final static String G_ICON_EXTRA = "gIcon";
    public final static String G_ID_EXTRA = "gId";
    public final static String G_LAUNCH_NAME_EXTRA = "gLaunchName";
    public final static String G_NAME_EXTRA = "gName";
    public final static String G_PACKAGE_NAME_EXTRA = "gPackageName";
    public final static String ROM_PATH_EXTRA = "romPath";
    public final static String TIP_BEANS_EXTRA = "tipBeans";
    /**
     * Belongs to this instance; listeners registered while it is the current notifier are called
     * each time setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously current notifier, which is restored below so that
        // other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefDef and the extra fields are already set when the
        // parent's onCreate body executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; this still works because the setContentView
        // override notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.fight_activity);
    }

    private void init_(Bundle savedInstanceState) {
        prefDef = new PrefDef_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content rebinds the view fields
        // and runs afterViews again.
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

    public static ApFightActivity_.IntentBuilder_ intent(Context context) {
        return new ApFightActivity_.IntentBuilder_(context);
    }

    /**
     * The Fragment variant makes startForResult deliver the result to that fragment rather than to
     * its activity.
     */
    public static ApFightActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ApFightActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first, non-repeated back key press is turned into an
        // onBackPressed call; the event is passed to super in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the current layout leaves its field null, and the null checks below
        // skip listener setup for it; the icon, lcon, num and waitHint views get no listener.
        fightClientIcon = ((ImageView) hasViews.findViewById(R.id.fightClientIcon));
        joinServer = ((ImageView) hasViews.findViewById(R.id.joinServer));
        lcon = ((ImageView) hasViews.findViewById(R.id.lcon));
        fightStart = ((ImageView) hasViews.findViewById(R.id.fightStart));
        back = ((ImageView) hasViews.findViewById(R.id.back));
        createServer = ((ImageView) hasViews.findViewById(R.id.createServer));
        fightServerIcon = ((ImageView) hasViews.findViewById(R.id.fightServerIcon));
        gameIcon = ((ImageView) hasViews.findViewById(R.id.gameIcon));
        num = ((TextView) hasViews.findViewById(R.id.num));
        waitHint = ((TextView) hasViews.findViewById(R.id.waitHint));
        if (joinServer != null) {
            joinServer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ApFightActivity_.this.joinServerClicked();
                }

            });
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ApFightActivity_.this.backClicked();
                }

            });
        }
        if (createServer != null) {
            createServer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ApFightActivity_.this.createServerClicked();
                }

            });
        }
        if (fightStart != null) {
            fightStart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ApFightActivity_.this.fightStartClicked();
                }

            });
        }
        // Runs last, so afterViews can rely on every view field and click listener already being
        // set.
        afterViews();
    }

    private void injectExtras_() {
        // A field changes only when its key is present, so a missing key keeps the field's current
        // value, and an intent with no extras leaves every field untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(G_ID_EXTRA)) {
                gId = extras_.getString(G_ID_EXTRA);
            }
            if (extras_.containsKey(TIP_BEANS_EXTRA)) {
                // The stored object must be a List<TipBean>; tipBeans in IntentBuilder_ stores it
                // as a Serializable under this key.
                tipBeans = ((List<TipBean>) extras_.getSerializable(TIP_BEANS_EXTRA));
            }
            if (extras_.containsKey(ROM_PATH_EXTRA)) {
                romPath = extras_.getString(ROM_PATH_EXTRA);
            }
            if (extras_.containsKey(G_NAME_EXTRA)) {
                gName = extras_.getString(G_NAME_EXTRA);
            }
            if (extras_.containsKey(G_PACKAGE_NAME_EXTRA)) {
                gPackageName = extras_.getString(G_PACKAGE_NAME_EXTRA);
            }
            if (extras_.containsKey(G_ICON_EXTRA)) {
                gIcon = extras_.getString(G_ICON_EXTRA);
            }
            if (extras_.containsKey(G_LAUNCH_NAME_EXTRA)) {
                gLaunchName = extras_.getString(G_LAUNCH_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads the extras; keys absent from the new intent keep their old
        // values.
        injectExtras_();
    }

    @Override
    public void statisticsStartGame() {
        // The parent's statisticsStartGame runs on a background thread, so this call returns
        // before the work is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ApFightActivity_.super.statisticsStartGame();
                } catch (Throwable e) {
                    // Errors are handed to the default uncaught-exception handler instead of being
                    // dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ApFightActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when it is non-null, startForResult goes through
         * the fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApFightActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must already
            // be attached.
            super(fragment.getActivity(), ApFightActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The result comes back to the fragment's onActivityResult.
                fragmentSupport_.startActivityForResult(intent,requestCode);
            } else {
                // Casts context to Activity, so with the Context constructor startForResult needs
                // an Activity to have been passed; lastOptions is forwarded as the start options.
                android.support.v4.app.ActivityCompat.startActivityForResult((android.app.Activity) context, intent, requestCode, lastOptions);
            }
        }

        public ApFightActivity_.IntentBuilder_ gId(String gId) {
            return super.extra(G_ID_EXTRA, gId);
        }

        public ApFightActivity_.IntentBuilder_ tipBeans(List<TipBean> tipBeans) {
            // Casting to Serializable throws ClassCastException if the given List implementation
            // is not Serializable.
            return super.extra(TIP_BEANS_EXTRA, ((Serializable) tipBeans));
        }

        public ApFightActivity_.IntentBuilder_ romPath(String romPath) {
            return super.extra(ROM_PATH_EXTRA, romPath);
        }

        public ApFightActivity_.IntentBuilder_ gName(String gName) {
            return super.extra(G_NAME_EXTRA, gName);
        }

        public ApFightActivity_.IntentBuilder_ gPackageName(String gPackageName) {
            return super.extra(G_PACKAGE_NAME_EXTRA, gPackageName);
        }

        public ApFightActivity_.IntentBuilder_ gIcon(String gIcon) {
            return super.extra(G_ICON_EXTRA, gIcon);
        }

        public ApFightActivity_.IntentBuilder_ gLaunchName(String gLaunchName) {
            return super.extra(G_LAUNCH_NAME_EXTRA, gLaunchName);
        }

    }

}
