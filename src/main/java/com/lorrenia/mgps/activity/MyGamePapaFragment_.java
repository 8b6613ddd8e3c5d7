/*
 * Wraps MyGamePapaFragment so its lifecycle sets up helpers, views and an unread broadcast
 * receiver, and so chosen methods run on the right thread. loadData and reloadData hand the base
 * work to BackgroundExecutor tasks. onUnreadUpdate, onLoadFailed and clearUnread post runnables to
 * a main-looper Handler. Those tasks and runnables get back to the base bodies through the static
 * access methods. onCreate must install this fragment's notifier before init_ registers on it, and
 * onViewCreated fires it so onViewChanged binds views and then calls afterViews. The receiver
 * registered in onCreate is removed in onDestroy, so the two calls stay paired.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.helper.ActivityHelper;
import com.lorrenia.mgps.rpc.RpcClient_;

public final class MyGamePapaFragment_
  extends MyGamePapaFragment
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  /**
   * Holds the view returned by onCreateView; findViewById reads from it, and onDestroyView clears
   * it so later lookups return null.
   */
  private View rootView_;
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  /**
   * Filled with the unread-notify action in init_, then used when onCreate registers
   * unreadReceiver_.
   */
  private final IntentFilter unreadFilter_ = new IntentFilter();
  private final BroadcastReceiver unreadReceiver_ = new UnreadReceiver(this);
  /**
   * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls the
   * overriding method.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  // Let the posted runnables and background tasks reach the superclass implementations.
  static void access$2900(MyGamePapaFragment_ fragment)
  {
    fragment.super$clearUnread();
  }

  static void access$3000(MyGamePapaFragment_ fragment)
  {
    fragment.super$onUnreadUpdate();
  }

  static void access$3100(MyGamePapaFragment_ fragment)
  {
    fragment.super$onLoadFailed();
  }

  static void access$3200(MyGamePapaFragment_ fragment)
  {
    fragment.super$reloadData();
  }

  static void access$3300(MyGamePapaFragment_ fragment)
  {
    fragment.super$loadData();
  }
  
  /**
   * Uses getActivity(), so it must run once the fragment is attached. The listener registration
   * reaches onViewChangedNotifier_ only because onCreate swapped that notifier in just before.
   */
  private void init_(Bundle savedInstanceState)
  {
    this.activityHelper = new ActivityHelper(getActivity());
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.detailService = new RpcClient_(getActivity());
    this.unreadFilter_.addAction("com.lorrenia.android.app.mgsim.broadcast.action_unread_notify");
  }
  
  @Override
  public void loadData()
  {
    // Returns at once; the base loadData runs later on a worker thread through RefreshDataTask.
    org.androidannotations.api.BackgroundExecutor.execute(new RefreshDataTask(this, "", 0, ""));
  }
  
  @Override
  public void onUnreadUpdate()
  {
    // Posting lets worker-thread code trigger this; the base method then runs on the main thread.
    this.handler_.post(new UnreadUpdateRunnable(this));
  }
  
  @Override
  public void onLoadFailed()
  {
    this.handler_.post(new LoadFailedRunnable(this));
  }
  
  @Override
  public void reloadData()
  {
    // Same pattern as loadData: the base reloadData runs off the main thread.
    org.androidannotations.api.BackgroundExecutor.execute(new ReloadDataTask(this, "", 0, ""));
  }
  
  @Override
  public void clearUnread()
  {
    this.handler_.post(new ClearUnreadRunnable(this));
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A view from the superclass is kept; only when it is null is fragment_my_game inflated, with
    // attachToRoot false because the fragment's container adds it.
    this.rootView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView_ == null) {
      this.rootView_ = inflater.inflate(R.layout.fragment_my_game, container, false);
    }
    return this.rootView_;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier hands back the notifier that was active, so it can be put back once init_
    // and super.onCreate are done.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Registered after super.onCreate, and must stay matched by unregisterReceiver in onDestroy,
    // or the receiver remains registered with the activity.
    getActivity().registerReceiver(this.unreadReceiver_, this.unreadFilter_);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, once rootView_ is set, so the lookups in onViewChanged can
    // resolve.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    // Field views are cast without checks; click listeners are attached only to views that exist
    // in the layout.
    this.noneLayout = ((LinearLayout)hasViews.findViewById(R.id.noneLayout));
    this.viewPager = ((ViewPager)hasViews.findViewById(R.id.mViewpagerV4));
    this.pageIndicator = ((SlidingTabLayout)hasViews.findViewById(R.id.pageIndicator));
    View view = hasViews.findViewById(R.id.setNetwork);
    if (view != null) {
      view.setOnClickListener(new GameSetNetworkClickListener(this));
    }
    view = hasViews.findViewById(R.id.updateImg);
    if (view != null) {
      view.setOnClickListener(new GameUpdateImgClickListener(this));
    }
    // afterViews runs only after every field and listener is bound.
    afterViews();
  }
  
  @Override
  public void onDestroyView()
  {
    // Cleared before super so findViewById returns null from here on.
    this.rootView_ = null;
    super.onDestroyView();
  }
  
  @Override
  public View findViewById(int id)
  {
    if (this.rootView_ == null) {
      return null;
    }
    return this.rootView_.findViewById(id);
  }
  
  @Override
  public void onDestroy()
  {
    getActivity().unregisterReceiver(this.unreadReceiver_);
    super.onDestroy();
  }

  /**
   * Private bridges used by the static access methods, since super.x() can only be called from
   * inside this class.
   */
  private void super$clearUnread()
  {
    super.clearUnread();
  }

  private void super$onUnreadUpdate()
  {
    super.onUnreadUpdate();
  }

  private void super$onLoadFailed()
  {
    super.onLoadFailed();
  }

  private void super$reloadData()
  {
    super.reloadData();
  }

  private void super$loadData()
  {
    super.loadData();
  }
}
