/*
 * Subclass of GameListActivity that sets the parent's fields from resources and the collectionId
 * and collectionTitle extras, creates the RPC client, binds views and click handlers once the
 * content view is set, and moves selected parent methods onto threads. onCreate installs its own
 * notifier around super.onCreate, so the setContentView call that follows reaches onViewChanged,
 * which ends by calling afterViews. UI methods are posted to the main looper, and getExclusiveTag
 * and getListData run on BackgroundExecutor, so callers may invoke either group from any thread.
 * IntentBuilder_ builds the launching intent with the same two extras.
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
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.BaseFragmentActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.GameAppAdapter;
import com.lorrenia.mgps.customview.IXListViewLoadMore;
import com.lorrenia.mgps.customview.IXListViewRefreshListener;
import com.lorrenia.mgps.customview.MyRadioGroup;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.db.manager.CategoryRecordTableManager;
import com.lorrenia.mgps.db.tables.CategoryRecordTable;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.ExclusiveTagBean;
import com.lorrenia.mgps.dto.ExclusiveTagMainBean;
import com.lorrenia.mgps.dto.ExclusiveTagMessageBean;
import com.lorrenia.mgps.dto.RequestGameArgs;
import com.lorrenia.mgps.dto.SearchAppBean;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameListActivity_
    extends GameListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners for this activity's views; each setContentView override notifies it, so
     * onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the posted UI calls run on the UI thread whichever thread calls
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this activity's notifier is installed, so the listener it registers
        // attaches here; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and then calls
        // afterViews, so afterViews runs inside onCreate.
        setContentView(R.layout.category_collection_rank);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Strings and the client are set before super.onCreate, so parent code reached from it can
        // already use them.
        netExcption = resources_.getString(R.string.net_excption);
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        rpcClient = new RpcClient_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so onViewChanged and afterViews run again if the
        // layout is replaced.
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
     * Entry point for launching this screen; chain collectionId and collectionTitle, then start.
     */
    public static GameListActivity_.IntentBuilder_ intent(Context context) {
        return new GameListActivity_.IntentBuilder_(context);
    }

    public static GameListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GameListActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite the fields, so a missing extra keeps the field's
        // earlier value; each value is cast to String.
        if (extras_ != null) {
            if (extras_.containsKey("collectionId")) {
                collectionId = (String) extras_.get("collectionId");
            }
            if (extras_.containsKey("collectionTitle")) {
                collectionTitle = (String) extras_.get("collectionTitle");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow a replaced intent; views and list data are not
        // reloaded here.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null; click handlers below are attached only
        // where the view exists.
        lineView = ((TextView) hasViews.findViewById(R.id.lineView));
        rankListView = ((XListView) hasViews.findViewById(R.id.rankListView));
        title_textview = ((TextView) hasViews.findViewById(R.id.title_textview));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        viewBg = ((View) hasViews.findViewById(R.id.viewBg));
        toggleButton = ((ToggleButton) hasViews.findViewById(R.id.toggleButton));
        {
            // Each block binds one view's click to the parent method of the same name.
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        GameListActivity_.this.relodingimag();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.searchImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        GameListActivity_.this.searchImage();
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
                        GameListActivity_.this.title_textview();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.mg_loading);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        GameListActivity_.this.mg_loading();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.setNetwork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        GameListActivity_.this.setNetwork();
                    }

                }
                );
            }
        }
        // Called last, so afterViews sees every view field set and every click bound.
        afterViews();
    }

    @Override
    public void showLoding() {
        // Posted rather than run directly, so the parent method always runs later on the main
        // thread, even when the caller is already on it.
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.showLoding();
            }

        }
        );
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.showLodingFailed();
            }

        }
        );
    }

    @Override
    public void showMain(final List<SearchDataBean> result) {
        // The list is passed by reference, so changes the caller makes before the post runs are
        // seen by the parent.
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.showMain(result);
            }

        }
        );
    }

    @Override
    public void showPopUp(final List<ExclusiveTagBean> exclusiveTagBeans) {
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.showPopUp(exclusiveTagBeans);
            }

        }
        );
    }

    @Override
    public void updateListFooter() {
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.updateListFooter();
            }

        }
        );
    }

    @Override
    public void noMore() {
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.noMore();
            }

        }
        );
    }

    @Override
    public void updateUI(final DownloadTask task, final int key) {
        // Task and key are captured as final and applied on the main thread in the order they were
        // posted.
        handler_.post(new Runnable() {

            public void run() {
                GameListActivity_.super.updateUI(task, key);
            }

        }
        );
    }

    @Override
    public void getExclusiveTag() {
        // Runs the parent's getExclusiveTag on a background thread, so it returns at once and its
        // results must come back through the posted UI methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    GameListActivity_.super.getExclusiveTag();
                } catch (final Throwable e) {
                    // Throwables go to the default uncaught handler, so failures are not swallowed
                    // by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getListData() {
        // Same threading as getExclusiveTag: the parent's getListData runs in the background and
        // this call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    GameListActivity_.super.getListData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for GameListActivity_; the extras it sets use the keys that injectExtras_
     * reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GameListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GameListActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment, so results can
            // go back to it.
            super(fragment.getActivity(), GameListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the fragment so its onActivityResult receives the result; a context that is
            // not an Activity cannot return results, so it only starts the screen and the request
            // code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public GameListActivity_.IntentBuilder_ collectionId(String collectionId) {
            // The key must match the one injectExtras_ reads, or the field stays unset.
            return super.extra("collectionId", collectionId);
        }

        public GameListActivity_.IntentBuilder_ collectionTitle(String collectionTitle) {
            return super.extra("collectionTitle", collectionTitle);
        }

    }

}
