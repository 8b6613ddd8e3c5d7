/*
 * Provides a fragment subclass of DownloadMYGameActivity: it sets prefDef, recommendClient and two
 * error strings, inflates download_mygame_activity when the parent supplies no view, binds the
 * view fields and three click handlers, and then calls afterViews. onCreate registers a receiver
 * for the unread-notify broadcast on the host activity, and onDestroy unregisters it, so the two
 * calls have to stay paired. updateUI is posted to the main thread, and updateOpened runs on
 * BackgroundExecutor. FragmentBuilder_ creates instances and attaches their arguments.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadMYGameActivity_
        extends DownloadMYGameActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Its only action is added in init_, which runs before onCreate registers the receiver with
     * this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver unreadnotifyReceiver_ = new BroadcastReceiver() {


        public final static String GAME_ID_EXTRA = "gameId";

        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without extras gets an empty Bundle, so the lookup yields a null gameId
            // instead of throwing; unreadnotify may therefore receive null.
            Bundle intentExtras = intent.getExtras();
            if (intentExtras == null) {
                intentExtras = new Bundle();
            }
            java.lang.String gameId = intentExtras.getString(GAME_ID_EXTRA);
            DownloadMYGameActivity_.this.unreadnotify(gameId);
        }

    };
    /**
     * The view returned from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the host activity and not tied to the view's lifetime, so broadcasts can
        // arrive while contentView_ is null.
        getActivity().registerReceiver(unreadnotifyReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lets onViewChanged look up ids inside the fragment's own content; it returns null when
        // no view exists.
        return ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence, and the layout is inflated only when the parent
        // returns null; attachToRoot is false because the fragment manager adds the view to
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.download_mygame_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that lookups after the view is destroyed return null instead of
        // stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        prefDef = new PrefDef_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectException = resources_.getString(R.string.connect_server_excption);
        recommendClient = new RpcClient_(getActivity());
        intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.action_unread_notify");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists, which binds the fields and calls afterViews; a recreated
        // view repeats the binding.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DownloadMYGameActivity_.FragmentBuilder_ builder() {
        return new DownloadMYGameActivity_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        scontainer = ((RelativeLayout) hasViews.findViewById(R.id.scontainer));
        title_textview = ((TextView) hasViews.findViewById(R.id.title_textview));
        sharetiptxt = ((TextView) hasViews.findViewById(R.id.sharetiptxt));
        noapp = ((LinearLayout) hasViews.findViewById(R.id.noapp));
        assss = ((ImageView) hasViews.findViewById(R.id.assss));
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        // The search image is not kept in a field; only its click is wired.
        View view79 = hasViews.findViewById(R.id.searchImage);
        if (view79 != null) {
            view79.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DownloadMYGameActivity_.this.searchImage();
                }

            });
        }
        if (noapp!= null) {
            noapp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DownloadMYGameActivity_.this.noappClicked();
                }

            });
        }
        if (scontainer != null) {
            scontainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DownloadMYGameActivity_.this.scontainer();
                }

            });
        }
        // Called after all fields and listeners are set, so afterViews can use them.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Needs the fragment to still be attached, because the receiver is removed through
        // getActivity().
        getActivity().unregisterReceiver(unreadnotifyReceiver_);
        super.onDestroy();
    }

    @Override
    public void updateUI(final DownloadTask downloadTask, final int from) {
        // Callers on any thread get the parent's updateUI run later on the main thread; the call
        // returns before the UI changes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DownloadMYGameActivity_.super.updateUI(downloadTask, from);
            }

        });
    }

    @Override
    public void updateOpened(final Context context, final String gameId) {
        // The parent's updateOpened runs on a background thread, and errors go to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DownloadMYGameActivity_.super.updateOpened(context, gameId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DownloadMYGameActivity_.FragmentBuilder_, DownloadMYGameActivity>
    {


        @Override
        public DownloadMYGameActivity build() {
            // Builds this subclass so that the wiring above applies, and hands it the arguments
            // collected by FragmentBuilder.
            DownloadMYGameActivity_ fragment_ = new DownloadMYGameActivity_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
