package com.lorrenia.mgps.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.BaseFragmentActivity;
import com.MApplication;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.SearchResultAdapter;
import com.lorrenia.mgps.adapter.SearchSuggestAdapter;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.db.manager.SearchRecordManager;
import com.lorrenia.mgps.db.tables.SearchRecordTable;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.SearchAutoDataBean;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.mgps.event.DownloadEvent;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchListActivity_
    extends SearchListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    boolean isNeedRecommend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.search_list_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        noNetworkMessage = resources_.getString(R.string.net_excption);
        errorMessage = resources_.getString(R.string.connect_server_excption);
        dataHelper = new RpcClient_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static SearchListActivity_.IntentBuilder_ intent(Context context) {
        return new SearchListActivity_.IntentBuilder_(context);
    }

    public static SearchListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchListActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("key")) {
                initialKeyword = (String) extras_.get("key");
            }
            if (extras_.containsKey("isNeedRecommend")) {
                isNeedRecommend = extras_.getBoolean("isNeedRecommend");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = ((EditText) hasViews.findViewById(R.id.searchEditText));
        suggestList = ((ListView) hasViews.findViewById(R.id.historyListView));
        searchIcon = ((ImageView) hasViews.findViewById(R.id.img_search));
        resultList = ((XListView2) hasViews.findViewById(R.id.searchListView));
        loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.search_list_fragment));
        emptyLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        progressLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        emptyIcon = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        emptyText = ((TextView) hasViews.findViewById(R.id.failedMessage));
        emptyHintText = ((TextView) hasViews.findViewById(R.id.setting));
        retryButton = ((Button) hasViews.findViewById(R.id.setNetwork));
        if (searchInput!= null) {
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    return SearchListActivity_.this.onEditorAction(view, actionId, event);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        SearchListActivity_.this.retrySearch();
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
                        UtilsMy.setNetWorlk(SearchListActivity_.this);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.setting);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        UtilsMy.setNetWorlk(SearchListActivity_.this);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_search);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        SearchListActivity_.this.refreshSearch();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.img_iconback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        SearchListActivity_.this.close();
                    }

                }
                );
            }
        }
        initViews();
    }

    @Override
    public void showEmptyState() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showEmptyState();
            }

        }
        );
    }

    @Override
    public void showResults(final List<SearchDataBean> data) {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showResults(data);
            }

        }
        );
    }

    @Override
    public void appendResults(final List<SearchDataBean> data, final String programName) {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.appendResults(data, programName);
            }

        }
        );
    }

    @Override
    public void showSuggestions(final List<SearchAutoDataBean> collectionItems, final String programName) {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showSuggestions(collectionItems, programName);
            }

        }
        );
    }

    @Override
    public void showLoading() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showLoading();
            }

        }
        );
    }

    @Override
    public void showFailed() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showFailed();
            }

        }
        );
    }

    @Override
    public void stopLoadMore() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.stopLoadMore();
            }

        }
        );
    }

    @Override
    public void showNoMore() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showNoMore();
            }

        }
        );
    }

    @Override
    public void showErrorMessage() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showErrorMessage();
            }

        }
        );
    }

    @Override
    public void showNoNetworkMessage() {
        handler_.post(new Runnable() {

            public void run() {
                SearchListActivity_.super.showNoNetworkMessage();
            }

        }
        );
    }

    @Override
    public void searchSuggestions(final String programName) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SearchListActivity_.super.searchSuggestions(programName);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void searchResults(final String programName, final int searchPage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SearchListActivity_.super.searchResults(programName, searchPage);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void searchGames() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SearchListActivity_.super.searchGames();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchListActivity_.class);
        }

        public IntentBuilder_(Context context, Class<? extends SearchListActivity_> screen) {
            super(context, screen);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public SearchListActivity_.IntentBuilder_ initialKeyword(String initialKeyword) {
            return super.extra("key", initialKeyword);
        }

    }

}
