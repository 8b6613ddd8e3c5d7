/*
 * Extends MyVoucherGameActivity to create its VoucherGameService, read the mVoucher extra, bind
 * views and clicks, and split work between threads. loadData runs the base load on
 * BackgroundExecutor. showVoucher, updateViews, showEmpty, showNetError and finishLoading post to
 * a main-looper Handler and reach the base bodies through the static access methods. The chosen
 * AccountVoucher arrives as a Serializable extra written by IntentBuilder.mVoucher; it is read in
 * init_ and again whenever setIntent swaps the intent. onCreate restores the previous notifier
 * before setContentView, whose overloads fire onViewChanged and then setupViews.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.lorrenia.mgps.dto.AccountVoucher;
import com.lorrenia.mgps.dto.ResultMyVoucherGameBean;
import com.lorrenia.mgps.service.VoucherGameService;

public final class MyVoucherGameActivity_
  extends MyVoucherGameActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  /**
   * Main-looper Handler; every posting override shares it, so their runnables run in call order.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  
  public static IntentBuilder intent(Context context)
  {
    return new IntentBuilder(context);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.voucherGameService = new VoucherGameService(this);
    // Read before super.onCreate, so mVoucher is set before the base onCreate and before the views
    // are set up.
    readExtras();
  }

  // Let the posted runnables and background tasks reach the superclass implementations.
  static void access$2900(MyVoucherGameActivity_ activity)
  {
    activity.super$showNetError();
  }

  static void access$3000(MyVoucherGameActivity_ activity, ResultMyVoucherGameBean bean)
  {
    activity.super$showVoucher(bean);
  }

  static void access$3100(MyVoucherGameActivity_ activity)
  {
    activity.super$updateViews();
  }

  static void access$3200(MyVoucherGameActivity_ activity)
  {
    activity.super$finishLoading();
  }

  static void access$3300(MyVoucherGameActivity_ activity)
  {
    activity.super$showEmpty();
  }

  static void access$3400(MyVoucherGameActivity_ activity)
  {
    activity.super$loadData();
  }

  /**
   * Leaves mVoucher unchanged when there are no extras or no key. For example, setIntent with an
   * intent lacking "mVoucher" keeps the voucher read earlier.
   */
  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null && extras.containsKey("mVoucher")) {
      // The key must match the one IntentBuilder.mVoucher writes; the cast assumes that value is
      // an AccountVoucher.
      this.mVoucher = (AccountVoucher) extras.getSerializable("mVoucher");
    }
  }
  
  @Override
  public void showVoucher(ResultMyVoucherGameBean bean)
  {
    // The bean travels with the runnable so the base showVoucher runs on the main thread.
    this.handler_.post(new GameShowVoucherRunnable(this, bean));
  }
  
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    // All fields are bound before setupViews, which runs last.
    this.listView = ((XListView2)hasViews.findViewById(R.id.listview));
    this.topRightView = ((TextView)hasViews.findViewById(R.id.textTopRight));
    this.titleView = ((TextView)hasViews.findViewById(R.id.title_textview));
    this.numberView = ((TextView)hasViews.findViewById(R.id.gamrVoucherNumber));
    this.detailLayout = ((LinearLayout)hasViews.findViewById(R.id.voucherGameDetail));
    View view = hasViews.findViewById(R.id.back_image);
    // Each listener is attached only if its view exists in the layout.
    if (view != null) {
      view.setOnClickListener(new GameBackClickListener(this));
    }
    if (this.detailLayout != null) {
      this.detailLayout.setOnClickListener(new GameDetailClickListener(this));
    }
    if (this.topRightView != null) {
      this.topRightView.setOnClickListener(new GameTopRightClickListener(this));
    }
    setupViews();
  }
  
  @Override
  public void loadData()
  {
    // The base load runs on a worker thread; its UI calls return through the Handler overrides
    // below.
    org.androidannotations.api.BackgroundExecutor.execute(new GameLoadTask(this, "", 0, ""));
  }
  
  @Override
  public void showNetError()
  {
    this.handler_.post(new GameShowNetErrorRunnable(this));
  }
  
  @Override
  public void showEmpty()
  {
    this.handler_.post(new GameShowEmptyRunnable(this));
  }
  
  @Override
  public void updateViews()
  {
    this.handler_.post(new GameUpdateViewsRunnable(this));
  }
  
  @Override
  public void finishLoading()
  {
    this.handler_.post(new GameFinishLoadingRunnable(this));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Makes init_ register this activity on its own notifier; the previous one is put back
    // afterwards.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers notifyViewChanged through the override, which binds views and starts setupViews.
    setContentView(R.layout.activity_my_voucher_game);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Notifies after the base call, so lookups see the new content; each call runs setupViews
    // again.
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
  
  @Override
  public void setIntent(Intent intent)
  {
    // super first, so getIntent inside readExtras returns the new intent.
    super.setIntent(intent);
    readExtras();
  }
  
  public static class IntentBuilder
    extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;
    
    public IntentBuilder(Context context)
    {
      super(context, MyVoucherGameActivity_.class);
    }
    
    /**
     * Writes the voucher under "mVoucher"; readExtras reads it back with getSerializable.
     */
    public IntentBuilder mVoucher(AccountVoucher voucher)
    {
      return super.extra("mVoucher", voucher);
    }
    
    @Override
    public void startForResult(int requestCode)
    {
      // Same order as elsewhere: support fragment, app fragment, Activity context, then a plain
      // context that can only start the activity. Options are passed only from API 16.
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
  private void super$showNetError()
  {
    super.showNetError();
  }

  private void super$showVoucher(ResultMyVoucherGameBean bean)
  {
    super.showVoucher(bean);
  }

  private void super$updateViews()
  {
    super.updateViews();
  }

  private void super$finishLoading()
  {
    super.finishLoading();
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
