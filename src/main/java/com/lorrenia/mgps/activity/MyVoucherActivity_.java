/*
 * Extends MyVoucherActivity to supply its VoucherGameService, bind views and click listeners after
 * setContentView, and move work onto the right threads. loadData runs the base network load on
 * BackgroundExecutor. Every UI method that load calls (updateViews, showRecommendList, showEmpty,
 * showNoMore, showNetError, finishLoading) instead posts to a main-looper Handler, so the base
 * load can call them from its worker thread. Posts on one Handler run in order, so finishLoading
 * runs after the updates queued before it. IntentBuilder starts the activity from a context, an
 * app fragment or a support fragment.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.PapayVoucherResultMain;
import com.lorrenia.mgps.dto.ResultMyVoucherBean;
import com.lorrenia.mgps.service.VoucherGameService;

public final class MyVoucherActivity_
  extends MyVoucherActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  /**
   * Main-looper Handler shared by all posting overrides, which keeps their runnables in call
   * order.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }
  
  /**
   * Runs before super.onCreate and before any view binding, so voucherService exists by the time
   * setupViews starts the first load.
   */
  private void init_(Bundle savedInstanceState)
  {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.voucherService = new VoucherGameService(this);
  }

  // Let the posted runnables and background tasks reach the superclass implementations.
  static void access$2900(MyVoucherActivity_ activity)
  {
    activity.super$showNoMore();
  }

  static void access$3000(MyVoucherActivity_ activity, PapayVoucherResultMain result)
  {
    activity.super$showRecommendList(result);
  }

  static void access$3100(MyVoucherActivity_ activity)
  {
    activity.super$finishLoading();
  }

  static void access$3200(MyVoucherActivity_ activity)
  {
    activity.super$showNetError();
  }

  static void access$3300(MyVoucherActivity_ activity)
  {
    activity.super$updateViews();
  }

  static void access$3400(MyVoucherActivity_ activity)
  {
    activity.super$showEmpty();
  }

  static void access$3500(MyVoucherActivity_ activity)
  {
    activity.super$loadData();
  }
  
  @Override
  public void showRecommendList(PapayVoucherResultMain<ResultMyVoucherBean> result)
  {
    // The result travels with the runnable; the base method then edits items and views on the main
    // thread.
    this.handler_.post(new VoucherShowRecommendRunnable(this, result));
  }
  
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    // These fields must be bound before setupViews, which uses listView, titleView and
    // voucherButton directly.
    this.listView = ((XListView2)hasViews.findViewById(R.id.listview));
    this.titleView = ((TextView)hasViews.findViewById(R.id.title_textview));
    this.recommendLayout = ((LinearLayout)hasViews.findViewById(R.id.hotVoucherLayout));
    this.voucherButton = ((TextView)hasViews.findViewById(R.id.textTopRight));
    // Listeners are attached only to views found in the layout.
    if (this.recommendLayout != null) {
      this.recommendLayout.setOnClickListener(new VoucherHotClickListener(this));
    }
    View view = hasViews.findViewById(R.id.back_image);
    if (view != null) {
      view.setOnClickListener(new VoucherBackClickListener(this));
    }
    if (this.voucherButton != null) {
      this.voucherButton.setOnClickListener(new VoucherTopRightClickListener(this));
    }
    // Runs every time the notifier fires, which is once per setContentView call.
    setupViews();
  }
  
  @Override
  public void loadData()
  {
    // The base loadData blocks on a network call, so it runs on a worker thread here; its UI calls
    // come back through the Handler.
    org.androidannotations.api.BackgroundExecutor.execute(new VoucherLoadTask(this, "", 0, ""));
  }
  
  @Override
  public void showNetError()
  {
    this.handler_.post(new VoucherShowNetErrorRunnable(this));
  }
  
  @Override
  public void updateViews()
  {
    this.handler_.post(new VoucherUpdateViewsRunnable(this));
  }
  
  @Override
  public void finishLoading()
  {
    this.handler_.post(new VoucherFinishLoadingRunnable(this));
  }
  
  @Override
  public void showEmpty()
  {
    this.handler_.post(new VoucherShowEmptyRunnable(this));
  }
  
  @Override
  public void showNoMore()
  {
    this.handler_.post(new VoucherShowNoMoreRunnable(this));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping the notifier in first makes init_ register this activity on onViewChangedNotifier_.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the old notifier is restored; its notifyViewChanged reaches onViewChanged and
    // so setupViews and the first load.
    setContentView(R.layout.activity_my_voucher);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Each overload notifies after the base call, so views are bound against the new content.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  /**
   * Builds the launch intent for this activity; startForResult picks how to start it.
   */
  public static class IntentBuilder
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;
    
    public IntentBuilder(Context context)
    {
      super(context, MyVoucherActivity_.class);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Tries the support fragment first, then the app fragment, then an Activity context. A plain
      // Context can't return a result, so it only starts the activity. The options bundle is
      // passed only from API 16, where the Bundle overloads exist.
      if (this.supportFragment_ != null) {
        this.supportFragment_.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment_ != null) {
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        }
        else
        {
          this.fragment_.startActivityForResult(this.intent, requestCode);
        }
      }
      else if ((this.context instanceof Activity))
      {
        android.support.v4.app.ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }
  }

  /**
   * Private bridges for the static access methods, since super calls can only be made from inside
   * this class.
   */
  private void super$showNoMore()
  {
    super.showNoMore();
  }

  private void super$showRecommendList(PapayVoucherResultMain result)
  {
    super.showRecommendList(result);
  }

  private void super$finishLoading()
  {
    super.finishLoading();
  }

  private void super$showNetError()
  {
    super.showNetError();
  }

  private void super$updateViews()
  {
    super.updateViews();
  }

  private void super$showEmpty()
  {
    super.showEmpty();
  }

  private void super$loadData()
  {
    super.loadData();
  }
}
