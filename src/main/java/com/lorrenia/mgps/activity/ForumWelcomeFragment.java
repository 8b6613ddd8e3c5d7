/*
 * Builds and keeps the forum home list: a pull-to-refresh list showing a live entry, banner
 * blocks, followed or recommended forums, and paged posts. Data comes first from the
 * ForumDbManager cache (loadCache) and then from ForumApi and BannerApi calls (refreshData). Both
 * paths write into the shared volatile lists and ad blocks, and buildItems then rebuilds the flat
 * items list from that state and hands it to the ForumAdapter. loadFlags collects load results so
 * updateLoadState can switch the ForumLoadingView between loading, loaded and failed. Adapter
 * callbacks handle follow, praise, the post menu and video playback, with video commands passed to
 * the host activity as ForumWelcomeCallback bundles.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseAppCompatActivity;
import com.MApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.live.Util.LiveHttpUtileChild;
import com.lorrenia.android.live.dto.LiveResponseMain;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.ImageHandler;
import com.lorrenia.mgps.Util.LoginUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.activity.MGMainActivity.MediaCmd;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.adapter.ForumAdapter.Item;
import com.lorrenia.mgps.adapter.ForumAdapter.ItemType;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.common.ForumWelcomeCallback;
import com.lorrenia.mgps.customview.BindDialog;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.OnRefreshListener;
import com.lorrenia.mgps.customview.PostMenuBuilder;
import com.lorrenia.mgps.customview.PostPopupMenu;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.db.manager.ForumDbManager;
import com.lorrenia.mgps.db.tables.ForumTable;
import com.lorrenia.mgps.dialog.ConfirmDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerDataBannerBean;
import com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerDataBannerCellBean;
import com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerMessagesData;
import com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerRequestBean;
import com.lorrenia.mgps.dto.ForumBannerBean.ForumBannerResponseBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumBean.ForumEvent;
import com.lorrenia.mgps.dto.ForumBean.ForumPostsBean;
import com.lorrenia.mgps.dto.ForumBean.ForumProfilePostUserInfoBean;
import com.lorrenia.mgps.dto.ForumBean.ForumTopicBean;
import com.lorrenia.mgps.dto.ForumBean.ForumWelcomeAdBean;
import com.lorrenia.mgps.dto.ForumData.ForumForumFollowData;
import com.lorrenia.mgps.dto.ForumData.ForumForumWelcomeData;
import com.lorrenia.mgps.dto.ForumData.ForumForumWelcomePostsData;
import com.lorrenia.mgps.dto.ForumData.ForumPostsPraiseData;
import com.lorrenia.mgps.dto.ForumData.ForumProfilePostsData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.dto.LiveFourmTopAd;
import com.lorrenia.mgps.rpc.AccountApi;
import com.lorrenia.mgps.rpc.BannerApi;
import com.lorrenia.mgps.rpc.ForumApi;
import com.ixbevo.sim.statistic.http.StatHttp;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the list's scroll listener in initViews, so every scroll moves the overlay
 * video player and passes auto-play events to a BaseAppCompatActivity host.
 */
public class ForumWelcomeFragment extends ImageHandler.AdFragment implements OnScrollListener
{
    /** 组控件数量 */
    private final int columnCount = 4;
    /** 一级子控件数量 */
    private final int minFollowShowCount = 2;
    /** 会变 */
    private volatile int followShowCount = minFollowShowCount;
    private final int defaultCount = 10;
    private final int topPostCount = 3;
    
    /** 存贮用户关注的分区. **/
    private volatile List<ForumBean> memberForums;
    /** 推荐关注用户. **/
    private volatile List<ForumBean> recommendForums;
    /**
     * Replaced only through setTopicList, which keeps the previous topics when it is given null or
     * an empty list.
     */
    private volatile List<ForumTopicBean> topicList;
    /**
     * Created in initViews and refilled by setHotForums. syncHotForumFollow sets each entry's
     * follow flag from memberForums, and loadData counts this list when deciding whether any
     * cached content exists.
     */
    private volatile List<ForumBean> hotForums;
    
    /**
     * Flat list of adapter rows that buildItems clears and refills on every rebuild. Positions
     * from adapter callbacks such as onPlayVideo index straight into it, so they are valid only
     * until the next rebuild.
     */
    volatile List<Item> items;
    
    /**
     * Every loaded post across pages, in server order. setPosts replaces it for page 1 and appends
     * for later pages, and buildItems splits it around the mid block.
     */
    volatile List<ForumPostsBean> posts;
    
    /**
     * Fills the AD_BLOCK row and also carries the title and sub title of the first ad group.
     */
    volatile ForumWelcomeAdBean adBlockData;
    
    /**
     * Filled from the banner data's mid group by both loadBanner and loadBannerCache. It drives
     * the TOP_BLOCK row.
     */
    volatile ForumWelcomeAdBean topBlockData;
    
    /**
     * Filled from the banner data's top group. A non-empty list adds a MID_BLOCK row and flags the
     * first post shown after it.
     */
    volatile ForumWelcomeAdBean midBlockData;
    
    /** 这个是直播数据. **/
    volatile ForumWelcomeAdBean liveBlockData;
    String forumName;
    
    String forumTag;
    /**
     * Live entry data. init seeds it from the saved live title and sub title so the LIVE row can
     * appear before loadLiveTopAd answers. It is replaced only when that request succeeds.
     */
    private LiveFourmTopAd topAd;
    /**
     * Switched between its states only through updateLoadState, which also installs the retry
     * listener.
     */
    ForumLoadingView loadingView;
    /**
     * Spun by startRefreshAnimation during scroll-to-top and stopped by uiHandler when the list
     * stops refreshing.
     */
    ImageView loadingIcon;
    /**
     * initViews configures it, and many methods here use it without a null check, so it must be
     * set before init runs.
     */
    XListView2 listView;
    /**
     * Holds the last live title and sub title written by buildItems and the hide-ad-block choice
     * read by addAdBlockItem.
     */
    PrefDef_ preferences;
    RelativeLayout actionBarLayout, messageLayout, emptyLayout, searchLayout;
    ImageView backImage;
    TextView titleCenter, messageFlag, messageFlagNoNum;
    ForumAdapter adapter;
    AccountApi forumRepository;
    private final String TAG = ForumWelcomeFragment.class.getSimpleName();
    /** 保存一个当前正在播放视频的位置. **/
    private int playingPosition = -1;
    /** listView中，预留位置占用的项数. **/
    int headerOffset = 0;
    /** 当前页. **/
    private int currentPage = 0;
    /** 正在请求的页，-1 表示已经没有更多. **/
    private int loadingPage = 0;
    /**
     * Its calls return responses directly, so each loader here waits for the server answer before
     * updating any state.
     */
    ForumApi forumApi;
    BannerApi bannerApi;
    /** 初始状态. **/
    private final int stateNone = 0x0000;
    /** 请求数据失败. **/
    private final int stateFailed = 0x0100;
    /** 请求数据成功. **/
    private final int stateLoaded = 0x0200;
    /** 网络失败. **/
    private final int errNetwork = 0x0011;
    /** 广告条失败. **/
    private final int errBannerLoad = 0x0021;
    /** 我的社区请求失败. **/
    private final int errWelcomeLoad = 0x0022;
    /** 帖子数据请求失败. **/
    private final int errPostLoad = 0x0024;
    /** 广告条缓存失败. **/
    private final int errCacheBanner = 0x0041;
    /** 我的社区缓存失败. **/
    private final int errCacheWelcome = 0x0042;
    /** 帖子缓存失败. **/
    private final int errCachePosts = 0x0044;
    /** 加载状态与错误类型的标记值. **/
    private int loadFlags = 0x0000;
    /**
     * Value stored in pendingAction when opening messages needs a login first. runPendingAction
     * then opens messages once the user is logged in.
     */
    private final int actionPost = 0x0001;
    
    /** 登录后需要继续执行的动作. **/
    private int pendingAction = stateNone;
    
    /**
     * Set to the host activity in init and cast to Activity in initViews and showPostMenu. It is
     * null before init, and most methods use it, so they must run after init.
     */
    private Context context;
    /**
     * Callbacks from ForumAdapter rows. Each one either opens another screen or changes shared
     * state and then rebuilds or notifies the list.
     */
    ForumAdapter.Listener adapterListener = new ForumAdapter.Listener()
    {
        @Override
        public void onMyForumsClick()
        {
            // A logged-in user gets the followed list passed along. Anyone else goes to the full
            // forum list.
            if (ForumUtil.isLogin(context))
            {
                ForumUtil.openMyForums(context, memberForums);
            } else
            {
                ForumUtil.openForumList(context);
            }
        }
        
        @Override
        public void onHideBlock(String title)
        {
            ForumWelcomeFragment.this.showHideBlockDialog(title);
        }
        
        @Override
        public void onPlayVideo(int position)
        {
            // position indexes items directly. The cast assumes the row is a video thumbnail row
            // whose data is PostVideoData, as built in addPostItems.
            Item postData = items.get(position);
            Item.PostVideoData postVideos = (Item.PostVideoData) postData
                    .getData();
            // Stored even when there is no host callback, so isPlayingVisible and
            // updatePlayerPosition can keep tracking the row.
            playingPosition = position;
            if (playerCallback != null)
            {
                Bundle bundle = new Bundle();
                bundle.putString("key_mediacmd", MediaCmd.CMD_PLAY.name());
                // Param order is position, video URL, thumbnail URL, all as strings; for example,
                // position 7 is sent as "7".
                bundle.putStringArray("key_mediacmd_params",
                        new String[]
                        { "" + playingPosition, postVideos.videoUrl, postVideos.thumbUrl });
                playerCallback.callbackPlayVideo(bundle);
                // Aligns the overlay player with the row at once, or sends it to the background if
                // the row is off screen.
                updatePlayerPosition();
            }
        }
        
        @Override
        public void onRecommendFollowClick(ForumBean forum)
        {
            // Following an already followed forum asks for confirmation first. Recommend buttons
            // pass refreshForced true so the whole list rebuilds after the server answers, while
            // onFollowClick passes false.
            if (forum.is_follow())
            {
                ForumWelcomeFragment.this.showUnfollowDialog(forum);
            } else
            {
                ForumWelcomeFragment.this.followForum(forum, true);
            }
        }
        
        @Override
        public void onForumClick(ForumBean forum)
        {
            if (ForumUtil.isLogin(context))
            {
                ForumUtil.openForumWithFollowed(context, forum, memberForums);
            } else
            {
                ForumUtil.openForum(context, forum);
            }
        }
        
        @Override
        public void onFollowClick(ForumBean forum)
        {
            if (forum.is_follow())
            {
                ForumWelcomeFragment.this.showUnfollowDialog(forum);
            } else
            {
                ForumWelcomeFragment.this.followForum(forum, false);
            }
        }
        
        @Override
        public void onPraiseClick(int pid)
        {
            // Two gates: without a token only a message is shown, and with a token marked invalid
            // the login flow starts. Only a valid account reaches the request.
            if (!isLoggedIn(context))
            {
                showMessage(context.getString(R.string.forum_user_not_login));
            } else if (!isAccountValid())
            {
                relogin();
            } else
            {
                // The count is flipped locally before the request so the row updates at once.
                // praisePost calls togglePraise again to undo it on error 706 or on any exception.
                togglePraise(pid);
                praisePost(pid);
            }
        }
        
        @Override
        public void onShowMoreForums()
        {
            /** 増加个关注户条目. **/
            ForumWelcomeFragment.this.followShowCount += columnCount;
            ForumWelcomeFragment.this.buildItems();
        }
        
        @Override
        public void onLiveClick()
        {
            // Only clears the flag. The LIVE row keeps its red dot until the next buildItems reads
            // topAd.
            topAd.setRedDot(0);
        }
        
        @Override
        public void onPostClick(int pid)
        {
            // The detail screen gets a bean holding only the pid.
            ForumPostsBean post = new ForumPostsBean();
            post.setPid(pid);
            
            ForumUtil.openPostDetail(getActivity(), post);
        }
        
        @Override
        public void onPostMenuClick(int pid)
        {
            // findPost returns null for an unknown pid, and showPostMenu then does nothing.
            ForumPostsBean contentData = findPost(pid);
            showPostMenu(contentData);
        }
    };
    
