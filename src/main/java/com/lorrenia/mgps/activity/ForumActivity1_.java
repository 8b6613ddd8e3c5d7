/*
 * Subclass of ForumActivity1 that wires it up at runtime. onCreate registers it with its own
 * view-change notifier, creates the RPC client and reads the extBean extra before the parent's
 * onCreate runs. Setting the content view then fires onViewChanged, which binds views and click
 * handlers and calls afterViews. UI-facing methods are reposted to the main thread through
 * handler_, while doForumFollow and loadForumPlateData run on BackgroundExecutor. IntentBuilder_
 * builds start intents that carry the extBean extra.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.XScrollView;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumActivity1_ extends ForumActivity1
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by injectExtras_ and IntentBuilder_.extBean; both must use the same string.
     */
    public static final String EXT_BEAN_EXTRA = "extBean";
    /**
     * Holds the listeners that this activity's setContentView overloads notify.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted calls run on the main thread whoever calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it; the
        // previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This runs before super.onCreate so the client and extBean already exist when the
        // parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and afterViews runs at the
        // end of onCreate.
        setContentView(R.layout.mg_forum_forum_activity1);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        rpcForumClient = new RpcForumClient_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whichever overload is used.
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

    public static ForumActivity1_.IntentBuilder_ intent(Context context) {
        return new ForumActivity1_.IntentBuilder_(context);
    }

    public static ForumActivity1_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ForumActivity1_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5, a first Back press (repeat count 0) is routed to onBackPressed; the
        // event still goes on to the parent afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; a missing one is left null and gets no click listener below.
        refreshImg = (ImageView) hasViews.findViewById(R.id.refreshImg);
        forum_post = (ImageView) hasViews.findViewById(R.id.forum_post);
        refresh = (RelativeLayout) hasViews.findViewById(R.id.refresh);
        forumMain = (ForumLoadingView) hasViews.findViewById(R.id.forumMain);
        layout_title = (TextView) hasViews.findViewById(R.id.layout_title);
        back_image = (ImageView) hasViews.findViewById(R.id.back_image);
        mScrollView = (XScrollView) hasViews.findViewById(R.id.mScrollView);
        // NPE check
        if (forum_post != null) {
            forum_post.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    forum_post();
                }
            });
        }
        // NPE check
        if (refresh != null) {
            refresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    refresh();
                }
            });
        }
        // NPE check
        if (back_image != null) {
            back_image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    back_image();
                }
            });
        }
        // The follow button is bound to a click only and is not stored in a field.
        View view = hasViews.findViewById(R.id.forumFollowBtn);
        // NPE check
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    forumFollowBtn();
                }
            });
        }
        // afterViews runs last, once all fields and listeners are set.
        afterViews();
    }

    private void injectExtras_() {
        // Without extras or without the key, extBean keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXT_BEAN_EXTRA)) {
                extBean = ((ExtBean) extras_.getSerializable(EXT_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent re-reads the extra so that later code sees the new extBean.
        injectExtras_();
    }

    @Override
    public void refreshData() {
        // The call is posted even when already on the main thread, so the parent's method runs
        // later rather than inside this call; the methods below follow the same pattern.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.refreshData();
            }
        });
    }

    @Override
    public void processForumInfo(final ForumBean forumBean) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.processForumInfo(forumBean);
            }
        });
    }

    @Override
    public void onLoadForumPlateData(final ForumData.ForumForumPlateData forumPlateData) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.onLoadForumPlateData(forumPlateData);
            }
        });
    }

    @Override
    public void show(final ForumBean.ForumPostsBean posts) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.show(posts);
            }
        });
    }

    @Override
    public void refreshFollowState(final boolean isFollowed) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.refreshFollowState(isFollowed);
            }
        });
    }

    @Override
    public void parentScrollAble(final boolean canParentScroll, final int position) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.parentScrollAble(canParentScroll, position);
            }
        });
    }

    @Override
    public void notifyChanged() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.notifyChanged();
            }
        });
    }

    @Override
    public void showToast(final String message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumActivity1_. super.showToast(message);
            }
        });
    }

    @Override
    public void doForumFollow() {
        // The parent's method runs on a background thread with an empty id and serial and no
        // delay; any Throwable is handed to the default uncaught exception handler instead of
        // being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumActivity1_. super.doForumFollow();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadForumPlateData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumActivity1_. super.loadForumPlateData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForumActivity1_.IntentBuilder_> {

        /**
         * Set only by the fragment constructor; it decides who receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForumActivity1_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), ForumActivity1_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes back to that fragment. Otherwise an Activity
            // context starts for result with the stored options, and a plain context can only
            // start the activity, so no result comes back.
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

        public ForumActivity1_.IntentBuilder_ extBean(ExtBean extBean) {
            // Returns the builder so that calls can be chained.
            return super.extra("extBean", extBean);
        }

    }

}
