/*
 * Adds view binding to MyGamePlugManagerActivity. onCreate registers the activity with its own
 * notifier around super.onCreate and then sets the layout. Each setContentView overload fires
 * onViewChanged, which binds plugList, hooks the back click and calls setupViews. IntentBuilder_
 * starts the screen from any context, with a result only when that context is an activity.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the plug-in list and the back button; start it through intent().
 */
public final class MyGamePlugManagerActivity_
    extends MyGamePlugManagerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration has to happen while this notifier is current, or it would go to another
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before the layout is set, so later screens are not
        // registered here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_game_plug_manager);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setupViews runs whichever overload sets the content.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public View findViewById(int id) {
        // Delegates to the activity; the public method serves HasViews for onViewChanged.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // plugList must be assigned before setupViews, which fills it.
        plugList = ((ListView) hasViews.findViewById(R.id.plugList));
        View back = hasViews.findViewById(R.id.back);
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyGamePlugManagerActivity_.this.back();
                }
            }
            );
        }
        // setupViews runs after each setContentView, so setting the content twice would query and
        // bind again.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MyGamePlugManagerActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From a non-activity context the requestCode is dropped and no result comes back.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }

}
