/*
 * Wires ArenaFindRoomDailogActivity to the arena_findroom_dialog layout: the launch extra "group"
 * fills historyGroups, setContentView binds the title, buttons, inputs, history list and toggles,
 * and afterView runs once they are bound. Tapping the empty-history text collapses the history,
 * and tapping the arrow toggles it. The nested builder puts the history list into the Intent under
 * the same key injectExtras_ reads back, and routes results to a fragment or activity.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.dto.ArenaDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArenaFindRoomDailogActivity_
    extends ArenaFindRoomDailogActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans = new HashMap<Class<?> , Object>();
    /**
     * Read by injectExtras_ and written by setGroup; both sides must use this key.
     */
    public final static String EXTRA_GROUP = "group";

    public static ArenaFindRoomDailogActivityBuilder intentBuilder(Context context) {
        return new ArenaFindRoomDailogActivityBuilder(context);
    }

    public static ArenaFindRoomDailogActivityBuilder intentBuilder(Fragment fragment) {
        return new ArenaFindRoomDailogActivityBuilder(fragment);
    }

    /**
     * Called before super.onCreate, so historyGroups is set and this activity listens on
     * viewInjector before the layout is applied.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_GROUP)) {
                // The Serializable is cast unchecked to a list of ArenaDataBean; without the key
                // historyGroups keeps its earlier value.
                historyGroups = ((ArrayList<ArenaDataBean> ) extras_.getSerializable(EXTRA_GROUP));
            }
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change notifications to this activity's notifier while it initialises
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout fires notifyViewChanged, which binds the views below and then calls
        // afterView.
        setContentView(R.layout.arena_findroom_dialog);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title and list ids come from com.calrarex.mix.R, while the other ids come from the
        // app's own R class.
        historyTitle = ((TextView) hasViews.findViewById(com.calrarex.mix.R.id.title));
        cancelButton = ((StrokeTextView) hasViews.findViewById(R.id.cancel));
        confirmButton = ((StrokeTextView) hasViews.findViewById(R.id.ok));
        roomNumberInput = ((EditText) hasViews.findViewById(R.id.room_edit));
        passwordInput = ((EditText) hasViews.findViewById(R.id.password_edit));
        historyList = ((ListView) hasViews.findViewById(com.calrarex.mix.R.id.listView));
        emptyHistoryText = ((TextView) hasViews.findViewById(R.id.no_his_txt));
        arrowIcon = ((ImageView) hasViews.findViewById(R.id.show_his));
        // Listeners are attached only when the view exists in the current layout, so a layout
        // lacking either id skips that handler.
        if (emptyHistoryText!= null) {
            emptyHistoryText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArenaFindRoomDailogActivity_.this.collapseHistory();
                }

            }
            );
        }
        if (arrowIcon!= null) {
            arrowIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArenaFindRoomDailogActivity_.this.toggleHistory();
                }

            }
            );
        }
        // Runs after all lookups, so afterView can fill historyList from historyGroups with the
        // views in place.
        afterView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later content change re-runs the binding and afterView as well.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replaced Intent re-reads "group", so historyGroups follows the newest Intent.
        injectExtras_();
    }

    public static class ArenaFindRoomDailogActivityBuilder
        extends ActivityIntentBuilder<ArenaFindRoomDailogActivityBuilder>
    {

        private Fragment fragment;

        public ArenaFindRoomDailogActivityBuilder(Context context) {
            super(context, ArenaFindRoomDailogActivity_.class);
        }

        public ArenaFindRoomDailogActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), ArenaFindRoomDailogActivity_.class);
            this.fragment = fragment;
        }

        public ArenaFindRoomDailogActivityBuilder setGroup(ArrayList<ArenaDataBean> group) {
            // The list is stored as a Serializable extra and read back with getSerializable in
            // injectExtras_.
            return super.extra(EXTRA_GROUP, group);
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the fragment when one was given, to an Activity context with the saved
            // options otherwise, and a plain context starts the activity with no result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
