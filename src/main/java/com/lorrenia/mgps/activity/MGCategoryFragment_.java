/*
 * Generated wiring for the category fragment. onCreate loads two error strings and an RpcClient,
 * onCreateView keeps the root view in contentView_, and onViewCreated fires the view-changed
 * notice. onViewChanged then binds the two grids, the search layout and two labels and calls
 * afterViews. getCategoryData runs the parent's fetch on BackgroundExecutor, while updateList and
 * the two exception methods post the parent's versions to the main looper, so results always reach
 * the views on the UI thread.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CategorySimpleAdapter;
import com.lorrenia.mgps.adapter.CategorySpecialAdapter;
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.dto.CategoryBean;
import com.lorrenia.mgps.dto.CategoryDataBean;
import com.lorrenia.mgps.dto.CategorySimpleBean;
import com.lorrenia.mgps.dto.CategorySpecialBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.pref.FragmentCallBack;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGCategoryFragment_
    extends MGCategoryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and
     * findViewById then returns null.
     */
    private View contentView_;
    /**
     * Main-looper handler that posts updateList and both exception methods onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings and rpcClient are ready for whatever the
        // parent does there; the fragment must already be attached, since init_ calls
        // getActivity().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is the default layout
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_category_fragment_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before the parent's teardown, so view lookups return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent's onViewCreated, so onViewChanged finds contentView_ set and
        // the layout complete.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read once here and kept in fields, so later error handlers do not need
        // the activity's resources.
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        rpcClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridViewGame = ((MyGridView) hasViews.findViewById(R.id.gridViewGame));
        gridViewCharacter = ((MyGridView) hasViews.findViewById(R.id.gridViewCharacter));
        lLayout_search = ((LinearLayout) hasViews.findViewById(R.id.lLayout_search));
        textViewSimple = ((TextView) hasViews.findViewById(R.id.textViewSimple));
        textViewSpecial = ((TextView) hasViews.findViewById(R.id.textViewSpecial));
        // afterViews follows all five lookups, so every field is bound when it runs.
        afterViews();
    }

    @Override
    public void updateList(final List<CategorySimpleBean> categorySimpleBean, final List<CategorySpecialBean> categorySpecialBean) {
        // Both lists are final so the Runnable can capture them; the parent's update then runs on
        // the UI thread whichever thread called.
        handler_.post(new Runnable() {

            public void run() {
                MGCategoryFragment_.super.updateList(categorySimpleBean, categorySpecialBean);
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        // Posted like updateList, so a failed request can report from the worker thread.
        handler_.post(new Runnable() {

            public void run() {
                MGCategoryFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {

            public void run() {
                MGCategoryFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void getCategoryData() {
        // The parent's fetch runs on a worker thread; its results come back through the posted
        // methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MGCategoryFragment_.super.getCategoryData();
                } catch (final Throwable e) {
                    // Any throwable is passed to the default uncaught handler instead of vanishing
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