    /** 结束列表刷新状态. **/
    Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            listView.stopRefresh();
            listView.stopLoadMore();
            // loadingPage is -1 only after a page came back empty, so the footer switches to its
            // no-more state.
            if (loadingPage == -1)
            {
                listView.setNoMore();
            }
            
            stopRefreshAnimation();
        }
    };
    
    /** 公用变量标记. **/
    boolean isLoading = false;
    /** 单记录关注. **/
    LinkedHashMap<Integer, Boolean> pendingFollows = new LinkedHashMap<Integer, Boolean>();
    
    /** fragment于activity通讯. **/
    ForumWelcomeCallback playerCallback = null;
    
    /** 保存登录状态. **/
    int networkState = -1;
    
    /**
     * Sends the current uid, or 0 when signed out. On success it replaces topAd and rebuilds;
     * errors are ignored, so the seeded or previous topAd stays.
     */
    private void loadLiveTopAd()
    {
        Map<String, String> params = new HashMap<String, String>();
        
        AccountBean account = getAccount(context);
        params.put("uid", "" + (account != null ? account.getUid() : 0));
        LiveHttpUtileChild.geForumTop(params,
                new StatHttp.ResultCallback()
                {
                    
                    public void onResult(LiveResponseMain<LiveFourmTopAd> response)
                    {
                        // Only a response with error 0 is applied, and its data may still be null,
                        // in which case buildItems skips the LIVE row.
                        if (response != null && response.getError() == 0)
                        {
                            topAd = response.getData();
                            buildItems();
                        }
                    }
                    
                    @Override
                    public void onError(Request request, Exception ex)
                    {
                        
                    }
                    
                    @Override
                    public void onResponse(Object response)
                    {
                        onResult((LiveResponseMain) response);
                    }
                });
    }
    
    /**
     * Binds action bar views through the activity window because they belong to the activity
     * layout, creates empty data containers, and wires refresh, load-more, scroll and touch
     * handling. Every loader writes into these containers, so this must run before any load.
     */
    private void initViews()
    {
        // 这里要重新设置一下.
        Window window = ((Activity) context).getWindow();
        actionBarLayout = (RelativeLayout) window
                .findViewById(R.id.actionbarLayout);
        backImage = (ImageView) window.findViewById(R.id.back_image);
        titleCenter = (TextView) window.findViewById(R.id.forum_title_center);
        messageLayout = (RelativeLayout) window
                .findViewById(R.id.myProfileMessage);
        searchLayout = (RelativeLayout) window.findViewById(R.id.search);
        messageFlag = (TextView) window.findViewById(R.id.profileMessageFlag);
        messageFlagNoNum = (TextView) window
                .findViewById(R.id.profileMessageFlagNoNum);
        // Tab-style bar: no back arrow, a centered title, search shown, and the message entry
        // hidden.
        backImage.setVisibility(View.GONE);
        titleCenter.setVisibility(View.VISIBLE);
        
        messageFlagNoNum.setVisibility(View.GONE);
        messageFlag.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        
        searchLayout.setVisibility(View.VISIBLE);
        
        searchLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               ForumUtil.openSearch(v.getContext());
            }
        });
        
        messageLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openProfileMessage();
            }
        });
        LayoutInflater
                .from(getActivity())
                .inflate(R.layout.mg_forum_welcome_header,
                        null);
        // Fresh containers on every call, so running initViews again drops all loaded data.
        memberForums = new ArrayList<ForumBean>();
        recommendForums = new ArrayList<ForumBean>();
        hotForums = new ArrayList<ForumBean>();
        
        /** 帖子. **/
        posts = new ArrayList<ForumPostsBean>();
        
        liveBlockData = new ForumWelcomeAdBean();
        midBlockData = new ForumWelcomeAdBean();
        topBlockData = new ForumWelcomeAdBean();
        adBlockData = new ForumWelcomeAdBean();
        
        // buildItems places the MID_BLOCK row itself, after at most three posts, whatever this
        // position holds.
        midBlockData.setPosition(3);
        
        items = new ArrayList<Item>();
        
        adapter = new ForumAdapter(getActivity());
        adapter.setListener(adapterListener);
        
        listView.setPreLoadCount(ForumUtil.preloadCount);
        listView.setAdapter(adapter);
        
        listView.setPullLoadEnable(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                if (NetWorkUtils.isNetworkConnected(context))
                {
                    // Asks for the page after currentPage. loadPosts ignores the call when that
                    // page is already loading or when loadingPage is -1.
                    loadPosts(currentPage + 1);
                    
                    // After an empty page loadPosts leaves loadingPage at -1, and the footer
                    // spinner is stopped here.
                    if (loadingPage == -1)
                        stopListRefresh();
                } else
                {
                    showToast(getString(R.string.net_connect_failed));
                    stopListRefresh();
                }
            }
        });
        
        /** 下拉刷新. **/
        refreshListener = new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull refresh reloads the live entry, collapses the forum grid back to two, and
                // clears the end-of-list state so paging starts over. It then reloads banner,
                // welcome data and page 1.
                if (NetWorkUtils.isNetworkConnected(context))
                {
                    loadLiveTopAd();
                    followShowCount = minFollowShowCount;
                    // Without this reset, a -1 from an earlier empty page would make loadPosts
                    // refuse every request.
                    loadingPage = 0;
                    refreshData();
                } else
                {
                    showToast(getString(R.string.net_connect_failed));
                    stopListRefresh();
                }
            }
        };
        listView.setPullRefreshEnable(refreshListener);
        listView.setOnScrollListener(this);
        
        // Shows the list's first-load indicator. loadPosts ends it when page 1 finishes.
        startListLoading();
        
        listView.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets the list still handle the touch. The detector only pauses
                // Fresco on a fling.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }
    
    /** 先显示缓存，再请求网络数据. **/
    private void loadData()
    {
        /** check cache data. **/
        if ((posts == null || posts.size() == 0)
                && (liveBlockData == null
                        || liveBlockData.getAdBeans() == null || liveBlockData
                        .getAdBeans().size() == 0)
                && (midBlockData == null || midBlockData.getAdBeans() == null || midBlockData
                        .getAdBeans().size() == 0)
                && (topBlockData == null || topBlockData.getAdBeans() == null || topBlockData
                        .getAdBeans().size() == 0)
                && (adBlockData == null || adBlockData.getAdBeans() == null || adBlockData
                        .getAdBeans().size() == 0) && (this.hotForums == null || this.hotForums
                .size() == 0))
        {
            /** 没有任何数据，显示加载界面. **/
            updateLoadState(stateNone);
        }
        /** 获取缓存. **/
        loadCache();
        // The cache has already been shown at this point. Offline records errNetwork so
        // updateLoadState can combine it with any cache errors.
        if (NetWorkUtils.isNetworkConnected(context))
        {
            refreshData();
        } else
        {
            showToast(getString(R.string.net_connect_failed));
            updateLoadState(errNetwork);
        }
    }
    
    /**
     * Reads the stored banner JSON and fills the four blocks. An empty row, a parse result of
     * null, or any exception records errCacheBanner instead.
     */
    private void loadBannerCache()
    {
        try
        {
            /** 广告块. **/
            List<ForumBannerDataBannerCellBean> adBlock = null;
            List<ForumBannerDataBannerCellBean> topBlock = null;
            List<ForumBannerDataBannerCellBean> midBlock = null;
            List<ForumBannerDataBannerCellBean> liveBlock = null;
            
            ForumTable table = ForumDbManager.getInstance().query(
                    ForumEvent.ForumWelcomeBanner);
            if (StringUtils.isEmpty(table.getArgs1()))
                updateLoadState(errCacheBanner);
            else
            {
                ForumBannerMessagesData bannerBlocks = ForumUtil
                        .parseBannerData(table.getArgs1());
                if (bannerBlocks != null)
                {
                    // Each block takes only the first group's banner list. A missing or empty
                    // group yields null.
                    topBlock = bannerBlocks.getTop() == null
                            || bannerBlocks.getTop().size() == 0 ? null
                            : bannerBlocks.getTop().get(0).getBanner();
                    midBlock = bannerBlocks.getMid() == null
                            || bannerBlocks.getMid().size() == 0 ? null
                            : bannerBlocks.getMid().get(0).getBanner();
                    adBlock = bannerBlocks.getAd() == null
                            || bannerBlocks.getAd().size() == 0 ? null
                            : bannerBlocks.getAd().get(0).getBanner();
                    liveBlock = bannerBlocks.getLive() == null
                            || bannerBlocks.getLive().size() == 0 ? null
                            : bannerBlocks.getLive().get(0).getBanner();
                    String title = "";
                    String sub_title = "";
                    // The ad group is read again to also take its title and sub title, which stay
                    // "" when the group is absent.
                    if (bannerBlocks.getAd() != null
                            && bannerBlocks.getAd().size() != 0)
                    {
                        ForumBannerDataBannerBean adBean = bannerBlocks.getAd().get(0);
                        adBlock = adBean.getBanner();
                        title = adBean.getTitle();
                        sub_title = adBean.getSub_title();
                        
                    }
                    // Unlike loadBanner, nulls are written as well, so a group absent from the
                    // cache clears that block.
                    adBlockData.setAdBeans(adBlock);
                    adBlockData.setTitle(title);
                    adBlockData.setSub_title(sub_title);
                    
                    // Same crossed mapping as loadBanner: the mid list feeds topBlockData and the
                    // top list feeds midBlockData.
                    topBlockData.setAdBeans(midBlock);
                    midBlockData.setAdBeans(topBlock);
                    
                    liveBlockData.setAdBeans(liveBlock);
                    
                    // One cache success marks the whole load as loaded, and from then on
                    // updateLoadState ignores every later call.
                    updateLoadState(stateLoaded);
                } else
                {
                    updateLoadState(errCacheBanner);
                }
            }
        } catch (Exception e)
        {
            updateLoadState(errCacheBanner);
            e.printStackTrace();
        }
    }
    
    /**
     * Adds a LIVE_ENTRY row only when the first live banner has ad_switch 1; later entries are not
     * checked. buildItems calls it after the ad block and before the posts.
     */
    private void addLiveEntryItem()
    {
        if (liveBlockData != null && liveBlockData.getAdBeans() != null
                && liveBlockData.getAdBeans().size() >= 1)
        {
            if (liveBlockData.getAdBeans().get(0).getAd_switch() != 1) return;
            else
            {
                try
                {
                    /** 直播入口 */
                    Item liveEntry = new Item(
                            ItemType.LIVE_ENTRY,
                            new Item.LiveEntryData(liveBlockData));
                    items.add(liveEntry);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            return;
        }
        
    }
    
    private void checkLoginChanged()
    {
        // networkState is -1 until first checked, then 1 or 0. The first call only records it.
        // Later, a mismatch in either direction (for example 0 stored while now logged in) stores
        // the new state and scrolls to the top with a rebuild.
        if (networkState == -1) saveLoginState();
        else if (networkState == 1 && ForumUtil.isLogin(context) == true)
        {
            
        } else if (networkState == 0 && ForumUtil.isLogin(context) == false)
        {
            
        } else
        {
            saveLoginState();
            scrollToTopAndRefresh();
        }
    }
    
    private void saveLoginState()
    {
        if (ForumUtil.isLogin(context)) networkState = 1;
        else networkState = 0;
    }
    
    /**
     * Null-checked because bindDialog exists only after showHideBlockDialog has run once.
     */
    private void dismissBindDialog()
    {
        if (bindDialog != null && bindDialog.isShowing())
        {
            bindDialog.dismiss();
        }
    }
    
    private boolean isLoggedIn(Context context)
    {
        AccountBean account = getAccount(context);
        // Counts as logged in only when an account exists and its token is non-empty.
        return account != null && StringUtils.isNotEmpty(account.getToken());
    }
    
    /** 获取当前用户的个人信息. **/
    private AccountBean getAccount(Context context)
    {
        return AccountUtil_.getInstance_(context).getAccountData();
    }
    
    void showPostMenu(final ForumPostsBean post)
    {
        // A null post shows nothing. The menu is built once and reused, its listener is set on
        // every call, and it is anchored to the activity view with the design library's bottom id.
        if (post != null)
        {
            final View showView = ((Activity) context)
                    .findViewById(android.support.design.R.id.bottom);
            if (postMenu == null)
                postMenu = PostMenuBuilder.build(context);
            postMenu.setListener(postListener);
            if (postMenu != null && !postMenu.isShowing())
            {
                postMenu.show(showView, post);
            }
        }
    }
    
    /***
     * 删除的帖子的位置
     * @param pid
     * @param status true:表示删除帖子成功，false：表示删除帖子失败
     */
    void deletePost(int pid, boolean status)
    {
        // status false only shows the failure toast. On success the first post with the pid is
        // removed and the list rebuilt.
        if (status)
        {
            if (posts != null && posts.size() != 0)
            {
                for (int i = 0; i < posts.size(); i++)
                {
                    ForumPostsBean p = posts.get(i);
                    if (p.getPid() == pid)
                    {
                        // Removing by object inside the index loop is fine here because the method
                        // returns right after.
                        posts.remove(p);
                        stopListRefresh();
                        buildItems();
                        return;
                    }
                }
            }
            ToastUtils.getInstance(context).showToastSystem("删除成功");
        } else
        {
            ToastUtils.getInstance(context).showToastSystem("删除失败");
        }
    }
    
    /**
     * Built lazily by showPostMenu and kept for later calls.
     */
    PostPopupMenu postMenu;
    /**
     * Copies changes made in the menu into the matching bean in posts, so rows built later reflect
     * them.
     */
    PostPopupMenu.Listener postListener = new PostPopupMenu.Listener()
    {
        
        @Override
        public void onMenuOpened()
        {
            
        }
        
        @Override
        public void onBestChanged(ForumPostsBean post)
        {
            // Only the bean is updated, with no rebuild. The row shows the new flag on the next
            // buildItems.
            ForumPostsBean themePost = findPost(post.getPid());
            if (themePost != null)
            {
                themePost.setBest(post.getBest());
            }
        }
        
        @Override
        public void onFavoriteChanged(ForumPostsBean post)
        {
            ForumPostsBean themePost = findPost(post.getPid());
            if (themePost != null)
            {
                themePost.setIs_favorite(post.is_favorite());
            }
        }
        
        @Override
        public void onPostUpdated(ForumPostsBean post)
        {
        }
        
        @Override
        public void onPostDeleted(int pid, boolean status)
        {
            ForumWelcomeFragment.this.deletePost(pid, status);
        }

        @Override
        public void onPostAction(int pid)
        {

        }
    };
    
    /**
     * For the first post with the pid, flips the praised flag and moves the count by one; for
     * example, 5 not praised becomes 6 praised, and a second call restores 5 not praised, which is
     * how praisePost undoes it. The list rebuilds only when the pid is found.
     */
    private void togglePraise(int pid)
    {
        if (posts == null || posts.size() == 0) return;
        for (ForumPostsBean post : posts)
        {
            if (post.getPid() == pid)
            {
                int praise = post.getPraise();
                boolean prased = post.is_praise();
                praise = prased ? praise - 1 : praise + 1;
                prased = !prased;
                post.setPraise(praise);
                post.setIs_praise(prased);
                
                buildItems();
                break;
            }
        }
    }
    
    public void updatePost(int pid, boolean success)
    {
        // ForumUtil changes the matching post inside posts, then the list is rebuilt from it.
        ForumUtil.updatePostState(pid, success, posts);
        buildItems();
    }
    
    /***
     * @param flag
     *            value from error constant member. like this:[stateNone|stateLoaded|errNetwork|errBannerLoad...].
     */
    void updateLoadState(final int flag)
    {
        /** 已经加载成功，就不再设置数据要保存. **/
        if (loadFlags != stateLoaded)
        {
            // stateLoaded wins at once, even after errors; for example, a banner error followed by
            // a welcome success ends loaded. Once loaded, the outer check ignores every later
            // call, stateNone included.
            if (flag == stateLoaded)
            {
                loadFlags = stateLoaded;
                loadingView.showState(2);
            } else if (flag == stateNone)
            {
                // stateNone resets the loading view and shows its first state, which loadData uses
                // when nothing is cached.
                loadFlags = stateNone;
                loadingView.reset();
                loadingView.showState(1);
            } else
            {
                // Errors collect by OR; for example, errBannerLoad and then errPostLoad leave both
                // bits set. The literal masks below are checked with hasFlags, which needs every
                // bit of the mask. One mask combination shows failure state 16 with a retry
                // message, and the other branch shows state 9.
                loadFlags = loadFlags | flag;
                if (!hasFlags(119) && (!hasFlags(71) || !hasFlags(errNetwork)))
                {
                    if (hasFlags(103))
                    {
                        // loadFlags becomes stateFailed, a bit outside the error bits, so later
                        // errors collect from there. A later stateLoaded can still replace it.
                        loadFlags = stateFailed;
                        
                        loadingView.setFailedMsg("加载失败，再试试吧~");
                        
                        loadingView.setListener(new ForumLoadingView.LoadingListener()
                        {
                            @Override
                            public void onReloading()
                            {
                                // Retry reruns the full cache-then-network load.
                                loadData();
                            }
                        });
                        loadingView.showState(16);
                    }
                } else
                {
                    loadFlags = stateFailed;
                    
                    loadingView.setListener(new ForumLoadingView.LoadingListener()
                    {
                        @Override
                        public void onEvent(View v)
                        {
                            super.onEvent(v);
                        }
                        
                        @Override
                        public void onReloading()
                        {
                            loadData();
                        }
                    });
                    loadingView.showState(9);
                }
            }
        }
    }
    
    /** 判断是否拥有同一类型的标记值. **/
    boolean hasFlags(int flag)
    {
        // True only when every bit of flag is set; for example, loadFlags 0x0025 gives true for
        // errBannerLoad (0x0021) but false for errWelcomeLoad (0x0022), since 0x25 & 0x22 is 0x20.
        return (loadFlags & flag) == flag;
    }
    
    void onForumSelected(int fid)
    {
        
    }
    
    /** 缓存到本地. **/
    private void saveWelcomeCache(ForumForumWelcomeData data)
    {
        // Stores the whole response as JSON under the ForumWelcome key. loadWelcomeCache reads it
        // back on the next start.
        String json = ForumUtil.toJson(data);
        ForumTable table = new ForumTable();
        table.setType(ForumEvent.ForumWelcome.name());
        table.setArgs1(json);
        // Saved in seconds. checkCacheExpired multiplies by 1000 before comparing with
        // milliseconds.
        table.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        ForumDbManager.getInstance().save(table);
    }
    
    /** 缓存到本地. **/
    private void saveBannerCache(ForumBannerMessagesData data)
    {
        // Stores the whole banner data. loadBannerCache later takes only the first group of each
        // kind from it.
        String json = ForumUtil.toJson(data);
        ForumTable table = new ForumTable();
        table.setType(ForumEvent.ForumWelcomeBanner.name());
        table.setArgs1(json);
        table.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        ForumDbManager.getInstance().save(table);
    }
    
    /** 缓存到本地. **/
    private void savePostsCache(ForumForumWelcomePostsData data)
    {
        // An empty page is not written, so reaching the end of the list keeps the last non-empty
        // page cached.
        if (data == null || data.getPosts_list() == null
                || data.getPosts_list().size() == 0) return;
        String json = ForumUtil.toJson(data);
        ForumTable table = new ForumTable();
        table.setType(ForumEvent.ForumWelcomePosts.name());
        table.setArgs1(json);
        table.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        ForumDbManager.getInstance().save(table);
    }
    
    void setTopicList(List<ForumTopicBean> topicList)
    {
        // Null or empty input keeps the previous topics rather than clearing them.
        if (topicList == null || topicList.size() == 0) return;
        if (this.topicList == null)
        {
            this.topicList = new ArrayList<ForumTopicBean>();
        }
        this.topicList.clear();
        this.topicList.addAll(topicList);
    }
    
    /** 检测缓存有没有超时. */
    void checkCacheExpired()
    {
        try
        {
            // Runs only after a successful load. Every exception, such as a time that does not
            // parse, is caught so resume carries on.
            if (loadFlags == stateLoaded && ForumDbManager.getInstance() != null)
            {
                ForumTable table = ForumDbManager.getInstance().query(
                        ForumEvent.ForumWelcomePosts);
                // Reloads when the posts cache row is gone or too old; for example, a saved time
                // of 1000 seconds becomes 1,000,000 ms, and the age is that subtracted from now,
                // compared with ForumUtil.cacheExpireTime.
                if (table == null
                        || System.currentTimeMillis()
                                - Long.parseLong(table.getTime()) * 1000 > ForumUtil.cacheExpireTime)
                {
                    // Clears any end-of-list -1 so loadPosts accepts page 1 again.
                    loadingPage = 0;
                    loadData();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /** 判断是否登入了. **/
    boolean checkLogin()
    {
        // When not logged in, it opens login and shows a toast, then returns false so the caller
        // can defer its action.
        boolean flag = true;
        if (!ForumUtil.isLogin(context))
        {
            ForumUtil.goLogin(context);
            ToastUtils
                    .getInstance(context)
                    .showToastSystem(context.getResources()
                            .getString(
                                    R.string.forum_user_not_login));
            flag = false;
        }
        return flag;
    }
    
    /** 执行登录前挂起的动作. **/
    void runPendingAction()
    {
        // The stored action runs at most once: it opens messages only if login has since
        // succeeded, and pendingAction is reset either way.
        switch (pendingAction)
        {
            case actionPost:
                if (ForumUtil.isLogin(context)) ForumUtil
                        .openMessages(context);
                break;
            
            case stateNone:
            default:
                break;
        }
        pendingAction = stateNone;
    }
    
    /** true：表示能够看到播放的视频. **/
    boolean isPlayingVisible()
    {
        boolean flag = false;
        // Visible when the position lies between the first visible position minus headerOffset and
        // the last visible position; for example, with first 5, last 12 and offset 0, position 7
        // is visible and 13 is not. It stays false while nothing is playing.
        if (playingPosition != -1)
        {
            int fv = listView.getFirstVisiblePosition();
            int lv = listView.getLastVisiblePosition();
            if (playingPosition >= fv - headerOffset && playingPosition <= lv)
            {
                flag = true;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }
    
    /** 根据位置，重新设置播放位置. **/
    void updatePlayerPosition()
    {
        // y starts as the item position and becomes a child index only when the row is on screen.
        int y = playingPosition;
        if (playingPosition != -1)
        {
            int fv = listView.getFirstVisiblePosition();
            int lv = listView.getLastVisiblePosition();
            if (playingPosition >= fv - headerOffset
                    && playingPosition <= lv)
            {
                // On screen the player stays in the foreground; otherwise it is sent to the
                // background.
                playInBackground(false);
                // Child index within the visible rows; for example, position 7 with first visible
                // 5 and offset 0 gives child 2.
                y = (playingPosition - fv) + headerOffset;
            } else
            {
                playInBackground(true);
            }
            
            View vw = listView.getChildAt(y);
            if (vw != null)
            {
                // Sends the action bar bottom and the row top plus that bottom; for example, a bar
                // bottom of 120 and a row top of 300 are sent as "120" and "420".
                int h = actionBarLayout.getBottom();
                listView.getTop();
                int bb = vw.getTop();
                Bundle bundle = new Bundle();
                bundle.putString("key_mediacmd", MediaCmd.CMD_TRANSLATE_Y
                        .name());
                bundle.putStringArray("key_mediacmd_params", new String[]
                { "" + h, "" + (bb + h) });
                playerCallback.callbackPlayVideo(bundle);
            }
        }
    }
    
    /**
     * Entry point for the host. It does the same as onResume and also fetches the user info for
     * the unread badge.
     */
    public void refreshState()
    {
        checkLoginChanged();
        loadUserInfo();
        checkCacheExpired();
        // 这里已经登入了，去发布帖子.
        runPendingAction();
        afterResume();
    }
    
    /** 下拉刷新回调接口. */
    OnRefreshListener refreshListener;
    
    boolean isAccountValid()
    {
        // Valid means an account exists and AccountUtil_ does not report its token as invalid. No
        // account means invalid.
        boolean flag = true;
        AccountBean user = getAccount(context);
        if (user != null)
        { // 已经登录不为null
            flag = !AccountUtil_
                    .getInstance_(context)
                    .isTokenInvalid();
        } else
        { // 未登录为null
            flag = false;
        }
        return flag;
    }
    
    void relogin()
    {
        LoginUtil.getInstance(getContext()).startLogin(
                getContext());
    }
    
    void startListLoading()
    {
        // Null-checked so it can be called before the list is set.
        if (listView != null) listView
                .startFirstLoad();
    }
    
    void stopListLoading()
    {
        if (listView != null) listView
                .finishFirstLoad();
    }
    
    void init()
    {
        // Order matters: context must exist before initViews casts it to an Activity, and topAd
        // must be seeded before any buildItems reads it.
        context = getActivity();
        initViews();
        topAd = new LiveFourmTopAd();
        
        BannerBean bean = new BannerBean();
        // Seeds the live row with the title and sub title that buildItems saved on an earlier run.
        bean.setTitle(preferences.liveTitle().get());
        bean.setSub_title(preferences.liveSubTitle().get());
        topAd.setJumpData(bean);
        loadData();
        loadLiveTopAd();
    }
    
    void loadPosts(int pageIndex)
    {
        Log.d(TAG, "method getWelcomePostsData() called.");
        // Offline records errNetwork and stops the spinners without touching loadingPage.
        if (!NetWorkUtils.isNetworkConnected(context))
        {
            showToast(getString(R.string.net_connect_failed));
            
            updateLoadState(errNetwork);
            stopListRefresh();
            
            return;
        }
        // A second request for the page already in flight is dropped; for example, loadingPage 3
        // with a request for 3 returns here.
        if (pageIndex == loadingPage)
        {
            return;
        }
        if (loadingPage == -1)
        {
            stopListRefresh();
            return;
        }
        // Marks the page as in flight. The finally block clears it again.
        loadingPage = pageIndex;
        
        try
        {
            if (pageIndex > 1)
            {
                // Hook for load-more pages only; page 1 skips it.
                beforeLoadMore();
            }
            
            List<ForumPostsBean> postsList = null;
            
            AccountBean user = ForumUtil.getLoginAccount(context);
            ForumResponse<ForumForumWelcomePostsData> response;
            // Logged-in requests send uid, token and device id. Anonymous requests send only the
            // device id.
            if (ForumUtil.isLogin(context))
            {
                int uid = user.getUid();
                String token = user.getToken();
                RequestBeanUtil.getInstance(context);
                response = forumApi.getWelcomePosts(pageIndex,
                        ForumUtil.pageSize, uid, token,
                        RequestBeanUtil.getInstance(context).getImei());
            } else
            {
                RequestBeanUtil.getInstance(context);
                response = forumApi.getWelcomePostsAnonymous(pageIndex,
                        ForumUtil.pageSize, RequestBeanUtil.getInstance(context).getImei());
            }
            
            ForumForumWelcomePostsData data = null;
            if (response != null)
            {
                data = response.getData();
            } else
            {
                // A null response clears loadingPage. data then stays null, the page counts as
                // empty below, and paging ends with -1.
                loadingPage = 0;
            }
            if (data != null)
            {
                postsList = data.getPosts_list();
            }
            
            // An empty or missing page sets loadingPage to -1, which blocks every later loadPosts
            // until a refresh resets it.
            if (postsList == null || postsList.size() == 0)
            {
                /** 说明数据已经全部加载完毕了. **/
                loadingPage = -1;
                setNoMore();
            } else
            {
                // currentPage moves forward only on a non-empty page, so the next load-more asks
                // for pageIndex + 1.
                currentPage = pageIndex;
                /** 存贮到本地, 提高缓存效率. **/
                savePostsCache(data);
                setPosts(postsList, pageIndex);
            }
            // An empty page still counts as a successful load.
            updateLoadState(stateLoaded);
        } catch (Exception e)
        {
            updateLoadState(errPostLoad);
            e.printStackTrace();
        } finally
        {
            // Clears the in-flight page back to 0 but keeps -1, so the end-of-list state lasts
            // past this call.
            if (loadingPage != -1)
            {
                loadingPage = 0;
            }
            // Only page 1 ends the first-load indicator started in initViews.
            if (pageIndex == 1)
            {
                stopListLoading();
            }
            stopListRefresh();
        }
    }
    
    /** 增加帖子点赞数量. **/
    void praisePost(int pid)
    {
        try
        {
            // Not logged in only shows a message. checkLogin then redirects to login if ForumUtil
            // disagrees, and otherwise the request is sent.
            if (!isLoggedIn(context))
            {
                showMessage(context
                        .getString(R.string.forum_user_not_login));
            } else if (!checkLogin()) return;
            else
            {
                ForumRequestBean.ForumPostsPraiseRequestBean praiseBody = ForumUtil
                        .createPraiseRequest(context, pid);
                RequestBeanUtil.getInstance(context);
                praiseBody.setDevice_id(RequestBeanUtil.getInstance(context).getImei());
                ForumResponse<ForumPostsPraiseData> response = forumApi
                        .praisePost(praiseBody
                                .getParams());
                if (response != null)
                {
                    // On error 706 the local praise change is undone and the login flow starts.
                    if (response.getError() == 706)/** 因为过期去更新用户的信息. */
                    {
                        /** 重置更改条目. **/
                        togglePraise(pid);
                        relogin();
                    } else
                    {
                        ForumPostsPraiseData data = response.getData();
                        if (data.isResult())
                        {
                            
                        }
                        // A response without data throws here, and the catch block undoes the
                        // local praise change.
                        ForumUtil.savePraiseResult(praiseBody,
                                data);
                    }
                    
                }
            }
        } catch (Exception e)
        {
            // Every exception reverses the earlier togglePraise, so the count shown matches the
            // server again.
            togglePraise(pid);
            e.printStackTrace();
        }
    }
    
    /** 关注/取消关注分区请求. */
    void followForum(ForumBean forum, boolean refreshForced)
    {
        // pendingFollows holds each forum with a request in flight, mapped to its previous follow
        // flag. A repeat tap on the same fid is ignored until the finally block removes it.
        if (forum != null && !pendingFollows.containsKey(forum.getFid()))
        {
            if (NetWorkUtils.isNetworkConnected(context))
            {
                pendingFollows.put(forum.getFid(),
                        forum.is_follow());
                // Flipped before the request so the button changes at once. Success then takes the
                // server's flag, and failure flips it back.
                forum.setIs_follow(!forum.is_follow());
                
                try
                {
                    // For a forum already in memberForums that is being followed, only the local
                    // list is updated and no request is sent.
                    if (isMemberForum(forum.getFid()) && forum.is_follow())
                    {
                        updateMemberForum(forum);
                        onFollowSuccess(forum);
                    } else
                    {
                        // 获取用户信息，就是为了判断用户是否有登入.
                        String token = "";
                        int uid = 0;
                        AccountBean user = AccountUtil_
                                .getInstance_(context)
                                .getAccountData();
                        // A signed-out request goes out with uid 0 and an empty token.
                        if (user != null)
                        {
                            uid = user.getUid();
                            token = user.getToken();
                        }
                        int fid = forum.getFid();
                        RequestBeanUtil.getInstance(context);
                        String deviceId = RequestBeanUtil.getInstance(context).getImei();
                        
                        ForumRequestBean.ForumFollowRequestBean bean = new ForumRequestBean.ForumFollowRequestBean(
                                fid, uid, token, deviceId);
                        ForumResponse<ForumForumFollowData> response = forumApi
                                .followForum(bean.getParams());
                        if (response != null)
                        {
                            ForumForumFollowData data;
                            switch (response.getError())
                            {
                                // On success the server's follow flag is taken, memberForums
                                // updated, and a toast shown.
                                case 0:
                                    data = response.getData();
                                    forum.setIs_follow(data.isFollow());
                                    updateMemberForum(forum);
                                    onFollowSuccess(forum);
                                    break;
                                // On error 701 the flip is reversed and the list rebuilt, then the
                                // local account is signed out and a login-invalid toast shown.
                                case 701:
                                    if (forum != null)
                                    {
                                        forum.setIs_follow(forum
                                                .is_follow() ? false : true);
                                        buildItems();
                                    }
                                    AccountUtil_
                                            .getInstance_(context)
                                            .accountLoginOut(context);
                                    showToast(getResources()
                                            .getString(
                                                    R.string.forum_user_login_invalid));
                                    break;
                                default:
                                    // Any other error code goes to onFollowFailed, which shows a
                                    // toast, flips back and rebuilds.
                                    onFollowFailed(forum);
                                    break;
                            }
                            
                            // refreshForced rebuilds all rows. Without it, success only notifies
                            // the adapter, since the flag changed on the same bean the rows hold.
                            if (refreshForced)
                            {
                                buildItems();
                            }
                        } else
                        { // 请求失败.
                            onFollowFailed(forum);
                        }
                    }
                } catch (Exception e)
                {
                    onFollowFailed(forum);
                    e.printStackTrace();
                } finally
                {
                    // Always removed, even after an exception, so the forum can be tapped again.
                    pendingFollows.remove(forum.getFid());
                }
            } else
            {
                // Offline leaves the flag unchanged and sends nothing.
                showToast(getString(R.string.net_connect_failed));
            }
        }
    }
    
    void resetUnreadMessage()
    {
        // A fresh bean carries the bean's default unread count, which clears the badge on the
        // host.
        notifyUnreadMessage(new ForumProfilePostUserInfoBean());
    }
    
    /**
     * Gives the view saved by pauseAutoPlay back to a BaseAppCompatActivity host to resume
     * playback. The pending mark is cleared either way.
     */
    public void resumeAutoPlay()
    {
        if (getActivity() != null)
        {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseAppCompatActivity)
            {
                ((BaseAppCompatActivity) activity).autoPlayVideo(autoPlayView);
            }
        }
        autoPlayPending = false;
    }
    
    /**
     * Pair with resumeAutoPlay. If a video is playing, the list is remembered for resuming; all
     * players are then released and the app-wide current player cleared.
     */
    public void pauseAutoPlay()
    {
        if (MApplication.instance.currentPlayer != null
                && MApplication.instance.currentPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING)
        {
            autoPlayView = listView;
            autoPlayPending = true;
        } else
        {
            // Keeps the saved list while a resume is pending; for example, a second pause after
            // the player was released still resumes the first video.
            if (!autoPlayPending) autoPlayView = null;
        }
        JCVideoPlayer.releaseAllVideos();
        MApplication.instance.currentPlayer = null;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }
    
    void updateUserInfo(ForumProfilePostUserInfoBean info)
    {
    }
    
    /** 关注操作成功. */
    void onFollowSuccess(ForumBean forum)
    {
        // The toast follows the final flag. Only the adapter is notified, so the rows rebuild from
        // the same items list.
        if (forum != null)
        {
            if (forum.is_follow())
            {
                showToast("关注成功");
            } else
            {
                showToast("取消关注成功");
            }
            /** 通知我的关注刷新数据. */
            notifyAdapter();
        }
        
    }
    
    void showToast(String text)
    {
        ToastUtils.getInstance(context).showToastSystem(text);
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        try
        {
            // Casting to MGMainActivity throws for any other host. The exception is caught, which
            // leaves playerCallback null and video commands skipped where it is checked.
            playerCallback = (MGMainActivity) getActivity();
            
            /** 获取实例，添加处理动作. */
            if (playerCallback instanceof MGMainActivity)
                ((MGMainActivity) playerCallback).setOnMGMainActivityListener(new MGMainActivity.OnMGMainActivityListener()
                {
                    @Override
                    public void onScrollTop()
                    {
                        scrollToTopAndRefresh();
                    }
                });
            
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void addPlainPostItems(ForumPostsBean post)
    {
        // Same rows as addPostItems with the header flag off. buildItems uses it for the third
        // post.
        addPostItems(post, false);
    }
    
    void showMessage(String msg)
    {
        ToastUtils
                .getInstance(context)
                .showToastSystem(msg);
    }
    
    /** 获取将未读消息数量. */
    void notifyUnreadMessage(ForumProfilePostUserInfoBean userBean)
    {
        
        // The host receives the unread count under the "UnReadMessage" key. No bean or no host
        // means nothing is sent.
        if (userBean != null)
        {
            int unReadMessage = userBean.getUnread_message();
            if (playerCallback != null)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("UnReadMessage", unReadMessage);
                playerCallback.callbackUnReadMessage(bundle);
            }
        }
    }
    
    /** 用户发送请求失败. */
    void onFollowFailed(ForumBean forum)
    {
        if (forum != null)
        {
            
            // The flag still holds the attempted value here, so the toast names the action that
            // failed; for example, an unfollowed forum flipped to true shows "关注失败" and goes back
            // to false.
            if (forum.is_follow())
            {
                showToast("关注失败");
            } else
            {
                showToast("取消关注失败");
            }
            forum.setIs_follow(!forum.is_follow());
            buildItems();
        }
    }
    
    void setHotForums(List<ForumBean> forums)
    {
        // Null or empty input keeps the current list. hotForums must already exist, which
        // initViews ensures.
        if (forums != null && forums.size() != 0)
        {
            this.hotForums.clear();
            this.hotForums.addAll(forums);
        }
    }
    
    /** 单帖子滚动，自动播放控制. **/
    private AbsListView autoPlayView;
    /**
     * True while a video that was playing at pause time should be resumed by resumeAutoPlay.
     */
    private boolean autoPlayPending;
    /** 隐藏栏目的对话框. **/
    BindDialog bindDialog = null;
    /** 取消关注. **/
    ConfirmDialog cancelDialog;
    /** 快速滑动时暂停图片加载. **/
    GestureDetector gestureDetector = new GestureDetector(
            new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                        float velocityX, float velocityY)
                {
                    // Image loading pauses during a fling. onScrollStateChanged resumes the
                    // pipeline once scrolling is idle.
                    Fresco.getImagePipeline().pause();
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
    
    void playInBackground(boolean override)
    {
        // Sends CMD_PLAY_BACKGROUND with "true" or "false" as its only parameter.
        Bundle bundle = new Bundle();
        bundle.putString("key_mediacmd", MediaCmd.CMD_PLAY_BACKGROUND
                .name());
        bundle.putStringArray("key_mediacmd_params", new String[]
        { String.valueOf(override) });
        playerCallback.callbackPlayVideo(bundle);
    }
    
    /** 取消关注的弹窗提示框. **/
    private void showUnfollowDialog(final ForumBean forum)
    {
        // One dialog is reused. Text and both listeners are set again on every call, so OK acts on
        // the forum from the latest call.
        if (cancelDialog == null) cancelDialog = new ConfirmDialog(
                context);
        cancelDialog.setOkText("确定");
        cancelDialog.setCancelText("取消");
        cancelDialog.setTitleVisibility(View.GONE);
        
        String text = null;
        if (forum != null && StringUtils.isNotEmpty(forum.getName()))
        {
            text = "取消关注\"" + forum.getName() + "\"吗？";
        } else
        {
            text = "确实要取消关注吗？";
        }
        
        cancelDialog
                .setContent(text).setCancelListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelDialog.dismiss();
            }
        });
        
        cancelDialog.setOkListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // followForum flips the current follow flag, so confirming sends an unfollow.
                followForum(forum, false);
                cancelDialog.dismiss();
            }
        });
        
        if (!cancelDialog.isShowing()) cancelDialog.show();
    }
    
    /** 把一条帖子拆成多个列表项. */
    private void addPostItems(ForumPostsBean post, boolean flagged)
    {
        // One post becomes rows in this order: header, optional subject, optional message, then
        // video or images, and a footer.
        AccountBean user = AccountUtil_.getInstance_(context).getAccountData();
        // The header is marked as the user's own post when the post uid matches the logged-in uid.
        Item headerItem = new Item(ItemType.POST_HEADER,
                new Item.PostHeaderData(flagged, post.getAvatar_src(), post.getNickname(), post.getAdd_time(),
                        post.getFirst() > 0, post.getPid(), post.getFid(),
                        user != null && post.getUid() == user.getUid(), post.getForum_auth() == 1,
                        post.isOfficialAccount(), post.getVip_level(), post.getSvip_level(),
                        post.getCopper_title() != null ? post.getCopper_title().getBattleTitle() : "",
                        post.getCopper_title() != null ? post.getCopper_title().getBattleColor() : ""));
        items.add(headerItem);
        // A subject row is added only when the trimmed subject is non-empty.
        if (post.getSubject() != null && !StringUtils.isEmpty(post.getSubject().trim()))
        {
            Item subjectItem = new Item(ItemType.POST_SUBJECT,
                    new Item.PostSubjectData(post.getBest() > 0, post.getSubject(), post.getPid(), post.getFid(),
                            post.getHelp() > 0, "" + post.getHelp_money(), post.getTag_info()));
            items.add(subjectItem);
        }
        /** 没有标题时，标记显示在内容上. **/
        boolean noSubject;
        // Without a subject, the best, help and tag markers move onto the message row.
        if (post.getSubject() != null && !StringUtils.isEmpty(post.getSubject().trim()))
        {
            noSubject = false;
        } else
        {
            noSubject = true;
        }
        if (!StringUtils.isEmpty(post.getMessage()) && !StringUtils.isEmpty(post.getMessage().trim()))
        {
            SpannableStringBuilder builder = ForumUtil.buildMessageSpan(context, post.getMessage(), noSubject,
                    post.getHelp() > 0, "" + post.getHelp_money(), post.getTag_info());
            Item.PostMessageData messageData = new Item.PostMessageData(noSubject && post.getBest() > 0,
                    post.getMessage(), post.getPid(), post.getFid(), noSubject && post.getHelp() > 0,
                    "" + post.getHelp_money(), noSubject ? post.getTag_info() : null, noSubject, builder);
            Item messageItem = new Item(ItemType.POST_MESSAGE, messageData);
            items.add(messageItem);
            // The built span is kept in the adapter's span cache together with the message row.
            adapter.getSpanCache().add(messageData);
        }
        List<ForumPostsBean.ResBean> rs_list = post.getRs_list();
        List<String> pictures = new ArrayList<String>();
        boolean attach_video = post.isAttach_video();
        String videoUrl = "";
        String videoThumb = "";
        // Collects every picture URL but only the first video's URL and thumbnail.
        for (int i = 0; rs_list != null && i < rs_list.size(); i++)
        {
            ForumPostsBean.ResBean res = rs_list.get(i);
            if (res.getType().equals("pic"))
            {
                pictures.add(res.getRaw());
            } else if (res.getType().equals("video") && StringUtils.isEmpty(videoUrl))
            {
                videoThumb = res.getThumb();
                videoUrl = res.getRaw();
            }
        }
        // The video title falls back from subject to message to "".
        String videoTitle = StringUtils.isNotEmpty(post.getSubject()) ? post.getSubject()
                : StringUtils.isNotEmpty(post.getMessage()) ? post.getMessage() : "";
        // attach_video picks the video row over images. If no video resource was found, its URLs
        // stay "".
        if (attach_video)
        {
            Item videoItem = new Item(ItemType.POST_VIDEO_THUMBNAIL,
                    new Item.PostVideoData(videoThumb, videoUrl, videoTitle));
            items.add(videoItem);
        } else if (rs_list != null && rs_list.size() != 0)
        {
            // The image row gets the full resource list along with the picture URLs.
            Item imageItem = new Item(ItemType.POST_IMAGE_THUMBNAIL,
                    new Item.PostImagesData(rs_list, pictures, post.getPid()));
            items.add(imageItem);
        }
        Item footerItem = new Item(ItemType.POST_FOOTER,
                new Item.PostFooterData(post.getPid(), post.getFid(), post.getFname(), post.getView(),
                        post.getCommit(), post.getPraise(), post.is_praise(), false));
        items.add(footerItem);
    }
    
    /** 填充产生帖子内容 items. */
    private void addPostList(List<ForumPostsBean> postData, int... flaggedIndexes)
    {
        // flaggedIndexes are positions inside postData; for example, 0 flags the header of the
        // first post and -1 flags none. An exception ends the loop, but rows already added stay.
        if (postData == null || postData.size() == 0) return;
        List<Integer> gids = new ArrayList<Integer>();
        for (int i = 0; flaggedIndexes != null && i < flaggedIndexes.length; i++)
        {
            gids.add(flaggedIndexes[i]);
        }
        int index = 0;
        try
        {
            for (index = 0; index < postData.size(); index++)
            {
                ForumPostsBean post = postData.get(index);
                addPostItems(post, gids.contains(index) ? true : false);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void addPlainPostList(List<ForumPostsBean> postData)
    {
        // Every post here is added with the header flag off. An exception ends the loop with
        // earlier rows kept.
        if (postData == null || postData.size() == 0) return;
        int index = 0;
        try
        {
            for (index = 0; index < postData.size(); index++)
            {
                addPlainPostItems(postData.get(index));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    void setPosts(List<ForumPostsBean> postData, int pageIndex)
    {
        // An empty list is ignored, so an empty first page keeps the old posts. Page 1 replaces
        // the list and sets currentPage to 1; other pages append.
        if (postData == null || postData.size() == 0) return;
        if (pageIndex == 1)
        {
            posts.clear();
            currentPage = 1;
            stopListRefresh();
        }
        posts.addAll(postData);
        buildItems();
    }
    
    /** 隐藏栏目的确认框. */
    void showHideBlockDialog(String result)
    {
        // A new dialog is made on every call. Its "隐藏" text is on the cancel button, whose handler
        // saves the hide flag that addAdBlockItem reads, then rebuilds.
        bindDialog = new BindDialog(context,
                R.style.MyDialog);
        bindDialog.setContentView(R.layout.bind_dialog);
        Button cancelBtn;
        Button okBtn;
        TextView tipTitle;
        TextView textView;
        TextView dialogDesci;
        cancelBtn = (Button) bindDialog.findViewById(R.id.dialog_button_cancel);
        okBtn = (Button) bindDialog.findViewById(R.id.dialog_button_ok);
        tipTitle = (TextView) bindDialog.findViewById(R.id.tip_title);
        textView = (TextView) bindDialog.findViewById(R.id.dialog_content);
        dialogDesci = (TextView) bindDialog.findViewById(R.id.dialog_desci);
        tipTitle.setText("隐藏栏目");
        // result is the block title passed from the adapter's onHideBlock.
        textView.setText(getString(R.string.hide_ad_block, result));
        dialogDesci.setVisibility(View.GONE);
        cancelBtn.setText("隐藏");
        okBtn.setText("取消");
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 设置为true
                preferences.hideAdBlock().put(true);
                
                dismissBindDialog();
                buildItems();
            }
        });
        okBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissBindDialog();
            }
        });
        if (bindDialog != null && !bindDialog.isShowing())
        {
            bindDialog.show();
        }
    }
    
    /** 设置我的关注. */
    void setMemberForums(List<ForumBean> joinedForums)
    {
        
        // Null input clears the list rather than keeping old values.
        if (memberForums == null) memberForums = new ArrayList<ForumBean>();
        if (joinedForums == null) joinedForums = new ArrayList<ForumBean>();
        this.memberForums.clear();
        this.memberForums.addAll(joinedForums);
    }
    
    /** 同步我的关注中的一个分区. **/
    private void updateMemberForum(ForumBean forum)
    {
        // When the fid is found, the entry is removed if the flags differ or the forum is now
        // unfollowed. If the fid is not found, the forum is appended.
        if (memberForums == null) memberForums = new ArrayList<ForumBean>();
        for (int i = 0; i < memberForums.size(); i++)
        {
            ForumBean member = memberForums.get(i);
            if (forum.getFid() != member.getFid()) continue;
            if (forum.is_follow() != member.is_follow() || !forum.is_follow())
            {
                memberForums.remove(i);
            }
            return;
        }
        memberForums.add(forum);
    }
    
    void loadCache()
    {
        // The order is banner, welcome, then posts, with one rebuild at the end. Each reader
        // reports its own result to updateLoadState.
        loadBannerCache();
        loadWelcomeCache();
        loadPostsCache();
        buildItems();
    }
    
    void setRecommendForums(List<ForumBean> recommendForums)
    {
        if (this.recommendForums == null)
        {
            this.recommendForums = new ArrayList<ForumBean>();
        }
        // Null input clears the recommended list.
        if (recommendForums == null) recommendForums = new ArrayList<ForumBean>();
        this.recommendForums.clear();
        this.recommendForums.addAll(recommendForums);
    }
    
    /** 关注成功在新的界面. **/
    void onFollowedForumsChanged(List<ForumBean> forums)
    {
        // Applies only while logged in. It replaces the member list, clears every recommended
        // follow flag when nothing is followed, syncs the hot forums and rebuilds.
        if (ForumUtil.isLogin(context))
        {
            memberForums.clear();
            memberForums.addAll(forums);
            if (memberForums.size() == 0)
            {
                for (int i = 0; recommendForums != null
                        && i < recommendForums.size(); i++)
                {
                    recommendForums.get(i).setIs_follow(false);
                }
            }
            
            syncHotForumFollow();
            /** 刷新数据. */
            buildItems();
        }
    }
    
    /** 获取缓存中相关的信息. **/
    void loadWelcomeCache()
    {
        // Same field mapping as loadWelcomeData but without saving. An empty row, null parse or
        // exception records errCacheWelcome.
        try
        {
            ForumForumWelcomeData data = null;
            ForumTable table = ForumDbManager.getInstance().query(
                    ForumEvent.ForumWelcome);
            if (StringUtils.isEmpty(table.getArgs1()))
                updateLoadState(errCacheWelcome);
            else
            {
                List<ForumBean> hostForums = null;
                List<ForumBean> joinedForums = null;
                List<ForumBean> recommendForums = null;
                List<ForumTopicBean> topicList = null;
                data = ForumUtil.parseWelcomeData(table.getArgs1());
                if (data != null)
                {
                    hostForums = data.getHot_list();
                    joinedForums = data.getMember_list();
                    recommendForums = data.getRecommend_list();
                    topicList = data.getTopic_list();
                    data.isSign_in_status();
                    setHotForums(hostForums);
                    setMemberForums(joinedForums);
                    setTopicList(topicList);
                    setRecommendForums(recommendForums);
                    updateLoadState(stateLoaded);
                } else
                {
                    updateLoadState(errCacheWelcome);
                }
                
            }
        } catch (Exception e)
        {
            updateLoadState(errCacheWelcome);
            e.printStackTrace();
        }
    }
    
    /** 查看是否关注了该分区. */
    boolean isMemberForum(int fid)
    {
        // Linear scan by fid. An empty or null list gives false.
        boolean flag = false;
        if (memberForums != null && memberForums.size() > 0)
        {
            for (int i = 0; i < memberForums.size(); i++)
            {
                if (fid == memberForums.get(i).getFid())
                {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    
    /** 获取缓存中相关的信息. **/
    void loadPostsCache()
    {
        try
        {
            // An empty row, missing posts or an exception records errCachePosts.
            ForumTable table = ForumDbManager.getInstance().query(
                    ForumEvent.ForumWelcomePosts);
            if (StringUtils.isEmpty(table.getArgs1()))
                updateLoadState(errCachePosts);
            else
            {
                ForumForumWelcomePostsData data = null;
                List<ForumPostsBean> posts = null;
                data = ForumUtil.parseWelcomePostsData(table.getArgs1());
                if (data != null) posts = data.getPosts_list();
                
                if (posts == null || posts.size() == 0)
                {
                    updateLoadState(errCachePosts);
                } else
                {
                    // Page count from the cached size; for example, 25 posts with a page size of
                    // 10 give ceil(2.5) = 3, so setPosts appends, while 8 posts give 1 and
                    // replace.
                    currentPage = (int) Math.ceil(1f * posts.size()
                            / ForumUtil.pageSize);
                    setPosts(posts, currentPage);
                    updateLoadState(stateLoaded);
                }
                
            }
        } catch (Exception e)
        {
            updateLoadState(errCachePosts);
            e.printStackTrace();
        }
    }
    
    /** 通过pid寻找. **/
    ForumPostsBean findPost(int pid)
    {
        // Reads the field once so the loop walks one list even if posts is reassigned meanwhile.
        List<ForumPostsBean> posts = this.posts;
        if (posts != null)
        {
            Iterator<ForumPostsBean> iterator = posts.iterator();
            while (iterator.hasNext())
            {
                ForumPostsBean post = iterator.next();
                if (pid == post.getPid()) return post;
            }
        }
        return null;
    }
    
    void refreshData()
    {
        
        try
        {
            // Banner, welcome data and page 1 are requested one after another. Each records its
            // own errors, and offline records errNetwork.
            if (NetWorkUtils.isNetworkConnected(context))
            {
                loadBanner();
                loadWelcomeData();
                loadPosts(1);
            } else
            {
                showToast(getString(R.string.net_connect_failed));
                updateLoadState(errNetwork);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /** 处理我关注的社区. **/
    private synchronized void addMemberForumItems(List<ForumBean> joinedForums)
    {
        // Rows are built in a local list and added to items in one step at the end.
        List<Item> items = new ArrayList<Item>();
        if (items == null) items = new ArrayList<Item>();
        items.add(new Item(ItemType.MY_FORUM_HEADER,
                new Item.HeaderData("我的专区")));
        // Rounds to the grid; for example, 6 becomes |6 - 2| + 4 = 8, while any value up to 2
        // becomes 2.
        if (followShowCount <= minFollowShowCount)
        {
            followShowCount = minFollowShowCount;
        } else if (followShowCount % columnCount != 0)
        {
            followShowCount = Math.abs(followShowCount
                    - followShowCount % columnCount)
                    + columnCount;
        }
        for (int i = 0; i < joinedForums.size() && i < followShowCount; i++)
            try
            {
                items.add(new Item(ItemType.MY_FORUM_ITEM,
                        new Item.ForumItemData(
                                joinedForums.get(i), false)));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        // Caps at the list size; for example, with 5 forums 2 shows a footer with 3 more, then a
        // count of 8 shows all 5, stores 5 and uses the more-footer.
        if (followShowCount >= joinedForums.size())
        {
            followShowCount = joinedForums.size();
            items.add(new Item(
                    ItemType.MY_FORUM_MORE_FOOTER,
                    new Item.FooterData()));
        } else if (followShowCount < joinedForums.size())
        {
            int count = joinedForums.size() - followShowCount;
            items.add(new Item(ItemType.MY_FORUM_FOOTER,
                    new Item.FooterData(count <= 0 ? 0 : count)));
        }
        this.items.addAll(items);
    }
    
    /** 处理推荐关注的社区. **/
    private synchronized void addRecommendForumItems(List<ForumBean> recommendForums)
    {
        // Same layout and rounding as the member grid, and it shares followShowCount with it;
        // buildItems calls only one of the two per rebuild.
        List<Item> items = new ArrayList<Item>();
        if (items == null) items = new ArrayList<Item>();
        items.add(new Item(ItemType.MY_FORUM_HEADER,
                new Item.HeaderData("推荐关注")));
        if (followShowCount <= minFollowShowCount)
        {
            followShowCount = minFollowShowCount;
        } else if (followShowCount % columnCount != 0)
        {
            followShowCount = Math.abs(followShowCount
                    - followShowCount % columnCount)
                    + columnCount;
        }
        for (int i = 0; i < recommendForums.size() && i < followShowCount; i++)
            try
            {
                items.add(new Item(ItemType.MY_FORUM_ITEM,
                        new Item.ForumItemData(
                                recommendForums.get(i), true)));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        if (followShowCount >= recommendForums.size())
        {
            followShowCount = recommendForums.size();
            items.add(new Item(
                    ItemType.MY_FORUM_MORE_FOOTER,
                    new Item.FooterData()));
        } else if (followShowCount < recommendForums.size())
        {
            int count = recommendForums.size() - followShowCount;
            items.add(new Item(ItemType.MY_FORUM_FOOTER,
                    new Item.FooterData(count <= 0 ? 0 : count)));
        }
        this.items.addAll(items);
    }
    
    /** 拉取社区首页数据. */
    void loadWelcomeData()
    {
        // Sends an anonymous request when there is no account. A result is cached, copied into the
        // lists and rebuilt. stateLoaded is recorded even when data is null, and an exception
        // records errWelcomeLoad.
        if (NetWorkUtils.isNetworkConnected(context))
        {
            ForumForumWelcomeData data = null;
            try
            {
                AccountBean user = AccountUtil_
                        .getInstance_(context)
                        .getAccountData();
                ForumResponse<ForumForumWelcomeData> response;
                if (user == null)
                {
                    RequestBeanUtil.getInstance(context);
                    response = forumApi
                            .getWelcomeDataAnonymous(RequestBeanUtil.getInstance(context).getImei());
                } else
                {
                    int uid = user.getUid();
                    String token = user.getToken();
                    RequestBeanUtil.getInstance(context);
                    response = forumApi
                            .getWelcomeData(uid, token,
                                    RequestBeanUtil.getInstance(context).getImei());
                }
                if (response != null) data = response
                        .getData();
                if (data != null)
                {
                    List<ForumBean> hostForums = null;
                    List<ForumBean> joinedForums = null;
                    List<ForumBean> recommendForums = null;
                    List<ForumTopicBean> topicList = null;
                    hostForums = data.getHot_list();
                    joinedForums = data.getMember_list();
                    recommendForums = data.getRecommend_list();
                    topicList = data.getTopic_list();
                    data.isSign_in_status();
                    saveWelcomeCache(data);
                    setHotForums(hostForums);
                    setMemberForums(joinedForums);
                    setTopicList(topicList);
                    setRecommendForums(recommendForums);
                    buildItems();
                }
                updateLoadState(stateLoaded);
            } catch (Exception e)
            {
                updateLoadState(errWelcomeLoad);
                e.printStackTrace();
            }
        } else
        {
            showToast(getString(R.string.net_connect_failed));
            updateLoadState(errNetwork);
        }
    }
    
    void setNoMore()
    {
        // Sets the footer to no-more at once, while uiHandler sets it again after stopping.
        listView.setNoMore();
    }
    
    void stopListRefresh()
    {
        // While the pull header is refreshing, the stop is delayed 2000 ms; otherwise it is posted
        // at once.
        if (listView.isRefreshing()) uiHandler.sendEmptyMessageDelayed(0, 2000);
        else
            uiHandler.sendEmptyMessage(0);
    }
    
    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public ForumWelcomeFragment()
    {
        
    }
    
    /** 重新构建列表数据. */
    synchronized void buildItems()
    {
        // Rows in order: live, top block, forum grid, ad block, live entry, then posts with the
        // mid block. items is cleared first, so each rebuild reflects the shared state alone.
        Item liveEntry = null;
        /** 构建直播数据. **/
        if (topAd != null && topAd.getJumpData() != null
                && topAd.getJumpData().getAd_switch() == 1)
        {
            BannerBean liveDataEntry = topAd
                    .getJumpData();
            String[] hotAnchors = topAd.getHotAnchor();
            boolean isHasRedDot = topAd.getRedDot() == 1 ? true : false;
            
            // Pads the anchors to three entries; for example, ["a"] becomes ["a", "", ""]. Longer
            // arrays are used as they are.
            if (hotAnchors == null) hotAnchors = new String[]
            { "", "", "" };
            else
                if (hotAnchors.length == 0) hotAnchors = new String[]
                { "", "", "" };
                else
                    if (hotAnchors.length == 1) hotAnchors = new String[]
                    { hotAnchors[0], "", "" };
                    else
                        if (hotAnchors.length == 2) hotAnchors = new String[]
                        { hotAnchors[0], hotAnchors[1], "" };
                        else
                            if (hotAnchors.length > 2) {}
            // Saves the title and sub title so init can seed topAd on a later start.
            preferences.liveTitle().put(
                    liveDataEntry.getTitle());
            preferences.liveSubTitle().put(
                    liveDataEntry.getSub_title());
            liveEntry = new Item(
                    ItemType.LIVE,
                    new Item.LiveData(isHasRedDot,
                                    liveDataEntry
                                            .getTitle(),
                                    liveDataEntry
                                            .getSub_title(),
                                    hotAnchors[0],
                                    hotAnchors[1],
                                    hotAnchors[2]));
        } else
        {
            
        }
        
        Item topAdBlock = new Item(
                ItemType.TOP_BLOCK,
                new Item.BlockData());
        if (topBlockData != null)
        {
            topAdBlock = new Item(
                    ItemType.TOP_BLOCK,
                    new Item.BlockData(topBlockData));
        }
        // Both branches clear items. TOP_BLOCK is added only when topBlockData has entries.
        if (topBlockData != null
                && topBlockData.getAdBeans() != null
                && topBlockData.getAdBeans().size() != 0)
        {
            items.clear();
            if (liveEntry != null) items.add(liveEntry);
            items.add(topAdBlock);
        } else
        {
            if (items.contains(topAdBlock)) items
                    .remove(topAdBlock);
            items.clear();
            if (liveEntry != null) items.add(liveEntry);
        }
        // The member grid shows only for a logged-in user who follows at least one forum.
        // Otherwise the recommended grid is shown.
        if (ForumUtil.isLogin(context) && memberForums != null && memberForums.size() > 0)
            showMemberForums();
        else
            showRecommendForums();
        addAdBlockItem();// 广告
        addLiveEntryItem();// 直播
        // Up to three posts are all added unflagged, followed by the mid block. With 5 posts,
        // posts 0 and 1 are normal, post 2 is plain, then the mid block, then posts 3 and 4.
        if (posts.size() <= 3)
        {
            addPostList(posts, -1);
            addMidBlockItem();
        } else
        {
            posts.size();
            
            // subList returns views backed by posts, so posts must not change size while the rows
            // are built.
            List<ForumPostsBean> post_1 = posts.subList(
                    0, 2);
            addPostList(post_1, -1);
            List<ForumPostsBean> post_2 = posts.subList(
                    2, 3);
            
            addPlainPostList(post_2);
            addMidBlockItem();
            
            int hasTop = 0;
            if (midBlockData != null
                    && midBlockData.getAdBeans() != null
                    && midBlockData.getAdBeans().size() != 0)
            {
                hasTop = 1;
            }
            
            List<ForumPostsBean> post_3 = posts.subList(
                    3, posts.size());
            // With a mid block, the first post after it gets a flagged header. Without one, -1
            // flags none.
            addPostList(post_3, hasTop != 0 ? 0 : -1);
        }
        
        notifyAdapter();
    }
    
    /** 展示广告块. */
    void addAdBlockItem()
    {
        // Nothing is added once the user has hidden the block. Otherwise at least one ad must have
        // ad_switch 1.
        if (preferences.hideAdBlock().get()) return;
        if (adBlockData != null && adBlockData.getAdBeans() != null
                && adBlockData.getAdBeans().size() >= 1)
        {
            boolean adClose = true;
            for (int i = 0; i < adBlockData.getAdBeans().size(); i++)
            {
                if (adBlockData.getAdBeans().get(i).getAd_switch() == 1)
                {
                    adClose = false;
                    break;
                }
            }
            if (adClose) return;
            else
            {
                try
                {
                    Item adItem = new Item(
                            ItemType.AD_BLOCK,
                            new Item.BlockData(adBlockData));
                    items.add(adItem);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            return;
        }
    }
    
    /** 在此处去做更新. */
    void notifyAdapter()
    {
        // The adapter gets the same items list object, so later rebuilds change its data before
        // the next notify.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
    
    synchronized void showMemberForums()
    {
        if (memberForums != null && memberForums.size() == 0)
        {
            
        }
        // Forwards to the grid builder. A null memberForums is not caught here.
        addMemberForumItems(memberForums);
    }
    
    synchronized void showRecommendForums()
    {
        if (recommendForums != null && recommendForums.size() == 0)
        {
            
        }
        addRecommendForumItems(recommendForums);
    }
    
    void addMidBlockItem()
    {
        // Adds MID_BLOCK only when midBlockData has entries.
        if (midBlockData != null && midBlockData.getAdBeans() != null
                && midBlockData.getAdBeans().size() != 0)
        {
            Item midAdBlock = new Item(
                    ItemType.MID_BLOCK,
                    new Item.BlockData());
            if (midBlockData != null) midAdBlock = new Item(
                    ItemType.MID_BLOCK,
                    new Item.BlockData(midBlockData));
            items.add(midAdBlock);
        } else
        {
            return;
        }
    }
    
    /** 请求轮播广告条. */
    void loadBanner()
    {
        // Offline records errNetwork without a request.
        if (!NetWorkUtils.isNetworkConnected(context))
        {
            showToast(getString(R.string.net_connect_failed));
            updateLoadState(errNetwork);
        } else
        {
            try
            {
                
                ForumBannerRequestBean requestBean = ForumUtil
                        .createBannerRequest(context, 1);
                
                ForumBannerResponseBean response = bannerApi
                        .getBanner(requestBean);
                // A flag of "1" counts as success and marks the load as loaded before the data is
                // read. Any other reply or an exception records errBannerLoad.
                if (response != null && response.getFlag().equals("1"))
                {
                    updateLoadState(stateLoaded);
                    if (response.getMessages() != null
                            && response.getMessages().getData() != null)
                    {
                        ForumBannerMessagesData data = response
                                .getMessages().getData();
                        /** 广告条目. **/
                        List<ForumBannerDataBannerCellBean> ad = null;
                        List<ForumBannerDataBannerCellBean> top = null;
                        List<ForumBannerDataBannerCellBean> mid = null;
                        List<ForumBannerDataBannerCellBean> live = null;
                        
                        /** 固定位置的标题. **/
                        String title = "";
                        String sub_title = "";
                        // Only the first group of each kind is used, as in loadBannerCache.
                        top = data.getTop() == null || data.getTop().size() == 0 ? null
                                : data.getTop()
                                        .get(0)
                                        .getBanner();
                        mid = data.getMid() == null || data.getMid().size() == 0 ? null
                                : data.getMid()
                                        .get(0)
                                        .getBanner();
                        live = data.getLive() == null || data.getLive().size() == 0 ? null
                                : data.getLive()
                                        .get(0)
                                        .getBanner();
                        if (data.getAd() != null
                                && data.getAd().size() != 0)
                        {
                            ForumBannerDataBannerBean adBean = data.getAd().get(0);
                            ad = adBean.getBanner();
                            title = adBean.getTitle();
                            sub_title = adBean.getSub_title();
                        }
                        
                        // The whole data is cached before the blocks are set.
                        saveBannerCache(data);
                        // Only non-null groups overwrite a block, so a group missing from this
                        // reply keeps the cached value.
                        if (ad != null)
                        {
                            adBlockData.setAdBeans(ad);
                            adBlockData.setTitle(title);
                            adBlockData.setSub_title(sub_title);
                        }
                        if (mid != null) topBlockData.setAdBeans(mid);
                        if (top != null) midBlockData.setAdBeans(top);
                        if (live != null) liveBlockData.setAdBeans(live);
                        buildItems();
                    }
                } else
                {
                    updateLoadState(errBannerLoad);
                }
            } catch (Exception e)
            {
                updateLoadState(errBannerLoad);
                e.printStackTrace();
            }
        }
    }
    
    void beforeLoadMore()
    {
        
    }
    
    void afterResume()
    {
        
    }
    
    /** 跳转到消息界面，未登录时登录后再跳转. **/
    void openProfileMessage()
    {
        // Not logged in stores actionPost so runPendingAction opens messages on resume once login
        // has succeeded.
        if (!checkLogin()) pendingAction = actionPost;
        else
            ForumUtil.openMessages(
                    context);
        return;
    }
    
    /** 获取当前用户的信息. **/
    void loadUserInfo()
    {
        if (NetWorkUtils.isNetworkConnected(context))
        {
            try
            {
                
                AccountBean account = AccountUtil_
                        .getInstance_(context).getAccountData();
                // A null account or uid 0 counts as signed out and clears the badge.
                if (account != null && account.getUid() != 0)
                {
                    int uid = account.getUid();
                    String token = account.getToken();
                    RequestBeanUtil.getInstance(context);
                    ForumResponse<ForumProfilePostsData> response = forumApi
                            .getProfilePosts(uid,
                                    token,
                                    1,
                                    0,
                                    RequestBeanUtil.getInstance(context).getImei());
                    if (response != null)
                    {
                        ForumProfilePostsData data = response.getData();
                        if (data != null)
                        {
                            ForumProfilePostUserInfoBean userBean = data.getUser_info();
                            
                            // Passes the user bean to updateUserInfo, then sends its unread count
                            // to the host.
                            updateUserInfo(userBean);
                            
                            notifyUnreadMessage(userBean);
                        }
                    }
                }
                else
                {
                    // No user (signed out): no unread count on the tab.
                    resetUnreadMessage();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /** 加载的旋转动画. **/
    Animation createRotateAnimation()
    {
        // A linear interpolator keeps the repeating rotation at a steady speed.
        Animation mImageViewAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_repeat);
        mImageViewAnimation.setInterpolator(new LinearInterpolator());
        return mImageViewAnimation;
    }
    
    void startRefreshAnimation()
    {
        Animation animition = createRotateAnimation();
        if (animition != null)
        {
            // Any running rotation is cleared before the new one starts.
            loadingIcon.clearAnimation();
            loadingIcon.startAnimation(animition);
        }
    }
    
    void stopRefreshAnimation()
    {
        loadingIcon.clearAnimation();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The list is hidden in landscape and shown again in any other orientation.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横向
            this.listView.setVisibility(View.INVISIBLE);
        } else
        {
            this.listView.setVisibility(View.VISIBLE);
        }
    }
    
    /** 刷新数据并回到列表顶部. **/
    void scrollToTopAndRefresh()
    {
        // Rebuilds from current data, shows the refresh header, scrolls to the top and spins the
        // icon. The method itself sends no request.
        buildItems();
        listView.showRefreshHeader();
        listView.smoothScrollToPosition(0);
        startRefreshAnimation();
    }
    
    /** 这个是对热门列表设置是否已关注. **/
    void syncHotForumFollow()
    {
        ForumBean tempForum;
        for (int i = 0; hotForums != null && i < hotForums.size(); i++)
        {
            tempForum = hotForums.get(i);
            if (isMemberForum(tempForum.getFid()))
            {
                tempForum.setIs_follow(true);
            } else
            {
                tempForum.setIs_follow(false);
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Result codes 1 and 2 are handled the same way: the "followedForums" extra is parsed
            // and applied. A null intent or a parse failure is caught.
            if (resultCode == 1)
            {
                String memberForums_result = data
                        .getStringExtra("followedForums");
                this.onFollowedForumsChanged(ForumUtil.parseForumList(memberForums_result));
            } else if (resultCode == 2)
            {
                String memberForums_result = data
                        .getStringExtra("followedForums");
                this.onFollowedForumsChanged(ForumUtil.parseForumList(memberForums_result));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Same steps as refreshState but without fetching user info.
        checkLoginChanged();
        checkCacheExpired();
        // 这里已经登入了，去发布帖子.
        runPendingAction();
        afterResume();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // The overlay player is moved on every scroll callback so it follows its row.
        updatePlayerPosition();
        if (getActivity() != null)
        {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseAppCompatActivity)
            {
                ((BaseAppCompatActivity) activity).autoPlayScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // When scrolling stops, the player goes to the background if its row is off screen, and
        // image loading paused by a fling resumes.
        if (scrollState == SCROLL_STATE_IDLE)
        {
            playInBackground(!isPlayingVisible());
            if (Fresco.getImagePipeline().isPaused())
            {
                Fresco.getImagePipeline().resume();
            }
        }
        // Scroll state changes are also passed to a BaseAppCompatActivity host for auto-play
        // handling.
        if (getActivity() != null)
        {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseAppCompatActivity)
            {
                ((BaseAppCompatActivity) activity)
                        .autoPlayScrollStateChanged(view, scrollState);
            }
        }
    }
}
