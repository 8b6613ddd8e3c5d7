/*
 * Subclass that fills in the upload form's annotated members. onCreate creates the RPC client and
 * reads the "accountBean" extra before the base onCreate, then sets the upload layout; that
 * triggers onViewChanged, which binds the views and the send and back taps and then calls
 * afterViews. upload runs the base upload on the background executor, and showResult posts the
 * base showResult to the main thread. The upload's call to showResult from the background
 * therefore lands on the main thread. IntentBuilder_ puts the account under the same key that
 * onCreate reads.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadActivity_ extends UploadActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client is set before the base onCreate, so it exists before any tap can start an
        // upload.
        this.rpcClient = new RpcClient_(this);
        Bundle extras = getIntent().getExtras();
        // The key "accountBean" matches the one IntentBuilder_.accountBean writes. Without it,
        // accountBean stays null.
        if (extras != null && extras.containsKey("accountBean")) {
            this.accountBean = (AccountBean) extras.getSerializable("accountBean");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies this activity's own notifier, which runs onViewChanged.
        setContentView(R.layout.upload_activity);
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

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        // The fragment's host activity is used as the context.
        return new IntentBuilder_(supportFragment.getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        uploadSharer = (TextView) hasViews.findViewById(R.id.uploadSharer);
        uploadName = (EditText) hasViews.findViewById(R.id.uploadName);
        uploadUrl = (EditText) hasViews.findViewById(R.id.uploadUrl);
        // The send and back buttons get a listener only when the layout has them.
        View send = hasViews.findViewById(R.id.uploadSend);
        if (send != null) {
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadActivity_.this.uploadSend();
                }
            });
        }
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadActivity_.this.back_image();
                }
            });
        }
        // Called last, so afterViews sees every bound view.
        afterViews();
    }

    @Override
    public void upload(final String name, final String url) {
        // The base upload, including its RPC, runs on the executor thread, and any throwable goes
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UploadActivity_.super.upload(name, url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showResult(final boolean ok) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper, so toasts and finish happen on the main thread even
                // when upload calls this from the background.
                UploadActivity_.super.showResult(ok);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, UploadActivity_.class);
        }

        public IntentBuilder_ accountBean(AccountBean accountBean) {
            // The same key that onCreate reads.
            return super.extra("accountBean", accountBean);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can start for a result; any other context starts the screen
            // plainly and the request code is lost.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
