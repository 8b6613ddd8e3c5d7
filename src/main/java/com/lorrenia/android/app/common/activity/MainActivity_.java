/*
 * Extends MainActivity to inject its statisticFactory, bind its Button fields, attach click
 * handlers and provide an intent builder, all through the AndroidAnnotations runtime API. In
 * onCreate its own notifier is made current while init_ registers this activity and injects the
 * factory, then the earlier notifier is restored and the layout is set. Each setContentView
 * overload then fires that notifier, which calls onViewChanged to look up the views, wire
 * listeners and finally run afterViews. activeApp is redirected to a background thread. The static
 * intent methods return IntentBuilder_, which starts this activity from a Context or a support
 * Fragment.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.StatisticFactory_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so listeners registered during init_ are kept here and not on
     * whatever notifier is current for another activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one; registration
        // in init_ goes to whichever notifier is current, so the swap must come before init_ and
        // the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so statisticFactory is already set when the superclass
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView fires
        // onViewChangedNotifier_, which calls onViewChanged to bind the views of this layout.
        setContentView(R.layout.main_activity_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the statisticFactory field declared in MainActivity.
        statisticFactory = StatisticFactory_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is in place, so findViewById in onViewChanged can find views;
        // calling setContentView again rebinds every field and attaches fresh listeners.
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
     * Entry point for starting this activity from any Context; returns a builder, and nothing is
     * launched until a start method is called on it.
     */
    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    /**
     * Same as the Context variant, but results from startForResult are delivered to the given
     * fragment.
     */
    public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnPref = ((Button) hasViews.findViewById(R.id.btnPref));
        layoutRotation = ((Button) hasViews.findViewById(R.id.layoutRotation));
        downloadService = ((Button) hasViews.findViewById(R.id.downloadService));
        test = ((Button) hasViews.findViewById(R.id.test));
        downloadCenter = ((Button) hasViews.findViewById(R.id.downloadCenter));
        newDownload = ((Button) hasViews.findViewById(R.id.newDownload));
        btnFragment = ((Button) hasViews.findViewById(R.id.btnFragment));
        startOtherApp = ((Button) hasViews.findViewById(R.id.startOtherApp));
        btnProgressBar = ((Button) hasViews.findViewById(R.id.btnProgressBar));
        share = ((Button) hasViews.findViewById(R.id.share));
        appActive = ((Button) hasViews.findViewById(R.id.appActive));
        btnImgListView = ((Button) hasViews.findViewById(R.id.btnImgListView));
        btnAA = ((Button) hasViews.findViewById(R.id.btnAA));
        startSim = ((Button) hasViews.findViewById(R.id.startSim));
        btnDB = ((Button) hasViews.findViewById(R.id.btnDB));
        installInSilence = ((Button) hasViews.findViewById(R.id.installInSilence));
        wifi = ((Button) hasViews.findViewById(R.id.wifi));
        btnRestFul = ((Button) hasViews.findViewById(R.id.btnRestFul));
        lgwebview = ((Button) hasViews.findViewById(R.id.lgwebview));
        worldInterface = ((Button) hasViews.findViewById(R.id.worldInterface));
        {
            // No field exists for this id, so the view is held only long enough to set its
            // listener.
            View view = hasViews.findViewById(R.id.qqLogin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.qqLogin();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.netMatch);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.netMatch();
                    }

                }
                );
            }
        }
        // Null when the layout has no startSim view; the field stays null and no listener is
        // attached.
        if (startSim!= null) {
            startSim.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startSimClicked();
                }

            }
            );
        }
        if (appActive!= null) {
            appActive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.appActive();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.netBattle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.netBattle();
                    }
                }
                );
            }
        }
        if (downloadCenter!= null) {
            downloadCenter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.downloadCenterClicked();
                }

            }
            );
        }
        if (btnProgressBar!= null) {
            btnProgressBar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnProgressBarClicked();
                }

            }
            );
        }
        if (startOtherApp!= null) {
            startOtherApp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startOtherAppClicked();
                }

            }
            );
        }
        if (btnImgListView!= null) {
            btnImgListView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnImgListViewClicked();
                }

            }
            );
        }
        if (lgwebview!= null) {
            lgwebview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.lgwebview();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.blueToothMainActivity);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.blueToothMainActivityClicked();
                    }

                }
                );
            }
        }

        if (btnDB!= null) {
            btnDB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnDBClicked();
                }

            }
            );
        }
        if (btnPref!= null) {
            btnPref.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnPrefClicked();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.startgame);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.startgame();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.hLgwebview);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.hLgwebview();
                    }

                }
                );
            }
        }
        if (layoutRotation!= null) {
            layoutRotation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.layoutRotationClicked();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.photoSelect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.photoSelect();
                    }

                }
                );
            }
        }
        if (btnRestFul!= null) {
            btnRestFul.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnRestFulClicked();
                }

            }
            );
        }
        if (share!= null) {
            share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.shareClicked();
                }

            }
            );
        }
        if (installInSilence!= null) {
            installInSilence.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.installInSilenceClicked();
                }

            }
            );
        }
        if (btnFragment!= null) {
            btnFragment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnFragmentClicked();
                }

            }
            );
        }
        if (btnAA!= null) {
            btnAA.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnAAClicked();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.aidlService);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.aidlService();
                    }

                }
                );
            }
        }
        if (newDownload!= null) {
            newDownload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.newDownload();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.asyn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.asyn();
                    }
                }
                );
            }
        }
        if (test!= null) {
            test.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.testClicked();
                }

            }
            );
        }
        if (wifi!= null) {
            wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.wifi();
                }

            }
            );
        }
        if (downloadService!= null) {
            downloadService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.downloadService();
                }

            }
            );
        }
        // Called last, so afterViews sees every field bound and every listener attached.
        afterViews();
    }

    @Override
    public void activeApp() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.activeApp();
                } catch (Throwable e) {
                    // The task runs on another thread where the caller cannot catch anything, so
                    // any Throwable is passed to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }


        );
    }

    /**
     * Builds an intent aimed at MainActivity_ and picks how to launch it from the Context or
     * Fragment it was created with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present it takes priority in startForResult.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its Context from fragment.getActivity(), so the fragment should be attached to
            // an activity when the builder is created.
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
