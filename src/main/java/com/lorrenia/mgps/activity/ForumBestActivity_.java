/*
 * Extends ForumBestActivity to bind its layout, resources and back-button click, and to move calls
 * onto the right thread. onCreate makes this instance's notifier current while init_ registers the
 * listener and loads strings and the RPC client. The later setContentView call then fires
 * onViewChanged, which looks up every view field and finally calls afterViews. The UI-facing
 * overrides are reposted to the main looper through handler_, and the loading, praise and delete
 * overrides run on BackgroundExecutor. IntentBuilder_ builds the intent that opens this screen
 * from a Context or a support Fragment.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumBestActivity_
  extends ForumBestActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; onViewChanged only fires for it because init_ registers this
     * activity while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every runnable posted below runs on the UI thread whichever
     * thread made the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings and rpcForumClient are already set when the
        // superclass's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override notifies onViewChangedNotifier_ directly, so view binding
        // and afterViews happen during this call.
        setContentView(R.layout.mg_forum_forum_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectException = resources_.getString(R.string.connect_server_excption);
        rpcForumClient = new RpcForumClient_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so calling any setContentView again
        // rebinds every view field and runs afterViews again.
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

    public static ForumBestActivity_.IntentBuilder_ intent(Context context) {
        return new ForumBestActivity_.IntentBuilder_(context);
    }

    public static ForumBestActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ForumBestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id, and the field is then left null.
        lodingBackImage = ((ImageView) hasViews.findViewById(R.id.lodingBackImage));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        failedMessage = ((TextView) hasViews.findViewById(R.id.failedMessage));
        forum_posts_list = ((XListView) hasViews.findViewById(R.id.forum_posts_list));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        layout_title = ((TextView) hasViews.findViewById(R.id.layout_title));
        layout_forum_main = ((LinearLayout) hasViews.findViewById(R.id.layout_forum_main));
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        setNetwork = ((LinearLayout) hasViews.findViewById(R.id.setNetwork));
        forum_post = ((ImageView) hasViews.findViewById(R.id.forum_post));
        // Guarded so a layout without back_image still loads; a click calls back_image() on the
        // superclass.
        if (back_image != null) {
            back_image.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForumBestActivity_.this.back_image();
                }
            });
        }
        // Called last, so afterViews can use every field assigned above.
        afterViews();
    }

    @Override
    public void changeLoadingState(final int resultcode) {
        // Posting, rather than calling directly, defers the work even when already on the main
        // thread; posts run in the order they were made.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.changeLoadingState(resultcode);
            }
        });
    }

    /**
     * Parameters are final so the runnable can capture them for the later run on the UI thread.
     */
    public void processPostsInfo(final List<ForumBean.ForumPostsBean> result, final int refresh) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.processPostsInfo(result, refresh);
            }
        });
    }

    public void stopXlistRefreshAndLoadMore() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.stopXlistRefreshAndLoadMore();
            }
        });
    }

    public void notifyDeletePost(final int position, final boolean result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.notifyDeletePost(position, result);
            }
        });
    }

    public void notifyAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.notifyAdapter();
            }
        });
    }

    public void showMoreLoading() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.showMoreLoading();
            }
        });
    }

    public void processForumInfo(final ForumBean result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.processForumInfo(result);
            }
        });
    }

    public void showToast(final String toast) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForumBestActivity_.super.showToast(toast);
            }
        });
    }

    @Override
    public void praisePosts(final int pid) {
        // Returns at once and runs the superclass method on a background thread; any Throwable is
        // passed to the default uncaught-exception handler rather than staying inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ForumBestActivity_.super.praisePosts(pid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadForumData() {
        // Same background pattern; results from the superclass method reach the UI only through
        // the posted methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ForumBestActivity_.super.loadForumData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deletePosts(final Context context, final int pid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ForumBestActivity_.super.deletePosts(context, pid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadForumPostsData(final int refresh) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ForumBestActivity_.super.loadForumPostsData(refresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadDBData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ForumBestActivity_.super.loadDBData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder whose intent targets ForumBestActivity_; the intent and lastOptions fields
     * come from ActivityIntentBuilder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForumBestActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor, and it decides which route startForResult takes.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForumBestActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), ForumBestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Three routes: a fragment gets the result in its own onActivityResult, an Activity
            // context starts for result with lastOptions, and any other context falls back to
            // startActivity, which drops requestCode so no result comes back.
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
