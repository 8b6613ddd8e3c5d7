/*
 * Extends NewMainActivity to supply its setup. onCreate fills the preference, resource-string and
 * RPC fields and then sets the main_activity layout. Each setContentView call notifies
 * onViewChanged, which binds the view fields, attaches click and touch handlers and then calls
 * afterViews. The overridden UI-update methods repost the parent's logic onto the main thread
 * through handler_. The version, activation and game-data loaders run the parent's logic on
 * BackgroundExecutor instead. The nested IntentBuilder_ starts this activity from a Context or
 * from a support Fragment.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.customview.LJWebView;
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

public final class NewMainActivity_
  extends NewMainActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this activity. Listeners registered while it is the current notifier are
   * called every time one of the setContentView overloads below runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so runnables posted from any thread run on the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  /**
   * The order matters. init_ must run while this activity's notifier is installed, so that
   * registerOnViewChangedListener attaches to it. The previous notifier is restored after
   * super.onCreate. The layout is set last, so views, listeners and afterViews are bound only
   * after the parent's onCreate has returned.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.main_activity);
  }
  
  /**
   * Fills the parent's non-view fields: the preference wrapper, two error messages read from
   * string resources, an RPC client and the shared statistics factory instance. It also registers
   * this activity as the view-change listener of the notifier that is current at that moment.
   */
  private void init_(Bundle savedInstanceState)
  {
    this.prefDef = new PrefDef_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    Resources resources_ = getResources();
    this.netConnectException = resources_.getString(R.string.connect_server_excption);
    this.netExcption = resources_.getString(R.string.net_excption);
    this.recommendClient = new RpcClient_(this);
    this.statisticFactory = StatisticFactory_.getInstance_(this);
  }
  
  /**
   * Each setContentView overload calls the parent first so the new views exist, then notifies
   * listeners. If the layout is replaced later, onViewChanged, and with it afterViews, runs again.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }
  
  /**
   * Entry points for building an intent to this activity; chain options on the returned builder,
   * then start it.
   */
  public static NewMainActivity_.IntentBuilder_ intent(Context context)
  {
    return new NewMainActivity_.IntentBuilder_(context);
  }
  
  public static NewMainActivity_.IntentBuilder_ intent(Fragment supportFragment)
  {
    return new NewMainActivity_.IntentBuilder_(supportFragment);
  }
  
  /**
   * On platforms below API level 5, where onBackPressed is not invoked automatically, the first
   * press of key code 4 (the back key) is routed to onBackPressed here. The repeat-count check
   * skips auto-repeated presses while the key is held. The event is still passed to the parent
   * afterwards.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < 5) && 
      (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Looks up each view by id and casts it to the field's type. A view absent from the layout
   * leaves its field null, and its listener is then skipped by the null checks below.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.layout_mg_top2 = ((LinearLayout)hasViews.findViewById(R.id.layout_mg_top2));
    this.imgArrowRight = ((ImageView)hasViews.findViewById(R.id.imgArrowRight));
    this.imgLastest = ((ImageView)hasViews.findViewById(R.id.imgLastest));
    this.search_layout = ((RelativeLayout)hasViews.findViewById(R.id.search_layout));
    this.fightCount = ((TextView)hasViews.findViewById(R.id.fightCount));
    this.fightTitle = ((TextView)hasViews.findViewById(R.id.fightTitle));
    this.acCount = ((TextView)hasViews.findViewById(R.id.acCount));
    this.viewpagertop = ((ViewPager)hasViews.findViewById(R.id.viewpagertop));
    this.indecater = ((CirclePageIndicator)hasViews.findViewById(R.id.indecater));
    this.layout_mg_top1 = ((LinearLayout)hasViews.findViewById(R.id.layout_mg_top1));
    this.layout_mg_top3 = ((LinearLayout)hasViews.findViewById(R.id.layout_mg_top3));
    this.search_icon = ((ImageView)hasViews.findViewById(R.id.search_icon));
    this.acTitle = ((TextView)hasViews.findViewById(R.id.acTitle));
    this.relateLayoutRight = ((RelativeLayout)hasViews.findViewById(R.id.relateLayoutRight));
    this.tcImg = ((ImageView)hasViews.findViewById(R.id.tcImg));
    this.fcTitle = ((TextView)hasViews.findViewById(R.id.fcTitle));
    this.tcTitle = ((TextView)hasViews.findViewById(R.id.tcTitle));
    this.fcCount = ((TextView)hasViews.findViewById(R.id.fcCount));
    this.tvLocalGameCount = ((TextView)hasViews.findViewById(R.id.tvLocalGameCount));
    this.layout_mg_top4 = ((LinearLayout)hasViews.findViewById(R.id.layout_mg_top4));
    this.relateLayoutTc = ((RelativeLayout)hasViews.findViewById(R.id.relateLayoutTc));
    this.acDetail = ((TextView)hasViews.findViewById(R.id.acDetail));
    this.relateLayoutAc = ((RelativeLayout)hasViews.findViewById(R.id.relateLayoutAc));
    this.web = ((LJWebView)hasViews.findViewById(R.id.web));
    this.imgBackground = ((ImageView)hasViews.findViewById(R.id.imgBackground));
    this.right_layout = ((LinearLayout)hasViews.findViewById(R.id.right_layout));
    this.imgchangeBottom = ((ImageView)hasViews.findViewById(R.id.imgchangeBottom));
    this.relateLayoutFight = ((RelativeLayout)hasViews.findViewById(R.id.relateLayoutFight));
    this.centerRelateLeft = ((RelativeLayout)hasViews.findViewById(R.id.centerRelateLeft));
    this.tvRecent = ((TextView)hasViews.findViewById(R.id.tvRecent));
    this.imgLocalGame = ((ImageView)hasViews.findViewById(R.id.imgLocalGame));
    this.fcDetail = ((TextView)hasViews.findViewById(R.id.fcDetail));
    this.fightDetail = ((TextView)hasViews.findViewById(R.id.fightDetail));
    this.bottom_left_layout = ((LinearLayout)hasViews.findViewById(R.id.bottom_left_layout));
    this.biground = ((TextView)hasViews.findViewById(R.id.biground));
    this.relateLayoutFc = ((RelativeLayout)hasViews.findViewById(R.id.relateLayoutFc));
    // Click handlers only forward to the parent's method of the same name.
    if (this.imgchangeBottom != null) {
      this.imgchangeBottom.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.imgchangeBottom();
        }
      });
    }
    // orderBtn is not kept in a field; it is looked up only to attach its click handler.
    View view_orderBtn = hasViews.findViewById(R.id.orderBtn);
    if (view_orderBtn != null) {
      view_orderBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.orderBtn();
        }
      });
    }
    if (this.layout_mg_top2 != null) {
      this.layout_mg_top2.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.layout_mg_top2();
        }
      });
    }
    if (this.relateLayoutRight != null) {
      this.relateLayoutRight.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.relateLayoutRight();
        }
      });
    }
    if (this.layout_mg_top1 != null) {
      this.layout_mg_top1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.layout_mg_top1();
        }
      });
    }
    if (this.layout_mg_top4 != null) {
      this.layout_mg_top4.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.layout_mg_top4();
        }
      });
    }
    if (this.layout_mg_top3 != null) {
      this.layout_mg_top3.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          NewMainActivity_.this.layout_mg_top3();
        }
      });
    }
    // Touch handlers pass every event to the parent's method and always return true. The view
    // therefore consumes the whole gesture, and its own onTouchEvent, including any click
    // handling, does not run.
    if (this.relateLayoutFc != null) {
      this.relateLayoutFc.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.relateLayoutFc(view, motionEvent);
          return true;
        }
      });
    }
    if (this.right_layout != null) {
      this.right_layout.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.right_layout(view, motionEvent);
          return true;
        }
      });
    }
    if (this.relateLayoutAc != null) {
      this.relateLayoutAc.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.relateLayoutAc(view, motionEvent);
          return true;
        }
      });
    }
    if (this.relateLayoutFight != null) {
      this.relateLayoutFight.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.relateLayoutFight(view, motionEvent);
          return true;
        }
      });
    }
    if (this.centerRelateLeft != null) {
      this.centerRelateLeft.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.centerRelateLeft(view, motionEvent);
          return true;
        }
      });
    }
    if (this.search_layout != null) {
      this.search_layout.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.search_layout(view, motionEvent);
          return true;
        }
      });
    }
    if (this.relateLayoutTc != null) {
      this.relateLayoutTc.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          NewMainActivity_.this.relateLayoutTc(view, motionEvent);
          return true;
        }
      });
    }
    // Called after every field and listener above is in place, so the parent's afterViews can rely
    // on them.
    afterViews();
  }
  
  /**
   * The next overrides replace a direct call with a post to handler_. The parent's code runs later
   * on the UI thread, even when the caller is a background task, and the caller returns at once
   * without waiting. A call made on the UI thread is also deferred to a later loop pass.
   */
  public void serverConnectionException()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.serverConnectionException();
      }
    });
  }
  
  /**
   * The argument is captured when the runnable is created, and that value is what the parent
   * receives.
   */
  public void updateNoOpenPoint(final int point)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateNoOpenPoint(
          point);
      }
    });
  }
  
  public void updateDownloadingPoint(final int point)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateDownloadingPoint(
          point);
      }
    });
  }
  
  public void updateUI(final Boolean recommendNumber)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateUI(
          recommendNumber);
      }
    });
  }
  
  public void updateUI(final String gameId, final Boolean isChange)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateUI(gameId, 
          isChange);
      }
    });
  }
  
  public void updateAllPoint()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateAllPoint();
      }
    });
  }
  
  /**
   * The list reference is captured as is, so any change to the list before the post runs is what
   * the parent sees.
   */
  public void updateBanner(final List<BannerBean> bannerBeanListB)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateBanner(
          bannerBeanListB);
      }
    });
  }
  
  public void netWorkException()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.netWorkException();
      }
    });
  }
  
  public void showVersionDownLoadHint(final VersionDto versionDto, final boolean isShowDetail)
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.showVersionDownLoadHint(
          versionDto, 
          isShowDetail);
      }
    });
  }
  
  public void updateHidePoint()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.updateHidePoint();
      }
    });
  }
  
  public void showWeb()
  {
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        NewMainActivity_.super.showWeb();
      }
    });
  }
  
  /**
   * The next overrides run the parent's method as a BackgroundExecutor task with zero delay, so
   * the caller never blocks. Any Throwable is handed to the default uncaught-exception handler
   * rather than staying inside the executor.
   */
  public void getAllVersion()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          NewMainActivity_.super.getAllVersion();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), 
            localThrowable);
        }
      }
    });
  }
  
  public void activeApp()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          NewMainActivity_.super.activeApp();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), 
            localThrowable);
        }
      }
    });
  }
  
  /**
   * num is captured when the task is queued and passed unchanged to the parent.
   */
  public void getLateseGameDate(final int num)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          NewMainActivity_.super.getLateseGameDate(num);
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), 
            localThrowable);
        }
      }
    });
  }
  
  public void getEMUVersion()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          NewMainActivity_.super.getEMUVersion();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), 
            localThrowable);
        }
      }
    });
  }
  
  public void checkVersion()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public void execute()
      {
        try
        {
          NewMainActivity_.super.checkVersion();
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler()
            .uncaughtException(Thread.currentThread(), 
            localThrowable);
        }
      }
    });
  }
  
  /**
   * Builds the launch intent. The stored fragment lets a result be delivered to that fragment
   * rather than only to its activity.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<NewMainActivity_.IntentBuilder_>
  {
    private Fragment fragmentSupport_;
    
    /**
     * Uses the fragment's host activity as the context, so the fragment must be attached when the
     * builder is made.
     */
    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), NewMainActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    public IntentBuilder_(Context context)
    {
      super(context, NewMainActivity_.class);
    }
    
    /**
     * With a fragment, the request goes through Fragment.startActivityForResult, so
     * onActivityResult reaches that fragment. Otherwise the builder's context is cast to Activity,
     * which requires the builder to have been created from an Activity, and lastOptions is passed
     * as the launch options.
     */
    public void startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, 
          requestCode);
      } else {
        android.support.v4.app.ActivityCompat.startActivityForResult((android.app.Activity) context, intent, requestCode, lastOptions);
      }
    }
  }
}
