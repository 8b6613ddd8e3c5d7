/*
 * Subclass that binds the layout views and preferences, connects the two buttons to their click
 * methods, and offers intent builders for opening this dialog. onCreate swaps in this instance's
 * notifier, and init_ registers the activity on it and creates prefs. After that, super.onCreate
 * runs and the previous notifier is restored. setContentView then fires notifyViewChanged, which
 * leads to onViewChanged. There the view fields are looked up, click listeners attached and
 * setupViews called last, so setupViews always sees bound views.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.pref.PrefDef_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstallAppDialogActivity_
    extends InstallAppDialogActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this instance's notifier; it is
        // undone at 203 so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.install_notinstall_app_dialog_activity);
    }

    private void init_(Bundle savedInstanceState) {
        // prefs must exist before nextTime() can store the postpone time.
        prefs = new PrefDef_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies listeners so the view fields are looked up again for the new
        // content.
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null, and the null checks below then
        // skip attaching a listener to it.
        appList = ((ListView) hasViews.findViewById(R.id.appList));
        describ = ((TextView) hasViews.findViewById(R.id.describ));
        ok = ((TextView) hasViews.findViewById(R.id.ok));
        nextTime = ((TextView) hasViews.findViewById(R.id.nextTime));
        if (nextTime!= null) {
            nextTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InstallAppDialogActivity_.this.nextTime();
                }
            }
            );
        }
        if (ok!= null) {
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InstallAppDialogActivity_.this.ok();
                }
            }
            );
        }
        // Called only after all four fields are assigned, because setupViews uses appList and
        // describ.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InstallAppDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment serves as the context for building the intent.
            super(fragment.getActivity(), InstallAppDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment-based builder delivers the result to that fragment. An activity context
            // uses ActivityCompat with any stored options. Any other context falls back to a plain
            // startActivity, and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

}
