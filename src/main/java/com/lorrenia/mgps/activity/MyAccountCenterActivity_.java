/*
 * Fills in MyAccountCenterActivity around its layout. onCreate copies intentFrom and fromIndex
 * from the launch extras before super.onCreate, then sets my_account_center. Each setContentView
 * fires the notifier, so onViewChanged finds accountName and loginButton and wires up the login
 * and back clicks. None of this work leaves the UI thread. IntentBuilder_ writes both ints under
 * the same keys that onCreate reads.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountCenterActivity_ extends MyAccountCenterActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Bundle.getInt gives 0 for a missing key, so an intent without intentFrom or
            // fromIndex leaves that field at 0.
            intentFrom = extras_.getInt("intentFrom");
            fromIndex = extras_.getInt("fromIndex");
        }
        // The extras are copied before super.onCreate, so the fields already hold their values
        // while the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views exist only after this call. The base class's onResume, which runs after
        // onCreate, reads accountName and loginButton once onViewChanged has set them.
        setContentView(R.layout.my_account_center);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountName = (TextView) hasViews.findViewById(R.id.accountName);
        // The field and the click method share the name loginButton: the assignment sets the
        // field, and the listener calls the method.
        loginButton = (Button) hasViews.findViewById(R.id.loginButton);
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountCenterActivity_.this.loginButton();
                }
            });
        }
        // Looked up into a local because the base class keeps no field for the back image.
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountCenterActivity_.this.back_image();
                }
            });
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MyAccountCenterActivity_.class);
        }

        /**
         * Both keys must match the strings read in onCreate; a mismatch leaves the field at 0
         * without any error.
         */
        public IntentBuilder_ intentFrom(int intentFrom) {
            return super.extra("intentFrom", intentFrom);
        }

        public IntentBuilder_ fromIndex(int fromIndex) {
            return super.extra("fromIndex", fromIndex);
        }

        @Override
        public void startForResult(int requestCode) {
            // requestCode matters only when context is an Activity; otherwise the activity is just
            // started.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
