/*
 * Extends SearchListActivity to bind its views, read its launch extras and move UI callbacks onto
 * the right thread. onCreate swaps in the instance's own notifier so that the listener
 * registration in initFromBundle lands on it. It then loads strings and the detail service, reads
 * the intent extras and sets the layout. setContentView fires the notifier, which calls
 * onViewChanged to look up views, attach click and editor listeners and finally run afterViews.
 * Most display methods post a task to a main-looper Handler, while showMessage,
 * showMessageWithCode and loadRecommend go to BackgroundExecutor, and IntentBuilder packs the key
 * and isNeedRecommend extras for starting this screen.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.bean.SearchResultBean;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.SearchAutoDataBean;
import com.lorrenia.mgps.service.DetailServiceImpl;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchListActivity_ extends SearchListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in initFromBundle; each setContentView overload notifies
     * it, so views are bound again after every content change.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private Handler handler;

    public SearchListActivity_()
    {
        // Bound to the main looper at construction, so tasks posted from any thread run on the UI
        // thread, and the handler already exists before onCreate runs.
        handler = new Handler(Looper.getMainLooper());
    }

    public static com.lorrenia.mgps.activity.SearchListActivity_.IntentBuilder intentBuilder(Context context)
    {
        return new com.lorrenia.mgps.activity.SearchListActivity_.IntentBuilder(context);
    }

    /**
     * Expects viewHelper to be the current notifier, which onCreate arranges, so the registration
     * on the next line targets this activity's helper. The bundle argument is not read; extras
     * come from the intent.
     */
    private void initFromBundle(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources;
        resources = getResources();
        // These strings and the service are set before super.onCreate is called, so they are
        // already in place while the parent's onCreate runs.
        netExceptionMessage = resources.getString(R.string.net_excption);
        connectServerExceptionMessage = resources.getString(R.string.connect_server_excption);
        detailService = new DetailServiceImpl(this);
        readIntentExtras();
    }

    private void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or when a key is absent, the matching field keeps its previous value, so
        // a later call from setIntent changes only what the new intent carries.
        if(bundle == null)
            return;
        if(bundle.containsKey("key"))
            key = bundle.getString("key");
        if(bundle.containsKey("isNeedRecommend"))
            isNeedRecommend = bundle.getBoolean("isNeedRecommend");
    }

    @Override
    public void getLayoutRes()
    {
        // Returns no layout id; it posts ShowProgressTask to the main thread. The layout itself is
        // set in onCreate.
        handler.post(new ShowProgressTask(this));
    }

    @Override
    public void showMessage(String message)
    {
        // Runs through BackgroundExecutor rather than the main-thread handler, so this task runs
        // off the UI thread; the empty strings and 0 are passed to the task as given.
        BackgroundExecutor.execute(new ShowMessageTask(this, "", 0, "", message));
    }

    @Override
    public void showMessageWithCode(String message, int i)
    {
        BackgroundExecutor.execute(new ShowMessageWithCodeTask(this, "", 0, "", message, i));
    }

    @Override
    public void showSearchResult(List<SearchResultBean> list)
    {
        // The list reference goes to the task as is and is read later, when the task runs on the
        // UI thread.
        handler.post(new ShowSearchResultTask(this, list));
    }

    @Override
    public void showHistory(List<SearchResultBean> list, String s)
    {
        handler.post(new ShowHistoryTask(this, list, s));
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Any lookup gives null if the layout lacks that id; listeners are attached only to
        // non-null views, but the fields themselves may stay null.
        failedMessageView = (TextView)hasViews.findViewById(R.id.failedMessage);
        reloadingImage = (ImageView)hasViews.findViewById(R.id.relodingimag);
        historyListView = (ListView)hasViews.findViewById(R.id.historyListView);
        searchImage = (ImageView)hasViews.findViewById(R.id.img_search);
        backImage = (ImageView)hasViews.findViewById(R.id.img_iconback);
        settingText = (TextView)hasViews.findViewById(R.id.setting);
        searchEditText = (EditText)hasViews.findViewById(R.id.searchEditText);
        searchListFragment = (LinearLayout)hasViews.findViewById(R.id.search_list_fragment);
        searchListView = (XListView2)hasViews.findViewById(R.id.searchListView);
        setNetworkButton = (Button)hasViews.findViewById(R.id.setNetwork);
        loadingLayout = (LinearLayout)hasViews.findViewById(R.id.loding_layout);
        loadingFailedLayout = (LinearLayout)hasViews.findViewById(R.id.loding_faile);
        if(reloadingImage != null)
            reloadingImage.setOnClickListener(new RetryClickListener(this));
        if(backImage != null)
            backImage.setOnClickListener(new BackClickListener(this));
        if(setNetworkButton != null)
            setNetworkButton.setOnClickListener(new NetworkSettingClickListener(this));
        if(settingText != null)
            settingText.setOnClickListener(new SettingClickListener(this));
        if(searchImage != null)
            searchImage.setOnClickListener(new SearchClickListener(this));
        if(searchEditText != null)
            searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        // afterViews runs last, once every field and listener is in place, so it can use them.
        afterViews();
    }

    @Override
    public void showSuggestions(List<SearchAutoDataBean> list, String s)
    {
        handler.post(new ShowSuggestionsTask(this, list, s));
    }

    @Override
    public void loadRecommend()
    {
        BackgroundExecutor.execute(new LoadRecommendTask(this, "", 0, ""));
    }

    @Override
    public void showNetworkError()
    {
        handler.post(new ShowNetworkErrorTask(this));
    }

    @Override
    public void showEmpty()
    {
        handler.post(new ShowEmptyTask(this));
    }

    @Override
    public void hideLoadingLayout()
    {
        handler.post(new HideLoadingLayoutTask(this));
    }

    @Override
    public void showContent()
    {
        handler.post(new ShowContentTask(this));
    }

    @Override
    public void showEmptyResult()
    {
        handler.post(new ShowEmptyResultTask(this));
    }

    @Override
    public void showNetworkSetting()
    {
        handler.post(new ShowNetworkSettingTask(this));
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Order matters: swapping in viewHelper first makes the registration in initFromBundle go
        // to it, and restoring the previous notifier afterward leaves the shared one as it was.
        // setContentView comes after super.onCreate, so onViewChanged and afterViews run only once
        // the parent's onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initFromBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.search_list_activity);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Below SDK 5 the back key is handled here by hand
        if(SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        // The event is still passed to super, so on newer SDKs the platform handles the back key
        // as usual.
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each overload notifies only after the view is set, so onViewChanged binds the fields to
        // the new hierarchy.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Reads the extras again so key and isNeedRecommend follow the replacement intent.
        readIntentExtras();
    }

/**
 * Fluent builder; each put method stores an extra under the same name that readIntentExtras looks
 * for.
 */
public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
   private Fragment fragment;
   private android.support.v4.app.Fragment supportFragment;

   public IntentBuilder(Context context) {
      super(context, SearchListActivity_.class);
   }

   public SearchListActivity_.IntentBuilder putKey(String key) {
      return super.extra("key", key);
   }

   public SearchListActivity_.IntentBuilder putNeedRecommend(boolean isNeedRecommend) {
      return super.extra("isNeedRecommend", isNeedRecommend);
   }

   @Override
   public void startForResult(int requestCode) {
      // The launch target is chosen in this order: support fragment, platform fragment, an
      // Activity context, then any other context. The two plain startActivity branches at the end
      // start without a result, so requestCode is dropped there, and lastOptions is passed only on
      // API 16 or higher.
      if(this.supportFragment != null) {
         this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment != null) {
         if(Build.VERSION.SDK_INT >= 16) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else {
            this.fragment.startActivityForResult(this.intent, requestCode);
         }
      } else if(this.context instanceof Activity) {
         ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else if(Build.VERSION.SDK_INT >= 16) {
         this.context.startActivity(this.intent, this.lastOptions);
      } else {
         this.context.startActivity(this.intent);
      }

   }
}
}
