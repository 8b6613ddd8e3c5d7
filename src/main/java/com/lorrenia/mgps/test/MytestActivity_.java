/*
 * Subclass of MytestActivity that wires up its views and threading. During onCreate a private
 * notifier receives this activity's view-changed registration. Each setContentView variant then
 * fires onViewChanged, which looks up testbutn and testTextview and routes button clicks to
 * testbutnClicked. updateUi is reposted to the main thread and lodingTest runs on
 * BackgroundExecutor, each calling the superclass body. intent() returns a builder that starts
 * this screen.
 */
package com.lorrenia.mgps.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.RecomDataAllBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MytestActivity_
    extends MytestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registerOnViewChangedListener call in
        // init_ land on onViewChangedNotifier_; the previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so recommendClient already exists when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the setContentView override then
        // notifies this activity, which fills in the view fields.
        setContentView(R.layout.mytestactivitylayout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        recommendClient = new RpcClient_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is attached lets onViewChanged find the inflated views;
        // without it the view fields would stay null.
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

    public static MytestActivity_.IntentBuilder_ intent(Context context) {
        return new MytestActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        testbutn = ((Button) hasViews.findViewById(R.id.testbutn));
        testTextview = ((TextView) hasViews.findViewById(R.id.testTextview));
        // A layout without R.id.testbutn leaves the field null, so no click listener is attached.
        if (testbutn!= null) {
            testbutn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MytestActivity_.this.testbutnClicked();
                }

            }
            );
        }
    }

    @Override
    public void updateUi(final RecomDataAllBean s) {
        // Callers on any thread end up running the superclass updateUi on the main looper, where
        // views may be touched; the bean is captured as final for the Runnable.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MytestActivity_.super.updateUi(s);
            }

        }
        );
    }

    @Override
    public void lodingTest() {
        // The superclass lodingTest runs off the calling thread, so the caller returns before the
        // work finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MytestActivity_.super.lodingTest();
                } catch (Throwable e) {
                    // A Throwable from the background body is handed to the default
                    // uncaught-exception handler, as it would be on an ordinary thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MytestActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MytestActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A result can only be requested from an Activity. For any other context the intent is
            // started plainly, the requestCode is ignored and no result comes back.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
