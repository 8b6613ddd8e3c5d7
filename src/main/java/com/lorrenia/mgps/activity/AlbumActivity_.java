/*
 * Extends AlbumActivity to fill its fields before it runs and to move its work onto the right
 * threads. During onCreate it sets the error texts and rpcClient, binds the list, back icon and
 * title views once the layout is set, and then calls afterViews. The list-update and error methods
 * are posted to the main looper, and getModuleData runs on BackgroundExecutor, so loading can
 * start from the UI thread and its results can return from a worker thread. IntentBuilder_ starts
 * the activity from a Context or a support Fragment.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.AlbumAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.LargeModuleListBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumActivity_
    extends AlbumActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its view listener. Every setContentView override fires it, which runs
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread whichever thread
     * calls the overrides.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ lands on it. The previous
        // notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the error texts and rpcClient are already set when the
        // superclass's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored, and binding still works because
        // setContentView notifies this instance's own notifier directly.
        setContentView(R.layout.category_common_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        // A fresh client is made for each activity instance and bound to it as context.
        rpcClient = new RpcClient_(this);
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

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static AlbumActivity_.IntentBuilder_ intent(Context context) {
        return new AlbumActivity_.IntentBuilder_(context);
    }

    public static AlbumActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AlbumActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null, and the cast passes it through, so afterViews must tolerate a
        // layout without these views. afterViews runs only after all three fields are assigned.
        commonListView = ((XListView) hasViews.findViewById(R.id.commonListView));
        img_iconback = ((ImageView) hasViews.findViewById(R.id.img_iconback));
        top_title = ((TextView) hasViews.findViewById(R.id.top_title));
        afterViews();
    }

    @Override
    public void updateUI(final List<CommonListDataBean> page) {
        // The update runs later, not before updateUI returns. The page list is captured by
        // reference, so any change made to it before run executes is what gets shown.
        handler_.post(new Runnable() {

            public void run() {
                AlbumActivity_.super.updateUI(page);
            }

        }
        );
    }

    @Override
    public void updateListFooter() {
        handler_.post(new Runnable() {

            public void run() {
                AlbumActivity_.super.updateListFooter();
            }

        }
        );
    }

    @Override
    public void noMore() {
        handler_.post(new Runnable() {

            public void run() {
                AlbumActivity_.super.noMore();
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {

            public void run() {
                AlbumActivity_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {

            public void run() {
                AlbumActivity_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void getModuleData() {
        // Moves loading off the caller's thread. Its results come back through the posted UI
        // methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AlbumActivity_.super.getModuleData();
                } catch (final Throwable e) {
                    // Errors are handed to the default uncaught-exception handler instead of being
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for AlbumActivity_. The fragment constructor routes results to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlbumActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlbumActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Takes the fragment's activity as context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), AlbumActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment. With an Activity context, it goes
            // to that activity. Any other context can only start the activity, so requestCode is
            // not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
