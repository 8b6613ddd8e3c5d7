/*
 * Shows all forum groups as tabbed pages, one ForumsFragment per group, and keeps a list of
 * followed forums that is handed back to the caller as the activity result. initAll reads the
 * followed list from the launching intent, styles the tabs and pager, then fetches the groups. The
 * reply fills the pager adapter, and its is_follow flags overwrite entries in the followed list.
 * Follow changes arriving through onActivityResult or restoreState update both the list and every
 * group fragment. A bit-flag load state drives the loading view, and once the groups have loaded
 * that state no longer changes.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.callback.BundleCallback;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.SlidingTabForumLayout;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData.ForumForumGroupData;
import com.lorrenia.mgps.dto.ForumData.ForumForumGroupsData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.fragment.ForumsFragment;
import com.lorrenia.mgps.rpc.ForumApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BundleCallback so restoreState can receive saved state holding a forum whose follow
 * state changed.
 */
public class ForumAllActivity extends FragmentActivity implements BundleCallback {

    SlidingTabForumLayout tabLayout;

    ViewPager viewPager;

    ForumApi forumApi;
    PagerAdapter pagerAdapter;
    // Load state bit flags; every error state carries the 0x10 bit.
    private final int STATE_IDLE = 0x00;
    private final int STATE_ERROR = 0x10;

    private final int STATE_LOADED = 0x20;

    private final int STATE_NET_ERROR = 0x11;

    private final int STATE_FETCHING = 0x12;
    /**
     * NET_ERROR, FETCHING and LOAD_FAILED each add a low bit to 0x10, so ORing two of them gives a
     * mix that hasState can test: after FETCHING, NET_ERROR gives 0x13 and LOAD_FAILED gives 0x1A.
     */
    private final int STATE_LOAD_FAILED = 0x18;
    /**
     * Current combination of flags; once STATE_LOADED is set it stays, because updateLoadState
     * ignores every later call.
     */
    private int loadState = STATE_IDLE;
    ForumLoadingView loadingView;
    TextView titleView;
    ImageView headerImage;

    /**
     * Followed forums returned to the caller by returnFollowedResult; changes made through
     * addFollowed keep at most one entry per fid.
     */
    List<ForumBean> followedForums = new ArrayList<ForumBean>();
    /**
     * Groups from the last non-empty server reply; null until then, which keeps the tab strip
     * hidden.
     */
    List<ForumForumGroupData> forumGroups;

    /**
     * Order matters: the followed list must exist before loading, because syncFollowedFromGroups
     * merges the reply into it, and the views must be set up before loadAll touches them. Every
     * step dereferences the view fields and forumApi, so these must be assigned first.
     */
    void initAll() {
        readFollowedForums();
        setupViews();
        loadAll();
    }

