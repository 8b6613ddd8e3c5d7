/*
 * Wires DownloadingMYGameActivity to its downloading_mygame_activity layout. After the base
 * onCreate, setting the layout fires onViewChanged, which looks up the list, title, empty-state
 * and back views, attaches their click handlers and then calls afterViews. checkHasdata and
 * updateUI are reposted to the main thread, so download callbacks can call them from any thread.
 * IntentBuilder_ starts this subclass.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadingMYGameActivity_
    extends DownloadingMYGameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on onViewChangedNotifier_ while it is the current
        // notifier; the old one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.downloading_mygame_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the base onCreate can already use recommendClient.
        recommendClient = new RpcClient_(this);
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

    public static DownloadingMYGameActivity_.IntentBuilder_ intent(Context context) {
        return new DownloadingMYGameActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the layout lacks that id, and listeners below are attached
        // only to views that were found.
        noapp = ((LinearLayout) hasViews.findViewById(R.id.noapp));
        title_textview = ((TextView) hasViews.findViewById(R.id.title_textview));
        downloadingListView = ((ListView) hasViews.findViewById(R.id.downloadingListView));
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        if (back_image != null) {
            back_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadingMYGameActivity_.this.back_image();
                }

            });
        }
        if (noapp != null) {
            noapp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadingMYGameActivity_.this.noappClicked();
                }

            });
        }
        // Called last, so afterViews sees every field above already bound.
        afterViews();
    }

    @Override
    public void checkHasdata() {
        // Deferred to the main thread like updateUI, so the caller does not wait for the check.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DownloadingMYGameActivity_.super.checkHasdata();
            }

        });
    }

    @Override
    public void updateUI(final DownloadTask downloadTask, final int from) {
        // downloadTask and from are final so the posted Runnable can carry them; the base updateUI
        // runs later on the UI thread, in posting order.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DownloadingMYGameActivity_.super.updateUI(downloadTask, from);
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DownloadingMYGameActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, DownloadingMYGameActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                // ActivityCompat passes lastOptions, the options set on the builder, along with
                // the request code; a non-Activity context just starts the intent.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
