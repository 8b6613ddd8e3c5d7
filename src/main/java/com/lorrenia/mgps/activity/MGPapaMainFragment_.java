/*
 * Extends MGPapaMainFragment by filling its preference, string and RPC client fields, finding its
 * views and wiring clicks, and moving many of its methods onto other threads. During onCreate this
 * fragment's notifier is installed so init_ can register the fragment as a view listener;
 * onViewCreated then fires that notifier, which runs onViewChanged and finally afterViews. Most
 * UI-updating overrides post the inherited call to the main thread through handler_, while the
 * database and banner loaders run the inherited call on BackgroundExecutor. builder creates
 * instances carrying a Bundle of arguments.
 */
package com.lorrenia.mgps.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient_;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGPapaMainFragment_
    extends MGPapaMainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; null before it and after onDestroyView, when findViewById
     * returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread called
     * the override.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared notifier for this fragment's one so the registration in
        // init_ lands there; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the preference, string and client fields are already set
        // when the inherited onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view wins; the default layout is inflated only when super returns null,
        // with attachToRoot false because the returned view is attached to the container by the
        // fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mgpapa_mainfragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so view lookups return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Uses getActivity, so it needs the fragment attached; onCreate is only reached after attach.
     * Both strings are read once here.
     */
    private void init_(Bundle savedInstanceState) {
        prefDef = new PrefDef_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectException = resources_.getString(R.string.connect_server_excption);
        recommendClient = new RpcClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners in this fragment's notifier, which includes this
        // fragment from init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MGPapaMainFragment_.FragmentBuilder_ builder() {
        return new MGPapaMainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may return null; each click listener below is set only when its view exists.
        movetoTop = ((ImageView) hasViews.findViewById(R.id.movetoTop));
        round_point = ((ImageView) hasViews.findViewById(R.id.round_point));
        gridView = ((GridViewWithHeaderAndFooter) hasViews.findViewById(R.id.gridView));
        monkey_icon = ((ImageView) hasViews.findViewById(R.id.monkey_icon));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        searchBack = ((TextView) hasViews.findViewById(R.id.searchBack));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        {
            // relodingimag, share and setNetwork views are not kept in fields; only their click
            // listeners are attached.
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        relodingimag();
                    }

                });
            }
        }
        if (monkey_icon!= null) {
            monkey_icon.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    monkey_icon();
                }

            });
        }
        if (movetoTop!= null) {
            movetoTop.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    movetoTop();
                }

            });
        }
        {
            View view = hasViews.findViewById(R.id.share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        share();
                    }

                });
            }
        }
        if (searchBack!= null) {
            searchBack.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    searchBack();
                }

            });
        }
        {
            View view = hasViews.findViewById(R.id.setNetwork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        setNetwork();
                    }

                });
            }
        }
        // Called last, so afterViews sees every view field and click listener already set.
        afterViews();
    }

    @Override
    public void updateBanner(final List<BannerBean> bannerBeanListB) {
        // post queues the inherited call even when already on the main thread, so it runs after
        // the current message, not inside this call; the argument is captured as a final variable.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.updateBanner(bannerBeanListB);
            }
        });
    }

    @Override
    public void showLoding() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.showLoding();
            }
        });
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.showLodingFailed();
            }
        });
    }

    @Override
    public void timeTickShow() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.timeTickShow();
            }
        });
    }

    @Override
    public void lodingDataFromNet() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.lodingDataFromNet();
            }
        });
    }

    /**
     * Same posting pattern; all fourteen lists are handed unchanged to the inherited method on the
     * main thread.
     */
    @Override
    public void updateAllViews(final List<RecomDatabean> guessYouLikes, final List<RecomDatabean> toptip, final List<RecomDatabean> gamerecommend_left, final List<RecomDatabean> gamerecommend_right, final List<RecomDatabean> gamerecommend_top, final List<RecomDatabean> gameinterest_top, final List<RecomDatabean> gameinterest_middle, final List<RecomDatabean> gameinterest_bottom, final List<RecomDatabean> gameinterest_more, final List<RecomDatabean> gamebroadcast_top, final List<RecomDatabean> gamebroadcast_bottom, final List<RecomDatabean> gamebroadcast_more, final List<BannerBean> bannerBeans, final List<RecomDatabean> recentlysN) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.updateAllViews(guessYouLikes, toptip, gamerecommend_left, gamerecommend_right, gamerecommend_top, gameinterest_top, gameinterest_middle, gameinterest_bottom, gameinterest_more, gamebroadcast_top, gamebroadcast_bottom, gamebroadcast_more, bannerBeans, recentlysN);
            }
        });
    }

    @Override
    public void updateFastEntry(final List<RecomDatabean> fastentry) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.updateFastEntry(fastentry);
            }
        });
    }

    @Override
    public void time24Show() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.time24Show();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.netWorkException();
            }
        });
    }

    @Override
    public void showMain() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.showMain();
            }
        });
    }

    /**
     * The task and the from value reach the inherited updateUI unchanged, but later on the main
     * thread.
     */
    @Override
    public void updateUI(final DownloadTask downloadTask, final int from) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.updateUI(downloadTask, from);
            }
        });
    }

    @Override
    public void updateGuessYouLikes(final List<RecomDatabean> guessyoulik) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.updateGuessYouLikes(guessyoulik);
            }
        });
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void updateRecently(final List<RecomDatabean> recentData) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGPapaMainFragment_.super.updateRecently(recentData);
            }
        });
    }

    @Override
    public void saveBannerToDB(final List<BannerBean> bannerBeanListB) {
        // Runs the inherited save off the calling thread; any Throwable is passed to the default
        // uncaught-exception handler with the worker thread, so failures are reported there
        // instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragment_.super.saveBannerToDB(bannerBeanListB);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background pattern as saveBannerToDB, for the inherited database load.
     */
    @Override
    public void loadDBDate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragment_.super.loadDBDate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background pattern, for the inherited banner load.
     */
    @Override
    public void lodeBannerDate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGPapaMainFragment_.super.lodeBannerDate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments through the inherited builder methods; build returns the subclass typed
     * as MGPapaMainFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MGPapaMainFragment>
    {


        @Override
        public MGPapaMainFragment build() {
            MGPapaMainFragment_ fragment_ = new MGPapaMainFragment_();
            // Arguments are attached before the fragment is returned, so they are in place before
            // it is added and created.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
