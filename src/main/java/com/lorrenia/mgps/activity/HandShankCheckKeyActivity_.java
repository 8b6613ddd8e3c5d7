/*
 * Binds HandShankCheckKeyActivity to the handshank_check_key layout. onCreate registers this
 * activity with its own notifier and copies the from extra. setContentView then fires
 * onViewChanged, which binds titleText, attaches listeners to the error, back and OK controls, and
 * calls initViews once all of them are in place. A later setContentView repeats the binding, and a
 * later setIntent repeats the extra read.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

public final class HandShankCheckKeyActivity_
  extends HandShankCheckKeyActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  /**
   * Holds the listeners registered while onCreate runs; each setContentView override calls
   * notifyViewChanged on it.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
  
  private void beforeCreate_(Bundle paramBundle)
  {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras_();
  }
  
  /**
   * from is written only when its key is present, so a missing extra leaves the previous value in
   * place.
   */
  private void readExtras_()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null) {
      if (localBundle.containsKey("from")) {
        this.from = localBundle.getString("from");
      }
    }
  }
  
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    this.titleText = ((TextView)hasViews.findViewById(R.id.titleText));
    {
      View localView = hasViews.findViewById(R.id.errButn);
      if (localView != null) {
        localView.setOnClickListener(new CheckKeyErrClickListener(this));
      }
    }
    {
      View localView = hasViews.findViewById(R.id.backImage);
      if (localView != null) {
        localView.setOnClickListener(new CheckKeyBackClickListener(this));
      }
    }
    {
      View localView = hasViews.findViewById(R.id.okButn);
      if (localView != null) {
        localView.setOnClickListener(new CheckKeyOkClickListener(this));
      }
    }
    // Last step, so initViews sees titleText and all the listeners already set.
    initViews();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // This activity's notifier is current only from here until the restore below, and
    // beforeCreate_ registers the listener inside that window.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    beforeCreate_(paramBundle);
    super.onCreate(paramBundle);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.handshank_check_key);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Reads the from extra of the new intent; initViews is not rerun, so nothing already on screen
    // changes here.
    readExtras_();
  }
}