    /**
     * Tabs show only for two or more groups; up to four tabs are stretched to share the width,
     * while more are not stretched. With one group or none the strip is hidden.
     */
    void updateTabVisibility() {
        if (null != forumGroups && forumGroups.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            if (forumGroups.size() <= 4) {
                tabLayout.setShouldExpand(true);
            } else {
                tabLayout.setShouldExpand(false);
            }
        } else {
            tabLayout.setShouldExpand(true);
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.notifyDataSetChanged();

    }

    private void setupViews() {
        titleView.setText("全部专区");
        tabLayout.setIndicatorRatioH(.8f);
        // 16dp and 14dp are converted to pixels for the screen density; at density 2.0 that gives
        // 32px padding and 28px text.
        tabLayout.setTabPaddingLeftRight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics()));
        tabLayout.setDividerColor(Color.TRANSPARENT);
        tabLayout.setIndicatorColor(Color.parseColor("#ffF28A2A"));
        tabLayout.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
                        .getDisplayMetrics()));
        // The adapter starts with no groups, so the pager stays empty until setForumGroups fills
        // it.
        pagerAdapter = new ForumGroupPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby groups does not rebuild their views.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager);
        updateTabVisibility();

    }


    /**
     * Resets to IDLE first so flags left over from an earlier failed attempt are cleared, then
     * marks fetching and runs the request; the retry listeners in updateLoadState call back here.
     */
    private void loadAll() {
        updateLoadState(STATE_IDLE);
        markFetching();
        loadForumGroups();
    }

    private void markFetching() {
        updateLoadState(STATE_FETCHING);
    }

    /**
     * Combines the new flag with the current one and picks the loading view state from the result.
     * Example: after loadAll the state is 0x12; LOAD_FAILED makes it 0x1A, which matches 26 and
     * shows the failure message. NET_ERROR instead makes it 0x13, which fails the 27 and 26 tests
     * but contains 0x11, so the network-error view is shown. Each error branch then collapses the
     * state to STATE_ERROR.
     */
    void updateLoadState(int loadState) {

        // Once loaded, later failures or resets are ignored, including those from reloads.
        if (this.loadState == STATE_LOADED) {
            return;
        }

        if (loadState == STATE_LOADED) {

            this.loadState = STATE_LOADED;
            loadingView.setLoadingState(2);
        } else if (loadState == STATE_IDLE) {
            this.loadState = STATE_IDLE;
            loadingView.reset();
            loadingView.setLoadingState(1);
        } else {
            // FETCHING alone gives 0x12, which matches none of the tests below, so only the flag
            // is recorded.
            this.loadState |= loadState;
            if (hasState(-11)) {
                this.loadState = STATE_ERROR;
                loadingView.setListener(new ForumLoadingView.LoadingListener() {
                    @Override
                    public void onEvent(View view) {
                        super.onEvent(view);
                    }

                    @Override
                    public void onReloading() {
                        loadAll();
                    }
                });
                loadingView.setLoadingState(9);
            } else {
                if (hasState(27) || hasState(26)) {
                    this.loadState = STATE_ERROR;
                    loadingView.setFailedMsg("加载失败，再试试吧~");
                    loadingView.setListener(new ForumLoadingView.LoadingListener() {

                        @Override
                        public void onReloading() {
                            loadAll();
                        }
                    });
                    loadingView.setLoadingState(16);
                } else if (hasState(STATE_NET_ERROR)) {
                    this.loadState = STATE_ERROR;
                    loadingView.setListener(new ForumLoadingView.LoadingListener() {

                        @Override
                        public void onEvent(View view) {
                            super.onEvent(view);
                        }

                        @Override
                        public void onReloading() {
                            loadAll();
                        }
                    });
                    loadingView.setLoadingState(9);
                }
            }
        }
    }

    void showToast(String text) {
        ToastUtils.getInstance(this).showToastSystem(text);
    }

    @Override
    public void restoreState(Bundle inState) {
        // Acts only when the saved state holds a non-empty JSON forum under followChangedBean; the
        // empty default skips the update.
        if (inState != null) {
            String bean = inState.getString("followChangedBean", "");
            if (StringUtils.isNotEmpty(bean)) {
                ForumBean f = JsonMapper.getInstance().fromJson(bean, ForumBean.class);
                updateForumFollow(f);
            }

        }
    }

    /**
     * Updates the activity's own list first, then each group fragment. Because getItem creates and
     * caches a fragment for any position not yet built, this loop ensures every group's fragment
     * exists and has received the change.
     */
    void updateForumFollow(ForumBean forum) {
        updateFollowState(forum);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) viewPager
                    .getAdapter();
            Fragment fragment = fragmentPagerAdapter.getItem(i);
            if (fragment instanceof ForumsFragment) {
                ForumsFragment forumsFragment = (ForumsFragment) fragment;
                forumsFragment.updateFollowState(forum);
            }

        }
    }

    /**
     * A null or empty reply leaves the current groups and pager untouched; otherwise the pager is
     * refreshed before the followed list is synced from the groups.
     */
    void setForumGroups(List<ForumForumGroupData> forumGroups) {
        if (forumGroups == null || forumGroups.size() == 0) {
            return;
        }
        this.forumGroups = forumGroups;
        refreshPagerAdapter();
        syncFollowedFromGroups();
    }

    /**
     * A null parse falls back to an empty list; if parsing throws, the list keeps its earlier
     * value, which at first is the empty list from the field.
     */
    public void readFollowedForums() {
        try {
            followedForums = ForumUtil.parseForumList(getIntent().getStringExtra(
                    "key_forum_followed_list"));
            if (followedForums == null) {
                followedForums = new ArrayList<ForumBean>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null forum is ignored; otherwise its is_follow flag decides whether it is added or
     * removed.
     */
    void updateFollowState(ForumBean forum) {
        if (forum != null) {
            if (forum.is_follow()) {
                addFollowed(forum);
            } else {
                removeFollowed(forum);
            }
        }
    }


    /**
     * True when every bit of the mask is set: with a state of 0x1A, hasState(0x18) is true but
     * hasState(0x11) is false, because bit 0x01 is missing.
     */
    boolean hasState(int loadState) {
        return (this.loadState & loadState) == loadState;
    }

    /**
     * Without a connection no request is made; a toast appears and NET_ERROR is recorded. A user
     * without an account is sent as uid 0 with an empty token. Error code 0 counts as success; any
     * other code, a null response, missing data or an exception records LOAD_FAILED.
     */
    void loadForumGroups() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            try {
                RequestBeanUtil.getInstance(this);
                String device_id = RequestBeanUtil.getInstance(this).getImei();
                int uid = 0;
                String token = "";
                AccountBean accountBean = AccountUtil_.getInstance_(this).getAccountData();
                if (accountBean != null) {
                    uid = accountBean.getUid();
                    token = accountBean.getToken();
                }
                ForumResponse<ForumForumGroupsData> res = forumApi.getForumGroups(uid, token,
                        device_id);
                if (res != null && res.getError() == 0) {
                    ForumForumGroupsData data = res.getData();
                    if (data == null || data.getList() == null) {
                        updateLoadState(STATE_LOAD_FAILED);
                    } else {
                        // An empty list is still marked loaded here, though setForumGroups then
                        // keeps the old groups.
                        setForumGroups(data.getList());
                        updateLoadState(STATE_LOADED);
                    }
                } else {
                    updateLoadState(STATE_LOAD_FAILED);
                }
            } catch (Exception e) {
                updateLoadState(STATE_LOAD_FAILED);
                e.printStackTrace();
            }
        } else {
            showToast(getString(R.string.net_connect_failed));
            updateLoadState(STATE_NET_ERROR);
        }
    }

    /**
     * Removing first keeps one entry per fid and moves a re-followed forum to the end of the list.
     */
    void addFollowed(ForumBean forum) {
        if (followedForums == null) {
            followedForums = new ArrayList<ForumBean>();
        }
        removeFollowed(forum);
        followedForums.add(forum);
    }

    /**
     * Jumps back to the first page and rebinds the tab strip so it reads the new titles;
     * visibility is updated even when there are no groups.
     */
    void refreshPagerAdapter() {
        if (forumGroups != null && forumGroups.size() != 0) {
            ((ForumGroupPagerAdapter) pagerAdapter).setGroups(forumGroups);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
            tabLayout.setViewPager(viewPager);
        }
        updateTabVisibility();
    }

    /**
     * Removes only the first entry with the same fid, then stops.
     */
    void removeFollowed(ForumBean forum) {
        if (followedForums == null) {
            followedForums = new ArrayList<ForumBean>();
        }
        if (followedForums.size() > 0) {
            for (int i = 0; i < followedForums.size(); i++) {
                if (followedForums.get(i).getFid() == forum.getFid()) {
                    followedForums.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * The result is set before finish so the caller receives the followed list.
     */
    void finishWithResult() {
        returnFollowedResult();
        finish();
    }

    /**
     * Flattens every group's forums and lets each server is_follow flag override the list read
     * from the intent; forums the server does not mention keep their earlier state.
     */
    void syncFollowedFromGroups() {
        List<ForumBean> forums = new ArrayList<ForumBean>();
        for (int i = 0; forumGroups != null && i < forumGroups.size(); i++) {
            forums.addAll(forumGroups.get(i).getList());
        }
        if (forums == null || forums.size() == 0) {
            return;
        }
        for (int i = 0; i < forums.size(); i++) {
            ForumBean forum = forums.get(i);
            if (forum.is_follow()) {
                addFollowed(forum);
            } else {
                removeFollowed(forum);
            }
        }
    }

    /**
     * The caller receives result code 2, with the followed forums as JSON under followedForums.
     */
    void returnFollowedResult() {
        Intent data = new Intent();
        String list = ForumUtil.toJson(followedForums);
        data.putExtra("followedForums", list);
        setResult(2, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data carries a follow change. A full JSON forum under
        // followChangedForum is preferred; otherwise a forum is built from just the fid (default
        // 0) and the follow flag.
        if (resultCode == 1 && data != null) {
            String list = data.getStringExtra("followedForums");
            int fid = data.getIntExtra("followChangedForumFid", 0);
            boolean isFollow = data.getBooleanExtra(
                    "followChangedForumIsFollow", false);

            String bean = data.getStringExtra("followChangedForum");
            ForumBean f = new ForumBean();
            if (StringUtils.isNotEmpty(bean)) {
                f = JsonMapper.getInstance().fromJson(bean, ForumBean.class);
            } else {
                f.setFid(fid);
                f.setIs_follow(isFollow);
            }
            updateForumFollow(f);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not get it.
        returnFollowedResult();
        super.onBackPressed();
    }

    /**
     * One page per group; the adapter keeps its own list of created fragments, indexed by page
     * position.
     */
    class ForumGroupPagerAdapter extends FragmentPagerAdapter {
        private List<ForumForumGroupData> groups;
        /**
         * Shared by the pager and updateForumFollow through getItem, so both see the same fragment
         * instances.
         */
        private List<Fragment> fragments = new ArrayList<Fragment>();

         public ForumGroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setGroups(List<ForumForumGroupData> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups != null ? groups.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // With no groups there is nothing to build, and null is returned.
            if (groups == null || groups.size() == 0) {
                return null;
            }

            // Fragments are created once per position and reused afterwards.
            if (position < fragments.size() && fragments.get(position) != null) {
                return fragments.get(position);
            } else {
                // Fragments are stored at their own position; skipped positions hold null until
                // they are requested.
                Fragment fragment = ForumsFragment.create(groups.get(position),
                        position);
                // Example: requesting position 2 with an empty cache adds three nulls, then set
                // replaces the one at index 2.
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                fragments.set(position, fragment);
                return fragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title when no groups are set.
            return groups != null && groups.size() != 0 ? groups.get(position)
                    .getGroup_title() : super.getPageTitle(position);
        }
    }

}
