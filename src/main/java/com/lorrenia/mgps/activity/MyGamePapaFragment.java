/*
 * Reads the downloaded games and asks the server which of them have newer versions, both on a
 * background thread, then hands the results to the UI thread through loaded and loadedNewer, which
 * are guarded by the fragment's lock. onUnreadUpdate swaps them into games and newer, refreshes
 * each game's open flag from the database, and redraws the pages, tabs and empty layout.
 * clearUnread marks the shown game as opened and redraws. With no network, or if the version query
 * fails, the empty layout appears and the pages already shown stay.
 */
package com.lorrenia.mgps.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.dto.CheckAppVersionBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.helper.ActivityHelper;
import com.lorrenia.mgps.rpc.RpcClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My games as pages, one a downloaded game, its tab marked while the game is unopened; each page
 * tells the game's version and whether the server has a newer one. Opening a game elsewhere (the
 * unread broadcast) or showing its page clears its mark.
 */
@EFragment(R.layout.fragment_my_game)
public class MyGamePapaFragment extends Fragment {
    @ViewById
    LinearLayout noneLayout;
    @ViewById(R.id.mViewpagerV4)
    ViewPager viewPager;
    @ViewById
    SlidingTabLayout pageIndicator;

    ActivityHelper activityHelper;
    /**
     * Queried from the background thread in loadData.
     */
    RpcClient detailService;

    /** The games shown; the ones a load brings wait in loaded until the UI thread takes them. */
    private final List<DownloadTask> games = new ArrayList<DownloadTask>();
    /**
     * Non-null only between a finished load and the next onUnreadUpdate; read and written under
     * the fragment's lock.
     */
    private List<DownloadTask> loaded;
    /**
     * Ids with a newer server version, always written together with loaded.
     */
    private Set<String> loadedNewer;
    /**
     * Ids whose page carries the update marker; replaced as a whole on each new load.
     */
    private final Set<String> newer = new HashSet<String>();
    private final GamePages pages = new GamePages();

    @AfterViews
    void afterViews() {
        viewPager.setAdapter(pages);
        // Any page change, by swipe or tab, marks the newly shown game as opened.
        pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                clearUnread();
            }
        });
        loadData();
    }

    /** The finished games, and of those the ones the server has a newer version of. */
    @Background
    void loadData() {
        // Offline, the database is not read at all and the current pages stay behind the empty
        // layout.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            onLoadFailed();
            return;
        }
        List<DownloadTask> mine = DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null);
        // The request carries the ids in the order the database returned the games.
        String[] ids = new String[mine.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mine.get(i).getCrc_link_type_val();
        }
        Set<String> updates = new HashSet<String>();
        try {
            ResultMainBean<List<CheckAppVersionBean>> versions = detailService.getAllAppVersion(
                    RequestBeanUtil.getInstance(getActivity()).getAllMygameVersion(ids));
            // Each server entry is matched against every game with the same id; with two entries
            // and five games that is ten comparisons, and a set holds each id once however often
            // it matches.
            for (CheckAppVersionBean v : versions.getMessages().getData()) {
                for (DownloadTask task : mine) {
                    // The server's version pair is passed first and the local pair second.
                    if (task.getCrc_link_type_val().equals(v.getCrc_link_type_val())
                            && UtilsMy.cheekNeedUpdate(v.getVer(), v.getVer_name(), task.getVer(), task.getVer_name())) {
                        updates.add(task.getCrc_link_type_val());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, a null answer included, drops the whole load, so games and newer keep
            // their old contents.
            onLoadFailed();
            return;
        }
        // Both fields change inside one lock so onUnreadUpdate cannot take a new list with the old
        // update ids.
        synchronized (this) {
            loaded = mine;
            loadedNewer = updates;
        }
        onUnreadUpdate();
    }

    @Background
    void reloadData() {
        loadData();
    }

    /** Shows the games and their tabs, each unopened one marked. */
    @UiThread
    void onUnreadUpdate() {
        synchronized (this) {
            // A null loaded means no load has finished since the last call, as when clearUnread
            // redraws; then only the open flags are refreshed.
            if (loaded != null) {
                games.clear();
                games.addAll(loaded);
                newer.clear();
                newer.addAll(loadedNewer);
                loaded = null;
            }
            for (DownloadTask task : games) {
                DownloadTask stored = DownloadTaskManager.getInstance().getByGameId(task.getCrc_link_type_val());
                // The flag comes from the stored task, so a game opened elsewhere loses its mark;
                // a game missing from the database counts as unopened.
                task.setOpen(stored != null && stored.isOpen());
            }
            // getItemPosition returns POSITION_NONE, so every page is rebuilt with its current
            // title and marker.
            pages.notifyDataSetChanged();
            // Handing the pager to the indicator again redraws the tabs, whose titles carry the
            // unopened mark.
            pageIndicator.setViewPager(viewPager);
            noneLayout.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @UiThread
    void onLoadFailed() {
        noneLayout.setVisibility(View.VISIBLE);
    }

    /** The game of the page shown counts as seen. */
    @UiThread
    void clearUnread() {
        // With no games, the current index 0 fails this check and nothing happens.
        if (viewPager.getCurrentItem() < games.size()) {
            DownloadTask task = games.get(viewPager.getCurrentItem());
            // Games already opened skip the database write and the redraw.
            if (!task.isOpen()) {
                DownloadTaskManager.getInstance().updateOpen(task.getCrc_link_type_val(), true);
                onUnreadUpdate();
            }
        }
    }

    @Click
    void setNetwork() {
        activityHelper.setNetwork();
    }

    @Click
    void updateImg() {
        reloadData();
    }

    private class GamePages extends PagerAdapter {
        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            DownloadTask task = games.get(position);
            // A game named Foo shows as "Foo •" until it is opened and as "Foo" after that.
            return task.isOpen() ? task.getShowName() : task.getShowName() + " •";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DownloadTask task = games.get(position);
            TextView page = new TextView(container.getContext());
            // The page shows the name and version name, plus the update text when the id is in
            // newer.
            page.setText(task.getShowName() + " " + task.getVer_name()
                    + (newer.contains(task.getCrc_link_type_val()) ? " 有更新" : ""));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and re-creates all of
            // them.
            return POSITION_NONE;
        }
    }
}
