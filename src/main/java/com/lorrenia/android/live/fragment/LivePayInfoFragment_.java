/*
 * Hooks LivePayInfoFragment up to its layout through AndroidAnnotations' view-change notifier.
 * onCreate registers this fragment on its own notifier, and onCreateView inflates the layout.
 * onViewCreated then fires the notifier, whose onViewChanged looks up each view field, attaches
 * the two retry click handlers and runs afterViews. The overridden UI-state methods post the
 * parent's version to a main-thread Handler, so network callbacks may call them from any thread.
 * Instances are made through builder().
 */
package com.lorrenia.android.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LivePayInfoFragment_
        extends LivePayInfoFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    /**
     * Tied to the main looper. Posted work runs later even when the caller is already on the main
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so lookups work only
        // between those two points.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so registration attaches this fragment to
        // onViewChangedNotifier_. Afterwards the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's default onCreateView returns null, so the layout is inflated here unless the
        // parent supplies a view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.live_pay_info_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops reaching the destroyed view tree.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before afterViews, which uses them right away, as do the status
        // methods.
        relodingimag = (ImageView) hasViews.findViewById(R.id.relodingimag);
        allCharm = (TextView) hasViews.findViewById(R.id.allCharm);
        loding_faile = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
        noData = (TextView) hasViews.findViewById(R.id.noData);
        mPtrFrame = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        loding_layout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
        rankListView = (XListView2) hasViews.findViewById(R.id.rankListView);
        hasUsedMoney = (TextView) hasViews.findViewById(R.id.hasUsedMoney);
        {
            View view = hasViews.findViewById(R.id.relodingimag);
            // A click handler is attached only when the view exists in the inflated layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LivePayInfoFragment_.this.relodingimag();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mg_loading);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LivePayInfoFragment_.this.mg_loading();
                    }

                });
            }
        }
        // Runs last, after all fields and click handlers are bound.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what triggers onViewChanged, so binding waits until the view exists.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void noMore() {
        // Posted to the main thread like the other UI-state overrides below.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LivePayInfoFragment_.super.noMore();
            }

        });
    }

    @Override
    public void showLoding() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LivePayInfoFragment_.super.showLoding();
            }

        });
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LivePayInfoFragment_.super.showLodingFailed();
            }

        });
    }

    @Override
    public void showMain() {
        // The parent's showMain runs later, so code that follows a showMain call in the parent
        // still sees the old visibility.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LivePayInfoFragment_.super.showMain();
            }

        });
    }

    @Override
    public void updateListFooter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LivePayInfoFragment_.super.updateListFooter();
            }

        });
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LivePayInfoFragment> {

        @Override
        public LivePayInfoFragment build() {
            // Creates the subclass so view binding takes place, and passes the arguments collected
            // by the builder.
            LivePayInfoFragment_ fragment_ = new LivePayInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
