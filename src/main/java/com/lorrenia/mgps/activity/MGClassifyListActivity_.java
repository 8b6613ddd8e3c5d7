/*
 * Extends MGClassifyListActivity to read the intentPosition extra, bind its pager, tab, loading
 * and title views, run two network loads off the main thread and move every UI update back onto
 * it. init_ registers the notifier, creates the RpcClient_ and injects extras, all before
 * super.onCreate. After that, setting the layout fires onViewChanged, which binds nine views,
 * attaches three click handlers and calls afterViews. getClassifyData and getExclusiveTag run the
 * superclass bodies on BackgroundExecutor. The view pager, pop-up and loading-state methods are
 * posted to the main looper, so those loads can call them from worker threads. IntentBuilder_
 * launches the activity and can carry intentPosition.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.BaseFragmentActivity;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StaticFinalNumberUtil;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.MyRadioGroup;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.db.manager.CategoryRecordTableManager;
import com.lorrenia.mgps.db.tables.CategoryRecordTable;
import com.lorrenia.mgps.dto.ClassifyCommonDataBean;
import com.lorrenia.mgps.dto.ClassifyMessageBean;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.ExclusiveTagBean;
import com.lorrenia.mgps.dto.ExclusiveTagMainBean;
import com.lorrenia.mgps.dto.ExclusiveTagMessageBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.fragment.CollectionModuleFourFragment;
import com.lorrenia.mgps.fragment.CollectionModuleFourFragment_;
import com.lorrenia.mgps.fragment.CollectionModuleTwoFragment;
import com.lorrenia.mgps.fragment.CollectionModuleTwoFragment_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGClassifyListActivity_
    extends MGClassifyListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener; the setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler that every UI-facing override posts through, keeping their order of
     * posting.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to this instance's notifier; the previous current notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the views are bound and afterViews runs only once the
        // superclass setup has finished.
        setContentView(R.layout.mg_classify_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so rpcClient and intentPosition are ready for the
        // superclass and for later afterViews and background calls.
        rpcClient = new RpcClient_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after super, so any later content change binds the views again
        // and reruns afterViews.
        super.setContentView(layoutResID);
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
     * Starts an IntentBuilder_ for launching this subclass from any Context.
     */
    public static MGClassifyListActivity_.IntentBuilder_ intent(Context context) {
        return new MGClassifyListActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment form sends any result back to the fragment.
     */
    public static MGClassifyListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MGClassifyListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * When there are no extras, or no intentPosition key, the field keeps its current value. The
     * value is cast to Integer, so the extra must have been put as an int, which the builder's
     * intentPosition(int) does.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("intentPosition")) {
                intentPosition = (Integer) extras_.get("intentPosition");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent updates intentPosition again, but this does not rebind views or
        // rerun afterViews, so the screen is not refreshed by this call alone.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave these fields null, and an id on a different widget type throws
        // ClassCastException.
        mBottomVIewPager = ((MViewpagerV4) hasViews.findViewById(R.id.mBottomVIewPager));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        title_textview = ((TextView) hasViews.findViewById(R.id.title_textview));
        slidingTabLayout = ((SlidingTabLayout) hasViews.findViewById(R.id.slidingTabLayout));
        toggleButton = ((ToggleButton) hasViews.findViewById(R.id.toggleButton));
        lineView = ((TextView) hasViews.findViewById(R.id.lineView));
        viewBg = ((View) hasViews.findViewById(R.id.viewBg));
        {
            // Each click handler is attached only if its id is in the layout; searchImage gets
            // only a handler, while title_textview and relodingimag also have fields.
            View view = hasViews.findViewById(R.id.searchImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyListActivity_.this.searchImage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.title_textview);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyListActivity_.this.title_textview();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyListActivity_.this.relodingimag();
                    }

                }
                );
            }
        }
        // Runs after all nine fields and three handlers are set.
        afterViews();
    }

    @Override
    public void updateViewPager() {
        // updateViewPager and initViewPager run later on the main thread, so each returns before
        // the pager changes.
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyListActivity_.super.updateViewPager();
            }

        }
        );
    }

    @Override
    public void initViewPager() {
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyListActivity_.super.initViewPager();
            }

        }
        );
    }

    @Override
    public void showPopUp(final List<ExclusiveTagBean> exclusiveTagBeans) {
        // The tag list is handed to the superclass pop-up code on the main thread.
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyListActivity_.super.showPopUp(exclusiveTagBeans);
            }

        }
        );
    }

    @Override
    public void showLoding() {
        // showLoding and showLodingFailed are posted the same way, so their effects appear in the
        // order the calls were made.
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyListActivity_.super.showLoding();
            }

        }
        );
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyListActivity_.super.showLodingFailed();
            }

        }
        );
    }

    @Override
    public void getClassifyData() {
        // Runs the superclass load on the executor's pool, so the call returns at once; its
        // results reach the UI through the posted methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MGClassifyListActivity_.super.getClassifyData();
                } catch (final Throwable e) {
                    // A failure in the load goes to the default uncaught-exception handler instead
                    // of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getExclusiveTag() {
        // Submitted as its own task, so it can run at the same time as getClassifyData; whichever
        // finishes first posts its UI work first.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MGClassifyListActivity_.super.getExclusiveTag();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch Intent for this subclass and can attach the intentPosition extra.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MGClassifyListActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; while it is non-null, results go to that fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MGClassifyListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MGClassifyListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context; a context that is neither
            // drops requestCode and uses plain startActivity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public MGClassifyListActivity_.IntentBuilder_ intentPosition(int intentPosition) {
            // Stores an int extra under the key injectExtras_ reads; for example,
            // intentPosition(2) followed by starting the activity leaves its intentPosition field
            // at 2 before super.onCreate runs.
            return super.extra("intentPosition", intentPosition);
        }

    }

}
