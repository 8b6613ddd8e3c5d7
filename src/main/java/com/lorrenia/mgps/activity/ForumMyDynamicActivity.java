/*
 * Shows the signed-in user's own forum posts in a pull-to-refresh list, and plays a post's video
 * in one floating player that follows the list row. loadPage fetches pages through ForumApi into
 * posts. refreshList turns each post into adapter rows (header, subject, message, media, footer),
 * and updateLoadState drives the header's loading view from a bit-flag state. Video work goes
 * through onMediaCommand bundles, which set up, pause, stop, move or go full screen on the shared
 * videoView. Third-party sign-in callbacks post messages to shareHandler, handleMessage finishes
 * the login, and onAccountChanged, also called on every resume, reloads the list.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.utils.AvatarLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.SystemInfoUtils;
import com.lorrenia.android.app.component.video.MediaController;
import com.lorrenia.android.app.component.video.MyVideoView;
import com.lorrenia.android.app.mgsim.R;
import com.BaseAppCompatActivity;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.DialogUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.ForumUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.LoginUtil;
import com.lorrenia.mgps.Util.PopupManager;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.SignUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.ForumProfileAdapter;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.OnRefreshListener;
import com.lorrenia.mgps.customview.BindDialog;
import com.lorrenia.mgps.customview.PostPopupMenu;
import com.lorrenia.mgps.customview.PostMenuBuilder;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dialog.LodingDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountReginBean;
import com.lorrenia.mgps.dto.AccountRegisterThirdwaiRequestBean;
import com.lorrenia.mgps.dto.AccountResultBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.AccountTokenTimeOutRequestBean;
import com.lorrenia.mgps.dto.AccountUserInfoRequestBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.RewardBean;
import com.lorrenia.mgps.dto.ShareDataBean;
import com.lorrenia.mgps.pref.DynamicFragmentCallBack;
import com.lorrenia.mgps.pref.FragmentCallBack;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.ForumApi;
import com.lorrenia.mgps.rpc.RpcAccountClient;
import com.nineoldandroids.view.ViewHelper;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**我的动态列表**/
public class ForumMyDynamicActivity extends BaseAppCompatActivity implements Handler.Callback, View.OnClickListener, AbsListView.OnScrollListener,
		PlatformActionListener {
	/**
	 * Badge in the list header for the unread-message count; initListView hides it, and
	 * showUnreadCount only writes its text when the count is above zero.
	 */
	TextView      unreadBadge;
    RpcAccountClient accountApi; 

     /**
      * Loaded posts in server order and the only source refreshList reads, so deletes, praise
      * toggles and flag changes are made here and then rebuilt into items.
      */
     List<ForumBean.ForumPostsBean> posts;
      /**
       * Adapter rows built from posts, several per post; refreshList clears and refills it, and
       * onPlayVideo indexes into it by row position.
       */
      volatile List<ForumProfileAdapter.Item> items;
     ForumProfileAdapter          adapter; 
     XListView2                          listView; 
     PtrClassicFrameLayout                 refreshLayout; 
     ForumApi                              forumService; 

    /**
     * Created only in onResume when no token is stored; onComplete, onCancel and onError send to
     * it, so they rely on that branch having run.
     */
    private Handler shareHandler; 
    /**
     * Sent as the source on third-party registration and on the login page; onTokenInvalid
     * overwrites it with its error code (701 or 0).
     */
    private int sourceType; 
     RelativeLayout                      contentLayout;

    private AccountReginBean regBean;
    /**
     * Cleared when handleMessage starts a third-party login; onResume dismisses the share dialog
     * only while it is true.
     */
    private boolean    shareInProgress;
    private AccountBean    accountBean;
    private LodingDialog shareDialog;
    /**
     * Time in ms of the last accepted openLoginPage call, used for its 2000 ms debounce.
     */
    private long          lastClickTime;

    ImageView   coverImage;
    TextView    titleText;
    FrameLayout videoContainer;
    RelativeLayout      videoFrame;
    MyVideoView videoView;
   SimpleDraweeView coverView;
     ImageView   playButton;
     LinearLayout        videoPanel; 
     MediaController     mediaController; 
  
 	
     /**
      * Row index last handled by CMD_PLAY; stopVideo sets it to -1, and CMD_PLAY_BACKGROUND does
      * nothing while it is -1.
      */
     int     currentVideoIndex;
     /**
      * URL and cover of the current video; playVideo stores them before calling setupVideoPlayer,
      * which reads these fields rather than taking parameters.
      */
     String  videoUrl;
     String  coverUrl;
 	
     /**
      * Set by toggleFullScreen and onKeyDown; setVideoFullScreen passes its inverse to the video
      * view.
      */
     boolean fullScreen; 
    private String simpleName = getClass().getSimpleName(); 

     ForumLoadingView loadingView; 
     TextView postTip;
     LinearLayout   headerView;

    
    PrefDef_                actionHelper;
     RelativeLayout          favoritesItem;
     RelativeLayout          commitItem;

    /**
     * True while onMediaCommand shows the floating video container; stopVideo clears it only in
     * portrait.
     */
    boolean videoPlaying   = false; 
    /**
     * Last top and translation given to setContainerOffset in portrait; both stay -1 until the
     * first portrait offset.
     */
    int     offsetTop      = -1;
    int     offsetY        = -1; 
    /**
     * Cached result of getPostImageWidth; 0 means not yet computed.
     */
    int postImageWidth = 0;
 /**
  * Every non-success flag carries bit 16, and the low bits 1, 2, 4 and 8 mark network error,
  * loading, empty and exception, so NETWORK_ERROR is 17, STATE_LOADING 18, STATE_EMPTY 20 and
  * STATE_EXCEPTION 24; updateLoadState ORs them into loadState and tests combinations.
  */
 private final  int STATE_NONE          = 0;
 private final  int STATE_ERROR         = 16;
 private final  int STATE_SUCCESS       = 32;
 private final  int NETWORK_ERROR       = 16 | 1;
 private final  int STATE_LOADING       = 16 | 2;
 private final  int STATE_EMPTY         = 16 | 4;
 private final  int STATE_EXCEPTION     = 16 | 8;
    /**
     * Current combination of the flags above. Once it is STATE_SUCCESS, updateLoadState returns at
     * once, so only the direct assignments in loadPage and onPostDeleted move it off success.
     */
    private         int loadState       = STATE_NONE;
    FragmentCallBack        forumCallback   = null;
    DynamicFragmentCallBack unreadCallback  = null;
    /**
     * onResume runs checkTokenTimeout only when this is 701; onTokenInvalid sets it to 2.
     */
    private         int     tokenState      = 2;
    /**
     * Set back to true by each third-party callback; openLoginPage opens the login page only while
     * it is true.
     */
    private boolean shareIdle   = true;
    /**
     * Row index of the last video whose play control was tapped, -1 before any; isItemVisible and
     * updateVideoPosition compare it with the list's visible positions.
     */
    int     playingPosition = -1;
    /**
     * Observer added to ForumUtil_ in initListView and removed in onDestroy.
     */
    private ForumUtil.ForumObserver userInfoListener = new ForumUtil.ForumObserver() {
    };
    /**
     * Row callbacks from the adapter: praise, open post, open forum, post menu and video play.
     */
    ForumProfileAdapter.ForumPostsOnClickListener postActionListener = new ForumProfileAdapter.ForumPostsOnClickListener() {
        @Override
        public void onPraise(int i) {
            Context context = ForumMyDynamicActivity.this;
            // No stored account or an empty token only shows a toast, and a tourist account gets
            // the login dialog. Otherwise the local praise flips first, so the row updates before
            // praisePost reports back.
            if (!isLoggedIn(context)) {
                showErrorToast(context.getString(R.string.forum_user_not_login));
            } else if(!isAccountValid()) {
            	showLoginDialog();
            } else {
                togglePraise(i);
                praisePost(i);
            }
        }

        @Override
        public void onGoFurumPost(int i) {
        	
            // Only the pid is set, so openPostDetail gets a bean carrying just the post id, as
            // onGoFurum does with the forum id.
            ForumBean.ForumPostsBean ForumPostsBeanItem = new ForumBean.ForumPostsBean();
            ForumPostsBeanItem.setPid(i);
          
            ForumUtil.openPostDetail(ForumMyDynamicActivity.this, ForumPostsBeanItem);
        }

        @Override
        public void onDelete(int i) {
            // findPost returns null for a pid not in posts, and showPostMenu then does nothing.
            ForumBean.ForumPostsBean postBean = findPost(i);
            showPostMenu(postBean);
        }

        @Override
        public void onGoFurum(int i) {
            ForumBean ForumBeanItem = new ForumBean();
            ForumBeanItem.setFid(i);
            ForumUtil.openForum(ForumMyDynamicActivity.this,ForumBeanItem);
        }

        @Override
        public void onPlayVideo(int i) {
        	// i is a position in items, so it must point at a POST_VIDEO_THUMBNAIL row; the cast
        	// throws for any other row type.
        	ForumProfileAdapter.Item.PostVideoData videoData = (ForumProfileAdapter.Item.PostVideoData) items.get(i).getData();
            // Stored before the command so that updateVideoPosition, called right after, can place
            // the container over this row.
            playingPosition = i;
            Bundle bundle = new Bundle();
            bundle.putString("key_mediacmd", MGMainActivity.MediaCommand.CMD_PLAY.name());
            // CMD_PLAY parameters by position: row index as text, video URL, cover URL;
            // onMediaCommand reads them in that order.
            bundle.putStringArray("key_mediacmd_params", new String[]{ "" + playingPosition, videoData.videoUrl, videoData.thumbUrl });
            onMediaCommand(bundle);
            updateVideoPosition();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the looper of shareHandler, which onResume creates. Message 2 reports a
        // cancelled authorization; message 4 carries a ShareDataBean from onComplete and starts
        // the server-side third-party login.
        switch (msg.what) {
            case 2:
                ToastUtils.getInstance(this).showToastSystem("取消授权");
                break;
            case 4: 
                shareInProgress = false;
                String     userName   = "";
                ShareDataBean shareDataBean = (ShareDataBean) msg.obj;
                HashMap<String, Object> res     = shareDataBean.getRes();
                Iterator<String>        it      = res.keySet().iterator();
                String                  type    = shareDataBean.getType();
                // Platform code sent to the server: 1 for QQ, 2 for Wechat, 3 for SinaWeibo, and
                // -1 if the name matches none. Gender starts at 1 and changes only if the profile
                // supplies a value.
                int                     tmpType = -1;
                int                     gender  = 1;
                // QQ gives the gender as text; any value other than the one fixed string,
                // including an empty one, maps to 2.
                if (type.equals(QQ.NAME)) {
                    tmpType = 1;
                    while (it.hasNext()) {
                        String key = it.next();
                        if (key.equals("nickname")) {
                            userName = (String) res.get(key);
                        }
                        if (key.equals("gender")) {
                            String value = (String) res.get(key);
                            gender = StringUtils.isNotEmpty(value) && value.equals("\u7537") ? 1 : 2;
                        }
                    }

                }
                if (type.equals(Wechat.NAME)) {
                    tmpType = 2;
                    while (it.hasNext()) {
                        String key = it.next();
                        if (key.equals("nickname")) {
                            userName = (String) res.get(key);
                        }
                        if (key.equals("sex")) {
                            // Wechat's sex value is read as an Integer and sent unchanged.
                            gender = (Integer) res.get(key);
                        }
                    }
                }
                if (type.equals(SinaWeibo.NAME)) {
                    tmpType = 3;
                    while (it.hasNext()) {
                        String key = it.next();
                        // Weibo keeps the display name under name rather than nickname.
                        if (key.equals("name")) {
                            userName = (String) res.get(key);
                        }
                        if (key.equals("gender")) {
                            String value = (String) res.get(key);
                            gender = StringUtils.isNotEmpty(value) && value.equals("m") ? 1 : 2;
                        }
                    }
                }
                showShareDialog();
                // While thirdPartyLogin runs, the dialog can be closed with Back but not by
                // touching outside it.
                shareDialog.setCancelable(true);
                shareDialog.setCanceledOnTouchOutside(false);
                thirdPartyLogin(tmpType, shareDataBean.getUserId(), userName, gender, shareDataBean.getUserIcon());
                break;

        }
        // Returning false also lets the Handler run its own handleMessage, as Handler.Callback
        // defines.
        return false;
    }

    

    /**
     * Last page number that returned posts; load more asks for currentPage + 1, and onPostsLoaded
     * sets it to 1 on a first page.
     */
    int currentPage = 0;

    /**
     * Guard for loadPage: it holds the page in progress, 0 when idle, and -1 after a page came
     * back empty, which means no more pages; loadMoreHandler checks it to show the no-more footer.
     */
    int loadedPage = 0;

    /**
     * Bound to the looper of the thread that builds the activity. Every message, whatever its
     * what, ends the list's refresh and load-more state, and marks no more data if loadedPage is
     * -1 when the message arrives.
     */
    Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.stopRefresh();
            listView.stopLoadMore();
            if (loadedPage == -1) {
                listView.setNoMore();
            }
        }
    };

    PostPopupMenu.Listener postMenuListener = new PostPopupMenu.Listener() {
        @Override
        public void onMenuOpened() {
        }

        @Override
        public void onBestChanged(ForumBean.ForumPostsBean post) {
            // Copies the new best flag onto the matching local post; rows show it after the next
            // refreshList, because items are built from posts.
            ForumBean.ForumPostsBean target = findPost(post.getPid());
            if (target != null) {
                target.setBest(post.getBest());
            }
        }

        @Override
        public void onPostAction(int postId) {

        }

        @Override
        public void onPostDeleted(int postId, boolean delete) {
            ForumMyDynamicActivity.this.onPostDeleted(postId, delete);
        }

        @Override
        public void onPostUpdated(ForumBean.ForumPostsBean post) {

        }

        @Override
        public void onFavoriteChanged(ForumBean.ForumPostsBean post) {
            ForumBean.ForumPostsBean target = findPost(post.getPid());
            if (target != null) {
                target.setIs_favorite(post.is_favorite());
            }
        }
    };

    BindDialog refreshCallback = null;

    /**
     * Pauses Fresco's image pipeline on a fling so images are not loaded mid-scroll;
     * onScrollStateChanged resumes it when scrolling goes idle.
     */
    GestureDetector flingDetector =
            new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                       float velocityY) {
                    Fresco.getImagePipeline().pause();
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });


    /**
     * Prepares videoView for videoUrl and shows coverUrl as the cover. The media controller is
     * created on first use and reused, and any playback in progress is stopped first. Completion
     * or error sends CMD_PLAY_BACKGROUND true, which hides and stops the video, and the prepared
     * listener starts playback through resumeVideo.
     */
    private void setupVideoPlayer() {
        final String url      = videoUrl;
        String       imageUrl = coverUrl;
        coverView.setVisibility(View.VISIBLE);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        AvatarLoader.loadAvatar(coverView, imageUrl, null);
        final View layout = videoPanel;
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setup();
            mediaController.hide();
            mediaController.setVisibility(View.GONE);
        }
        // Stops any video in progress before the controller and path are rebound.
        if (videoView.isPlayingVideo()) {
            if (videoView != null) {
                videoView.stopPlay();
                layout.setVisibility(View.GONE);
            }
            if (mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }
        }
        videoView.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        layout.setVisibility(View.VISIBLE);
        // A prepared player that is paused is resumed instead of reloaded; otherwise setVideoPath
        // loads url and playback starts from the OnPreparedListener below.
        if (videoView.isPrepared() && !videoView.isPlayingVideo()) {
            resumeVideo();
            LogUtil.log("play a last video ...");
        } else {
            videoView.setVideoPath(url);
            LogUtil.log("play a new video ...");
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ForumMyDynamicActivity.this.setVideoBackground(true);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ForumMyDynamicActivity.this.resumeVideo();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ForumMyDynamicActivity.this.setVideoBackground(true);
                ToastUtils.getInstance(videoView.getContext()).showToastSystem("视频播放失败");
                return false;
            }
        });

        videoView.setScreenChangedListener(new MyVideoView.OnScreenChangedListener() {
            @Override
            public boolean onScreenChanged(boolean fullscreen) {
                LogUtil.log("onScreenChanged", "fullscreen=" + fullscreen);
                // toggleFullScreen decides the direction from the current orientation; the flag
                // passed in is only logged.
                ForumMyDynamicActivity.this.toggleFullScreen();
                return false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the play button at once, before resumeVideo either starts the prepared
                // player or sets it up again.
                v.setVisibility(View.GONE);
                ForumMyDynamicActivity.this.resumeVideo();
            }
        });
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when entering full screen, so that only the video container stays visible.
     */
    private void hideContent() {
        refreshLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        updateLoadState(STATE_LOADING);
    }


    /**
     * Builds the list header with the favorites entry (hidden), the comments entry, the unread
     * badge, the post tip and the loading view, so every load state is drawn inside the list
     * header. It also creates posts, items and the adapter, so it must run before refreshPosts, as
     * initData orders it.
     */
    private void initListView() {
    	
    	headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.my_account_center_loginsuccess_layout, null);
    	favoritesItem = (RelativeLayout) headerView.findViewById(R.id.accountFavorites);
    	commitItem = (RelativeLayout) headerView.findViewById(R.id.accountCommit);
        favoritesItem.setOnClickListener(this);
        favoritesItem.setVisibility(View.GONE);
        commitItem.setOnClickListener(this);
        unreadBadge = (TextView) headerView.findViewById(R.id.unreadMessageCountBadge);
        unreadBadge.setVisibility(View.GONE);
        postTip = (TextView) headerView.findViewById(R.id.my_post_tip);
        loadingView = (ForumLoadingView) headerView.findViewById(R.id.loadingView);
        // Paired with unregisterUserListener in onDestroy.
        registerUserListener();
        
    	listView.addHeaderView(headerView);
        listView.setPreLoadCount(ForumUtil.preloadCount);
        listView.setPullRefreshEnable(new OnRefreshListener() {
        		 @Override
                 public void onRefresh() {
                     if (!NetWorkUtils.isNetworkConnected(ForumMyDynamicActivity.this)) {
                         String msg = getResources().getString(R.string.net_connect_failed);
                         showToast(msg);
                         finishRefresh();
                     } else {
                         // Clearing the guard lets loadPage(1) through even while page 1 is
                         // recorded as in progress, and drops the no-more marker -1 so paging can
                         // resume.
                         loadedPage = 0;
                         refreshPosts();
                     }
                 }
             
         });
        listView.setPullLoadEnable(new OnLoadMoreListener() {
        	 @Override
             public void onLoadMore() {
                 if (!NetWorkUtils.isNetworkConnected(ForumMyDynamicActivity.this)) {
                     String msg = getResources().getString(R.string.net_connect_failed);
                     showToast(msg);
                     finishRefresh();
                 } else {
                     // Asks for the page after the last successful one; with currentPage 3 this
                     // requests page 4.
                     loadPage(currentPage + 1);
                     // An empty page has set loadedPage to -1 inside loadPage, so the footer is
                     // closed again here.
                     if (loadedPage == -1) { 
                         finishRefresh();
                     }
                 }
             }
         });
        posts = new ArrayList<>();
        listView.setOnScrollListener(this);

        items = new ArrayList<>();

        adapter = new ForumProfileAdapter(this);

        adapter.setForumPostsOnClickListener(postActionListener);
        listView.setAdapter(adapter);
        // Passes touches to flingDetector and returns false, so the list still scrolls and handles
        // clicks itself.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flingDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    private void registerUserListener() {
        ForumUtil_.getInstance_(this).addObserver(userInfoListener);
    }

    private void unregisterUserListener() {
        ForumUtil_.getInstance_(this).removeObserver(userInfoListener);
    }

    /**
     * Returns on null or empty input, leaving items as refreshList cleared it.
     */
    private void addPostItems(List<ForumBean.ForumPostsBean> posts) {
        if (posts == null || posts.size() == 0) {
            return;
        }
        for (int i = 0; i < posts.size(); i++) {
            ForumBean.ForumPostsBean post = posts.get(i);
            buildPostItems(post);
        }
    }


    /**
     * Appends one post's rows to items in display order: the header, the subject if not blank, the
     * message if not blank, then the video or the image row, and a footer. A post with a subject,
     * no message and two pictures gives four rows. Best, help and tag marks go on the subject row,
     * and on the message row only when there is no subject, so they show once.
     */
    private void buildPostItems(ForumBean.ForumPostsBean post) {
        // The owner flag in the header compares the post uid with the stored account's uid; with
        // no account it is false.
        AccountBean activeAccount = AccountUtil_.getInstance_(this).getAccountData();
        ForumProfileAdapter.Item headerItem = new ForumProfileAdapter.Item(ForumProfileAdapter.ItemType.POST_HEADER, new ForumProfileAdapter.Item.PostHeaderData(false, post.getAvatar_src(), post.getNickname(), post.getAdd_time(), post
                .getFirst() > 0, post.getPid(), post.getFid(), activeAccount != null && post.getUid() == activeAccount.getUid(), post.getForum_auth() == 1, post.isOfficialAccount(), post.getVip_level(), post.getSvip_level(),
                post.getCopper_title() != null ? post.getCopper_title().getBattleTitle() : "", post.getCopper_title() != null ? post.getCopper_title().getBattleColor() : ""));
        items.add(headerItem);
        if (post.getSubject() != null && !StringUtils.isEmpty(post.getSubject().trim())) {
            ForumProfileAdapter.Item titleItem = new ForumProfileAdapter.Item(ForumProfileAdapter.ItemType.POST_SUBJECT, new ForumProfileAdapter.Item.PostSubjectData(post.getBest() > 0, post
                    .getSubject(), post.getPid(), post.getFid(), post.getHelp() > 0, post.getHelp_money() + "", post.getTag_info()));//推荐加精
            items.add(titleItem);
        }
        boolean noSubject = post.getSubject() == null || StringUtils.isEmpty(post.getSubject().trim());
        if (!StringUtils.isEmpty(post.getMessage()) && !StringUtils.isEmpty(post.getMessage().trim())) {
            SpannableStringBuilder source = ForumUtil.buildMessageSpan(this, post.getMessage(), noSubject, post.getHelp() > 0, post.getHelp_money() + "", post.getTag_info());
            ForumProfileAdapter.Item.PostMessageData messageData = new ForumProfileAdapter.Item.PostMessageData(noSubject && post.getBest() > 0, post.getMessage(), post.getPid(), post.getFid(), noSubject && post.getHelp() > 0, post.getHelp_money() + "", noSubject ? post.getTag_info() : null, noSubject, source);
            ForumProfileAdapter.Item contentItem = new ForumProfileAdapter.Item(ForumProfileAdapter.ItemType.POST_MESSAGE, messageData);
            items.add(contentItem);
            // The message data also goes into the adapter's span cache alongside its row.
            adapter.getSpanCache().add(messageData);
        }


        // Entries typed pic are collected in order, and only the first video entry supplies the
        // video URL and cover.
        List<ForumBean.ForumPostsBean.ResBean> imageUrls = post.getRs_list();
        List<String> urls = new ArrayList<>();
        boolean hasVideo = post.isAttach_video();
        String videoUrl = "";
        String videoCoverUrl = "";
        for (int j = 0; j < imageUrls.size(); j++) {
            ForumBean.ForumPostsBean.ResBean data = imageUrls.get(j);
            if (data.getType().equals("pic")) {
                String url = data.getRaw();
                urls.add(url);
            } else if (data.getType().equals("video") && StringUtils.isEmpty(videoUrl)) {
                videoCoverUrl = data.getThumb();
                videoUrl = data.getRaw();
            }
        }

        // Text for the video row: the subject if non-empty, else the message, else empty.
        String tipTxt = "";
        if (StringUtils.isNotEmpty(post.getSubject()))
            tipTxt = post.getSubject();
        else if (StringUtils.isNotEmpty(post.getMessage()))
            tipTxt = post.getMessage();
        // The attach-video flag selects the video row even if rs_list holds pictures; with no
        // video entry the URL stays empty, and playVideo then stops instead of playing.
        if (hasVideo) {
            ForumProfileAdapter.Item videoItem = new ForumProfileAdapter.Item(ForumProfileAdapter.ItemType.POST_VIDEO_THUMBNAIL, new ForumProfileAdapter.Item.PostVideoData(videoCoverUrl, videoUrl, tipTxt));
            items.add(videoItem);
        } else if (imageUrls != null && imageUrls.size() != 0) {
            // The image row gets the full resource list plus the filtered picture URLs.
            ForumProfileAdapter.Item imageItem = new ForumProfileAdapter.Item(ForumProfileAdapter.ItemType.POST_IMAGE_THUMBNAIL, new ForumProfileAdapter.Item.PostImagesData(imageUrls, urls, post.getPid()));
            items.add(imageItem);
        }

        ForumProfileAdapter.Item footerItem = new ForumProfileAdapter.Item(ForumProfileAdapter.ItemType.POST_FOOTER, new ForumProfileAdapter.Item.PostFooterData(post.getPid(), post.getFid(), post.getFname(), post.getView(), post.getCommit(), post.getPraise(), post.is_praise(), false));
        items.add(footerItem);
    }

    /**
     * Logged in means a stored account with a non-empty token; isAccountValid instead checks for
     * an account that is not a tourist.
     */
    private boolean isLoggedIn(Context activity) {
        AccountBean accountBean = getAccount(activity);
        return !(accountBean == null || !StringUtils.isNotEmpty(accountBean.getToken()));
    }

    private AccountBean getAccount(Context context) {
        return AccountUtil_.getInstance_(context).getAccountData();
    }

    void showLoginDialog() {
        LoginUtil.getInstance(this).showLogin(this);
    }

    /**
     * Video height is the screen width minus padding on both sides, divided by 1.8 and truncated,
     * computed once and cached. With a 1080 px screen and 30 px padding it is (1080 - 60) / 1.8 =
     * 566. A null context returns 0 without caching.
     */
    int getPostImageWidth(Context context) {
        if (context == null)
            return 0;
        if (postImageWidth == 0) {
            Resources res     = context.getResources();
            int       padding = res.getDimensionPixelSize(R.dimen.mg_forum_post_item_padding);
            DisplayMetrics metrics = res.getDisplayMetrics();
            postImageWidth = (int) ((metrics.widthPixels - padding * 2) * 1f / 1.8f);
        }
        return postImageWidth;

    }

    /**
     * Entry point: sets the title and starts initData.
     */
    void setupTitle() {
        titleText.setText("我的帖子");
        initData();
    }

    
    /**
     * Loads one page of the user's posts. Without network it shows a toast, and shows the
     * network-error state only if no page has loaded yet. A null response shows empty on page 1.
     * An empty or missing list marks no more pages with -1, and a non-empty one moves currentPage
     * on and reports success. The finally block resets loadedPage to 0 unless it is -1, and ends
     * the refresh state.
     */
    void loadPage(final int page) {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            if (loadedPage != -1) {
                loadedPage = 0;
            }
            showToast(getString(R.string.net_connect_failed));
            if (currentPage < 1) {
                updateLoadState(NETWORK_ERROR);
            }
            finishRefresh();
            return;
        }
        // While page 2 is being fetched loadedPage is 2, so a second request for page 2 returns
        // here; page numbers start at 1, so the idle values 0 and -1 let any page through.
        if (page == loadedPage) {
            return;
        }

        // A request after the no-more marker clears it, ending the footer state first.
        if (loadedPage == -1) {
            finishRefresh();
            loadedPage = 0;
        }
        loadedPage = page;
 
       
        // loadedPage has already been set at this point, but the finally block below is never
        // reached on this path. The page number is therefore cleared here, so a retry of the same
        // page number is not dropped by the guard above.
        if(accountBean == null)
        {
        	 loadedPage = 0;
        	 finishRefresh();
           	 updateLoadState(STATE_ERROR);
           	 return;
        }
        try {
            List<ForumBean.ForumPostsBean> midPosts     = null;
            if (page > 1) {
                prepareLoad();
            }
            // Fetches ForumUtil.pageSize posts for the stored uid and token, and uses the response
            // directly on this thread.
            ForumResponse<ForumData.ForumProfilePostsData> response = forumService.getProfilePosts(accountBean.getUid(), accountBean.getToken(), page, ForumUtil.pageSize, RequestBeanUtil.getInstance(this).getImei());
            if(response == null)
            {
            	loadedPage = 0;
            	 if(page == 1)
                     	updateLoadState(STATE_EMPTY);
            	 return;
            }
            ForumData.ForumProfilePostsData data = response.getData();
            // Error 701 triggers refreshUserInfo, which may log the user out, but the data in this
            // response is still applied below.
            if (response.getError() == 701) {
                refreshUserInfo();
            }
            if (data != null)
                midPosts = data.getPosts_list();
            // onPostsLoaded runs even for an empty result, so an empty page 1 clears the old list.
            onPostsLoaded(midPosts, page);
            if (midPosts == null || midPosts.size() == 0) {
                loadedPage = -1;
                // This resets loadState to STATE_LOADING (16 and 2), which drops any EMPTY,
                // EXCEPTION, NETWORK or SUCCESS bits before the empty state is applied.
                loadState = STATE_LOADING;
                if (page == 1)
                	updateLoadState(STATE_EMPTY);
                finishRefresh();
            }else
            {
            	  // Stored only for a non-empty page, so load more keeps asking for the page after
            	  // the last one that had posts.
            	  currentPage = page;
                  updateLoadState(STATE_SUCCESS);
            }
        } catch (Exception e) {
          
            // Any exception, from the request or from building rows, shows the error state that
            // reloads on tap.
            updateLoadState(STATE_EXCEPTION);
            showToast("加载失败，再试试吧~");
            e.printStackTrace();
        } finally {
            if (loadedPage != -1) {
                loadedPage = 0;
            }
            finishRefresh();
        }
    }

    /**
     * Places the floating video container over its list row. In portrait it stores top and y and
     * moves the container by y; in landscape it sets the top to 0 and reads it back, so the
     * translation is 0.
     */
    void setContainerOffset(int top, int y) {
        LogUtil.log("offsetContainer", "mTop=" + offsetTop, "mOffsetY=" + offsetY);
        int ori = getResources().getConfiguration().orientation;
        boolean isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            offsetTop = top;
            offsetY = y;
            ViewHelper.setTranslationY(videoContainer, offsetY);
        } else {
            videoContainer.setTop(0);
            int distance = videoContainer.getTop();
            ViewHelper.setTranslationY(videoContainer, -distance);

        }
    }

    /**
     * Registers or signs in with a third-party identity: it builds the request, signs it and sends
     * it, and on success stores the account and reloads through onLoginSuccess. The share dialog
     * is dismissed on every path, by the early return or the finally block.
     */
    void thirdPartyLogin(int type, String userId, String username, int gender, String userIcon) {
        if (!NetWorkUtils.isNetworkConnected(ForumMyDynamicActivity.this)) {
            showErrorToast("没有网络，请先检查网络。");
            dismissShareDialog();
            return;
        }
        try {
            AccountRegisterThirdwaiRequestBean thirdwaiRequestBean = new AccountRegisterThirdwaiRequestBean();
            thirdwaiRequestBean.setUnique_id(userId);
            thirdwaiRequestBean.setType(type);
            thirdwaiRequestBean.setSource(sourceType);
            thirdwaiRequestBean.setAvatar_src(userIcon == null ? "" : userIcon);
            // The gender parsed from the platform profile is sent with the request.
            thirdwaiRequestBean.setGender(gender);
            thirdwaiRequestBean.setAccount(username);


            String mac = SystemInfoUtils.getInstance(getApplicationContext()).getMacAddress();
            thirdwaiRequestBean.setMac(mac);
            String deviceId = SystemInfoUtils.getInstance(getApplicationContext()).getDeviceId();
            // An empty device id falls back to the MAC address.
            thirdwaiRequestBean.setDevice_id(StringUtils.isNotEmpty(deviceId) ? deviceId : mac);


            // getSign receives the bean after every other field is set, so it must stay the last
            // setter before the request.
            thirdwaiRequestBean.setSign(SignUtil.getSign(thirdwaiRequestBean));


            AccountResultBean<AccountLoginresultData<AccountBean>> resultData = accountApi.reginByThirdWay(thirdwaiRequestBean.getParams());
            // A missing result and any nonzero error code give the same connection toast; a zero
            // code with is_success false shows the server's message instead.
            if (resultData == null || resultData.getError() != 0) {
                showInfoToast("连接失败，请稍后再试。");
            } else {
                if (resultData.getData().is_success()) {
                    // The account is saved here and again in onLoginSuccess, whose
                    // onAccountChanged then reads it back from AccountUtil_.
                    AccountUtil_.getInstance_(getApplicationContext()).saveAccountData(resultData.getData().getUser_info());
                    UtilsMy.updateUserPurchaseInfo(ForumMyDynamicActivity.this, resultData.getData().getGame_list_permission());
                    UtilsMy.afterLogin(ForumMyDynamicActivity.this);
                    onLoginSuccess(resultData.getData().getUser_info(), resultData.getData().getReward());
                } else
                    showInfoToast(resultData.getData().getError_msg());
            }

        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast("登录失败");

        } finally {
            dismissShareDialog();
        }
    }

    /**
     * Removes the post only from posts and rebuilds the list. The success toast shows whenever
     * the delete succeeded.
     */
    void onPostDeleted(int postId, boolean delete) {
        // Matches by pid, removes the first match and breaks at once, so the indexed loop never
        // steps past the removal.
        if (delete) {
            if (posts != null && posts.size() != 0) {
                for (int i = 0; i < posts.size(); i++) {
                    ForumBean.ForumPostsBean deleted = posts.get(i);
                    if (deleted.getPid() == postId) {
                        posts.remove(deleted);
                        if (posts.size() == 0) {
                            // Assigning 22 directly replaces any STATE_SUCCESS, which
                            // updateLoadState would not leave. 22 is STATE_LOADING | STATE_EMPTY
                            // (16 | 2 | 4), so the call below shows the empty-list message.
                            loadState = 22;
                            updateLoadState(loadState);
                        }
                        finishRefresh();
                        refreshList();
                        break;
                    }
                }
            }
			ToastUtils.getInstance(this).showToastSystem("删除成功");
        } else {
			ToastUtils.getInstance(this).showToastSystem("删除失败");
        }

    }

    /**
     * Sends CMD_PLAY_BACKGROUND: true hides and stops the video, false shows the container again
     * if a video index is set.
     */
    void setVideoBackground(boolean holder) {
        Bundle bundle = new Bundle();
        bundle.putString("key_mediacmd", MGMainActivity.MediaCommand.CMD_PLAY_BACKGROUND.name());
        bundle.putStringArray("key_mediacmd_params", new String[]{ String.valueOf(holder) });
        onMediaCommand(bundle);
    }

    /**
     * Handles a media command bundle: key_mediacmd holds a command name, and key_mediacmd_params
     * holds a String array read by position. A null bundle is ignored. Commands are compared by
     * name(), so bundles built with MGMainActivity.MediaCommand constants of the same names are
     * handled here, and unknown names do nothing.
     */
    public void onMediaCommand(Bundle params) {
    	
        if (params == null)
            return;
        String cmd = params.getString("key_mediacmd");
        Object[] strings = (Object[])params.get("key_mediacmd_params");
        
        
        LogUtil.log("callbackPlayVideo", "cmd=" + cmd, "params=" + strings.toString());
        if (cmd.equals(MediaCommand.CMD_PLAY.name())) {
            String  muUrl   = null;
            String  muCover = null;
            
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    String str = (String) strings[i];
                    switch (i) {
                        case 0:
                            // Text that is not a number throws NumberFormatException. A repeated
                            // index returns before any view change. A new index stops the old
                            // video first and is stored afterwards, because stopVideo sets
                            // currentVideoIndex to -1.
                            int index = Integer.parseInt(str);
                            if (index != currentVideoIndex) {
                                stopVideo();
                                currentVideoIndex = index;
                            } else {
                                return;
                            }
                            break;
                        case 1:
                            muUrl = str;
                            break;
                        case 2:
                            muCover = str;
                            break;
                    }
                }
                LogUtil.log("CMD_PLAY", "videoUrl=" + muUrl, "coverUrl=" + muCover);
                videoContainer.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoPlaying = true;
                // The frame is sized before playVideo starts loading.
                layoutVideoSize();
                playVideo(muUrl, muCover);

            }
        } else if (cmd.equals(MediaCommand.CMD_PLAY_BACKGROUND.name())){
            // Ignored when no video is current. The parameter goes through Boolean.parseBoolean,
            // so anything other than true, in any case, counts as false.
            if (currentVideoIndex != -1 && strings != null) {
                String holder = (String) strings[0];
                if (Boolean.parseBoolean(holder)) {
                    //隐藏
                    videoContainer.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    videoPlaying = false;
                    stopVideo();
                } else {
                    if (currentVideoIndex != -1) {
                        videoContainer.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        videoPlaying = true;
                    }

                }
            }
        } else if (cmd.equals(MediaCommand.CMD_PAUSE.name())) {
            pauseVideo();
        } else if (cmd.equals(MediaCommand.CMD_STOP.name())) {
            stopVideo();
        } else if (cmd.equals(MediaCommand.CMD_FULLSCREEN.name())) {
            String isFullScreen = "false";
            String isSticker = "";
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    if (i == 0)
                        isFullScreen = (String) strings[0];
                    if (i == 1)
                        isSticker = (String) strings[1];
                }
                boolean fullscreen = false;
                fullscreen = Boolean.parseBoolean(isFullScreen);
            }
            // toggleFullScreen chooses the direction from the current orientation.
            toggleFullScreen();
        } else if (cmd.equals(MediaCommand.CMD_TRANSLATE_Y.name())) {
            String top = "0";
            String y   = "0";
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    if (i == 0) {
                        top = (String) strings[0];
                    }
                    if (i == 1) {
                        y = (String) strings[1];
                    }
                }
                // Both values must be integer text; each stays 0 when its position is missing.
                int mtop = Integer.parseInt(top);
                int offsetY = Integer.parseInt(y);
                LogUtil.log("CMD_TRANSLATE_Y", "top=" + mtop, "offset=" + offsetY);
                setContainerOffset(mtop, offsetY);
            }
        }
    }

    /**
     * This writes into the cached accountBean, which must be non-null. The updated bean is then
     * saved back through AccountUtil_.
     */
    void updateAccountInfo(AccountBean account) {
        if(account != null)
        {
        	accountBean.setNickname(account.getNickname());
        	accountBean.setAvatarSrc(account.getAvatarSrc());
        	accountBean.setPapaMoney(account.getPapaMoney());
        	accountBean.setGender(account.getGender());
        	accountBean.setUid(account.getUid());
        	 AccountUtil_.getInstance_(getApplicationContext()).saveAccountData(accountBean);
        	return;
        }
    }

    /**
     * Saves the account, closes the share dialog and reloads everything through onAccountChanged.
     */
    void onLoginSuccess(AccountBean account, RewardBean rewardBean) {
        AccountUtil_.getInstance_(getApplicationContext()).saveAccountData(account);
        dismissShareDialog();
        onAccountChanged();
    }

    /**
     * Anchors the popup at the view found by the design library's bottom id; the menu reports back
     * through postMenuListener.
     */
    void showPostMenu(ForumBean.ForumPostsBean post) {
        if (post == null)
            return;
        View                 bottom = findViewById(android.support.design.R.id.bottom);
        PostPopupMenu menu   = PostMenuBuilder.build(this);
        menu.setListener(postMenuListener);
        menu.show(bottom, post);
    }

    /**
     * A count of 0 or less leaves the badge text as it was.
     */
    void showUnreadCount(ForumBean.ForumProfilePostUserInfoBean userInfo) {
        if (unreadBadge == null || userInfo == null)
            return;
        if (userInfo.getUnread_message() > 0) {
            unreadBadge.setText("" + userInfo.getUnread_message());

        }
    }

    void showToast(String text) {
		ToastUtils.getInstance(this).showToastSystem(text);
    }

    /**
     * Tapping the playing video again pauses it. Otherwise a prepared player with the same URL
     * restarts from 0, and any other player is released before the new URL and cover are stored.
     * An empty URL stops playback instead of setting it up.
     */
    void playVideo(String url, String imageUrl) {
        if (videoUrl != null && videoUrl.equals(url) && videoView.isPlayingVideo()) {
            pauseVideo();
        } else {
            if (videoView != null) {
                if (videoView.isPrepared() && videoUrl.equals(url)) {
                    videoView.seekToPosition(0);
                    resumeVideo();
                } else {
                    videoView.releasePlayer();
                }
            }
            videoUrl = url;
            coverUrl = imageUrl;
            if (StringUtils.isEmpty(videoUrl)) {
                stopVideo();
            } else {
                coverView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                setupVideoPlayer();
            }
        }

    }

    /**
     * Page 1 replaces the list and resets currentPage to 1, while later pages append; the rows are
     * then rebuilt from the whole list.
     */
    void onPostsLoaded(List<ForumBean.ForumPostsBean> midPosts, int page) {
        if (page == 1) {
            posts.clear();
            currentPage = 1;
        }
        if (midPosts != null && midPosts.size() != 0) {
            posts.addAll(midPosts);
        }
        finishRefresh();
        refreshList();
    }

    void finishActivity() {
        finish();
    }

    /**
     * Stores code as sourceType for the login page, logs the account out and opens the login flow.
     */
    void onTokenInvalid(int code) {
        sourceType = code;
        tokenState = 2;
        AccountUtil_.getInstance_(getApplicationContext()).accountLoginOut(getApplicationContext());
		ToastUtils.getInstance(this).showToastSystem("验证登录失败，请重新登录.");
        navigateToLogin();
    }

    void showInfoToast(String text) {
		ToastUtils.getInstance(this).showToastSystem(text);
    }

    /**
     * Shows the play button again so the user can resume.
     */
    void pauseVideo() {
        if (videoView != null & videoView.isPlayingVideo()) {
            videoView.pausePlay();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the praise toggle for pid after onPraise has flipped it locally. Without a forum login
     * it goes to the login page and returns, and a reply is stored through savePraiseResult.
     */
    void praisePost(int pid) {
        try {
            boolean tag = ForumUtil.isLogined(this);
            if (!tag) {
                ForumUtil.goLogin(this);
				ToastUtils.getInstance(this).showToastSystem("尚未登录，请先登录！");
                return;
            }
            ForumRequestBean.ForumPostsPraiseRequestBean param = ForumUtil.createPraiseRequest(this, pid);
            param.setDevice_id(RequestBeanUtil.getInstance(this).getImei());
            ForumResponse<ForumData.ForumPostsPraiseData> response = forumService.praisePost(param.getParams());
            if (response == null)
                return;
            if (response.getError() == 706) {
                togglePraise(pid);
                showLoginDialog();
                return;
            }
            ForumData.ForumPostsPraiseData data = response.getData();
            if (data.isResult()) {

            }
            // Stores the request together with the server's result through ForumUtil.
            ForumUtil.savePraiseResult(param, data);
            return;
        } catch (Exception e) {
            togglePraise(pid);
            e.printStackTrace();
        }

    }

    void showErrorToast(String error) {
		ToastUtils.getInstance(this).showToastSystem(error);
    }


    /**
     * Starts a prepared player and hides the overlay panel, cover and play button. An unprepared
     * player is set up again, and its OnPreparedListener calls back here once it is ready.
     */
    void resumeVideo() {
        if (videoView != null & videoView.isPrepared()) {
            videoPanel.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            videoView.startPlay();
            if (mediaController != null)
                mediaController.setVisibility(View.GONE);
        } else {
            setupVideoPlayer();
        }
    }

    /**
     * Moves the header's loading view between states. STATE_SUCCESS sticks: once set, every call
     * returns at once. STATE_NONE resets the view. Other values are ORed into loadState, and the
     * first matching combination shows a message and sets loadState to STATE_ERROR (16). From
     * STATE_LOADING (18), adding STATE_EMPTY gives 22 and the empty view, STATE_EXCEPTION gives 26
     * and the failure view, and NETWORK_ERROR gives 19, which with no posts shows the network
     * view.
     */
    void updateLoadState(int state) {
        if(loadState == STATE_SUCCESS)
        {
        	return;
        }
        if(state == STATE_SUCCESS)
        {
        	loadState  = STATE_SUCCESS;
        	loadingView.setState(2);
			loadingView.setVisibility(View.GONE);
        }else if(state == STATE_NONE)
        {
        	loadState  = STATE_NONE;
        	 loadingView.reset();
 			 loadingView.setState(1);
        }else
        {
        	// Only combinations with the loading bit, or NETWORK_ERROR while posts is empty,
        	// change the view; 18 alone matches none, so showLoadingState leaves the view as it
        	// was reset.
        	loadState |= state;
        	if (hasLoadState(NETWORK_ERROR | STATE_EXCEPTION | STATE_LOADING)
        	        || (hasLoadState(NETWORK_ERROR) && (posts == null || posts.size() == 0))) {
        	    loadState = STATE_ERROR;
        	    loadingView.setFailedMsg("网络连接失败，再试试吧~");
        	    // Each reload tap calls refreshPosts, which resets the view when posts is empty
        	    // and requests page 1.
        	    loadingView.setListener(new ForumLoadingView.LoadingListener() {
        	        @Override
        	        public void onReloading() {
        	            super.onReloading();
        	            refreshPosts();
        	        }

        	        @Override
        	        public void onEvent(View view) {
        	            super.onEvent(view);
        	        }
        	    });
        	    loadingView.setState(9);
        	} else if (hasLoadState(STATE_EXCEPTION | STATE_LOADING)) {
        	    loadState = STATE_ERROR;
        	    loadingView.setFailedMsg("加载失败，再试试吧~");
        	    loadingView.setListener(new ForumLoadingView.LoadingListener() {
        	        @Override
        	        public void onReloading() {
        	            super.onReloading();
        	            refreshPosts();
        	        }

        	        @Override
        	        public void onEvent(View view) {
        	            super.onEvent(view);
        	        }
        	    });
        	    loadingView.setState(16);
        	} else if (hasLoadState(STATE_EMPTY | STATE_LOADING)) {
        	    loadState = STATE_ERROR;
        	    loadingView.setFailedMsg("还没有发布帖子~");
        	    loadingView.setListener(new ForumLoadingView.LoadingListener() {
        	        @Override
        	        public void onReloading() {
        	            super.onReloading();
        	            refreshPosts();
        	        }

        	        @Override
        	        public void onEvent(View view) {
        	            // The empty view's action notifies forumCallback, then opens an
        	            // IntentDateBean with link type 3 and jump type 4 through PopupManager.
        	            if (forumCallback != null) {
        	                forumCallback.callbackForumWelcome(null);
        	            }
        	            IntentDateBean indate = new IntentDateBean();
        	            indate.setLink_type(3);
        	            indate.setJump_type(4);
        	            PopupManager.getInstance().handleIntent(view.getContext(), indate);
        	        }
        	    });
        	    loadingView.setState(10);

        	} else if (hasLoadState(NETWORK_ERROR | STATE_LOADING | STATE_EMPTY | STATE_EXCEPTION)) {
        	    loadState = STATE_ERROR;
        	    loadingView.setFailedMsg("加载失败，再试试吧~");
        	    loadingView.setListener(new ForumLoadingView.LoadingListener() {
        	        @Override
        	        public void onReloading() {
        	            super.onReloading();
        	            refreshPosts();
        	        }

        	        @Override
        	        public void onEvent(View view) {

        	        }
        	    });
        	    loadingView.setState(16);
        	}
        }
       
        // The post tip row shows only after a successful load.
        if (loadState == STATE_SUCCESS) {
            postTip.setVisibility(View.VISIBLE);
        } else
        	postTip.setVisibility(View.GONE);
    }

    /**
     * Rewinds, stops and releases the player, clears currentVideoIndex and shows the play button.
     * In portrait the floating container is hidden; in landscape setVideoFullScreen is called with
     * the inverse of fullScreen.
     */
    void stopVideo() {
        if (videoView != null) {
            videoView.seekToPosition(0);
            videoView.stopPlay();
            currentVideoIndex = -1;
            videoView.releasePlayer();
            videoPanel.setVisibility(View.GONE);
            if (mediaController != null) {
                mediaController.setVisibility(View.GONE);
            }
            playButton.setVisibility(View.VISIBLE);
		    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		        videoContainer.setVisibility(View.GONE);
		        videoPlaying = false;
		    } else {
		        setVideoFullScreen();
		    }

        }

    }

    /**
     * True only when every bit of state is set: with loadState 22, hasLoadState(18) is true (22 &
     * 18 = 18), but hasLoadState(26) is false (22 & 26 = 18).
     */
    boolean hasLoadState(int state) {
        return (loadState & state) == state;
    }

    /**
     * Makes the container and the frame fill their parents with no padding for full screen;
     * layoutVideoSize sets the inline size back.
     */
    RelativeLayout.LayoutParams resetVideoLayout() {
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();//视频播放面板容器
        if (containerParams != null) {
            containerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            containerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            videoContainer.setPadding(0, 0, 0, 0);
        }
        if (videoFrame != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();//视频面板FrameLayout容器
            if (params != null) {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            videoContainer.setTop(0);
        }
        return containerParams;
    }

    /**
     * Linear search that returns the first post with the pid, or null.
     */
    ForumBean.ForumPostsBean findPost(int pid) {
        ForumBean.ForumPostsBean post = null;
        if (posts != null) {
            for (ForumBean.ForumPostsBean data : posts) {
                if (pid == data.getPid()) {
                    post = data;
                    break;
                }
            }
        }
        return post;
    }

    /**
     * Inline size: the frame height equals getPostImageWidth (566 px on a 1080 px screen with 30
     * px padding), and the container wraps its content inside the item paddings.
     */
    void layoutVideoSize() {
        if (videoFrame != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
            if (params != null) {
                params.height = getPostImageWidth(this);
            }
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            int padding = getResources().getDimensionPixelSize(R.dimen.mg_forum_post_item_padding);
            int padding_top = getResources().getDimensionPixelSize(R.dimen.mg_forum_item_video_padding_top);
            int padding_bottom = getResources().getDimensionPixelSize(R.dimen.mg_forum_item_video_padding_bottom);
            if (containerParams != null) {
                containerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                videoContainer.setPadding(padding, padding_top, padding, padding_bottom);
            }
            videoFrame.postInvalidate();
        }
    }

    /**
     * Flips the local praise state and count before the server call, so the UI updates at once.
     * praisePost flips it back if the server replies with 706 or the request fails.
     */
    void togglePraise(int postId) {
        if (posts == null || posts.size() == 0)
            return;
        for (ForumBean.ForumPostsBean post : posts) {
            if (post.getPid() == postId) {
                post.setPraise(post.is_praise() ? post.getPraise() - 1 : post.getPraise() + 1);
                post.setIs_praise(!post.is_praise());
                refreshList();
                break;
            }
        }
    }


    /**
     * Decides from the current orientation, not from fullScreen. Landscape restores the list and
     * the inline size with zero offset; portrait hides the list and makes the video fill the
     * screen.
     */
    void toggleFullScreen() {
        int     ori          = getResources().getConfiguration().orientation;
        boolean wasLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
        if (wasLandscape) {
            fullScreen = false;
            showContent();
            layoutVideoSize();
            setContainerOffset(0, 0);

        } else {
            fullScreen = true;
            hideContent();
            resetVideoLayout();
        }
    }

   
    /**
     * Passes the inverse of fullScreen, so after onKeyDown sets it to true the view is asked to
     * leave full screen.
     */
    void setVideoFullScreen() {
        if (videoView != null) {
            videoView.setFullScreen(!fullScreen);
        }
    }

    /**
     * The list, posts and loading view are created before refreshPosts uses them, and the account
     * is read before loadPage needs it.
     */
    void initData() {
        shareDialog = DialogUtil_.getInstance_(this).getLodingDialog(this);
        initListView();

        accountBean = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
        refreshPosts();
    }

    /**
     * Resets the loading view only when nothing is shown yet, then marks loading and requests page
     * 1.
     */
    void refreshPosts() {
        if (posts == null || posts.size() == 0)
            updateLoadState(STATE_NONE);
        showLoadingState();
        loadPage(1);
    }

    /**
     * Requests page 1 with page size 0 only to read user_info, then shows the unread count and
     * passes it as UnReadMessage to both callbacks. No network, no account or no response returns
     * quietly; other failures are caught and printed.
     */
    void loadUnreadCount() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            return;
        }
        try {
            AccountBean account = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
            if (account == null || account.getUid() == 0)
                return;
            ForumResponse<ForumData.ForumProfilePostsData> response = forumService.getProfilePosts(account.getUid(), account.getToken(), 1, 0, RequestBeanUtil.getInstance(this).getImei());
            if (response == null)
                return;
            ForumData.ForumProfilePostsData data = response.getData();
            if (data == null)
                return;
            ForumBean.ForumProfilePostUserInfoBean userInfo = data.getUser_info();
            showUnreadCount(userInfo);
            Bundle bundle = new Bundle();
            bundle.putInt("UnReadMessage", userInfo.getUnread_message());
            if (unreadCallback != null)
                unreadCallback.callbackDynamicPoint(bundle);
            if (forumCallback != null)
                forumCallback.callbackUnReadMessage(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored account again, shows the list and rebuilds rows from the posts already
     * held, then fetches the unread count and page 1.
     */
    void onAccountChanged() {
        accountBean = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
        if (unreadCallback != null) {
            unreadCallback.callbackDynamic(null);
        }
       
        headerView.setVisibility(View.VISIBLE);
    	refreshLayout.setVisibility(View.VISIBLE);
    	
    	refreshList();
    	loadUnreadCount();
        refreshPosts();
    }

    /**
     * Called from loadPage on error 701. Error 0 copies the returned profile into the cached
     * account, 701 logs out through onTokenInvalid, and with no cached account it logs out with
     * code 0. Other errors and exceptions change nothing.
     */
    void refreshUserInfo() {
        if (accountBean != null) {
            if (!NetWorkUtils.isNetworkConnected(this)) {
                showErrorToast(getString(R.string.net_connect_failed));
                updateLoadState(NETWORK_ERROR);
                return;
            }
            try {
                AccountUserInfoRequestBean requestBean = new AccountUserInfoRequestBean();
                requestBean.setUid(accountBean.getUid() + ""); 
                requestBean.setToken(accountBean.getToken());
                requestBean.setSign(SignUtil.getSign(requestBean));
                AccountResultMainBean<AccountBean> resultData = accountApi.getUserInfo(requestBean.getParams());
                if (resultData != null) {
                    if (resultData.getError() == 0) { //获取成功
                        updateAccountInfo(resultData.getData());
                        return;
                    }
                    if (resultData.getError() == 701) { //token失效
                        onTokenInvalid(701);
                        return;
                    }
                }
            } catch (Exception e) {
				e.printStackTrace();
            }
        } else {
            onTokenInvalid(0);
        }

    }

    void navigateToLogin() {
        PopupManager.getInstance().startLogin(this);
    }

    /**
     * 第三方授权登录取消
     *
     * @param platform
     * @param ishandler 授权类型(8为登录)
     */
    public void onCancel(Platform platform, int ishandler) {
        // Clears the share dialog and the idle flag for any action; only action 8 posts message 2
        // for the cancel toast.
        dismissShareDialog();
        shareIdle = true;
        if (ishandler == 8) {
            shareHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Header entries open the favorites or comments pages.
        switch (v.getId()) {
            case R.id.accountFavorites:
                ForumUtil.goForumProfileFavoritesActivity(v.getContext());
                break;
            case R.id.accountCommit:
                 ForumUtil.goForumProfileCommentActivity(v.getContext());
                break;
            default:
                break;
        }
    }

    /**
     * 第三方授权登录完成
     *
     * @param platform
     * @param ishandler 授权类型(8为登录)
     * @param hashMap
     */
    public void onComplete(Platform platform, int ishandler, HashMap<String, Object> hashMap) {
        // Packs the platform name, user id and profile map into a ShareDataBean and hands it to
        // handleMessage as message 4, so the login request runs from shareHandler's queue.
        shareIdle = true;
        dismissShareDialog();
        if (ishandler == 8) {
            String              userId              = platform.getDb().getUserId();
            String              userName            = platform.getDb().getUserName();
            String              type                = platform.getName();
            ShareDataBean shareDataBean = new ShareDataBean();
            shareDataBean.setType(type);
            shareDataBean.setUserId(userId);
            shareDataBean.setRes(hashMap);
            Log.v("info", userId + "   " + userName);
            Message msg = new Message();
            msg.what = 4;
            msg.obj  = shareDataBean;
            shareHandler.sendMessage(msg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int     ori = newConfig.orientation; 
        // Landscape hides the list behind the full-screen video and clears the container offset;
        // portrait shows the list again.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (accountBean != null && !StringUtils.isNotEmpty(accountBean.getToken())) {

            }
            refreshLayout.setVisibility(View.GONE);
            setContainerOffset(0, 0);

        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and removes the observer before the base class tears down.
        if (shareDialog.isShowing())
            shareDialog.dismiss();
        unregisterUserListener();
        super.onDestroy();
    }


    /**
     * 第三方授权登录错误
     *
     * @param platform
     * @param ishandler 授权类型(8为登录)
     * @param throwable 错误
     */
    public void onError(Platform platform, int ishandler, Throwable throwable) {
        dismissShareDialog();
        shareIdle  = true;
        // The error is told apart by its class's simple name: the three Wechat exception names get
        // the install message, and anything else gets the generic one.
        String simpleName = throwable.getClass().getSimpleName();
        if ("WechatClientNotExistException".equals(simpleName)
                || "WechatTimelineNotSupportedException".equals(simpleName)
                || "WechatFavoriteNotSupportedException".equals(simpleName)) {
            showErrorToast("没有安装微信客端，请先安装微信客户端。");
        } else {
            showErrorToast("授权失败");
        }
        if (ishandler == 8) {
            shareHandler.sendEmptyMessage(3);
        }
        throwable.printStackTrace();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the first Back press is consumed: fullScreen becomes true and
        // setVideoFullScreen passes false to the view, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreen = true;
                setVideoFullScreen();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops and releases the player before pausing, which also resets currentVideoIndex to -1.
        stopVideo();
        super.onPause();
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog left open by a third-party login still in progress.
        if(shareDialog != null && shareDialog.isShowing() && shareInProgress)
        	shareDialog.dismiss();
        switch (tokenState) {
            case 701:
                checkTokenTimeout();
                break;
        }
        accountBean = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
        // Only a session without a token gets a registration bean, shareHandler and ShareSDK set
        // up for third-party login.
        if (accountBean == null || !StringUtils.isNotEmpty(accountBean.getToken())) {
            regBean = new AccountReginBean();
            regBean.setSource(sourceType);
            shareHandler = new Handler(this);
            ShareSDK.initSDK(this);
        }

        // Runs on every resume, reloading the unread count and page 1.
        onAccountChanged();
        
    }


    /**
     * 滚动时改变
     *
     * @param view             listview对象
     * @param firstVisibleItem 最上面一个item的下标
     * @param visibleItemCount 可见item的数量
     * @param totalItemCount   item总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Keeps the floating video over its row on each scroll event, before the event is passed
        // to autoPlayScroll.
        updateVideoPosition();

        autoPlayScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
        
    }

    
    /**
     * 滚动状态改变时调用
     *
     * @param view        listview对象
     * @param scrollState 当前滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // When scrolling stops, a playing row outside the visible range hides and stops the video,
        // and Fresco resumes if the fling detector paused it.
        if (scrollState == SCROLL_STATE_IDLE) {
            setVideoBackground(!isItemVisible());
            if(Fresco.getImagePipeline().isPaused()){
                Fresco.getImagePipeline().resume();
            }
        }
        autoPlayScrollStateChanged(view, scrollState);
        
    }
    
    /**
     * 检查本账号是否因为token超时登陆
     */
    void checkTokenTimeout() {
        // Error 801 only shows a toast; any other response, no account or no network does nothing.
        if (NetWorkUtils.isNetworkConnected(this)) {
            try {
                AccountBean accountBean = AccountUtil_.getInstance_(getApplicationContext()).getAccountData();
                if (accountBean != null) {
                    AccountTokenTimeOutRequestBean accountTokenCheckRequestBean = new AccountTokenTimeOutRequestBean();
                    accountTokenCheckRequestBean.setUid(accountBean.getUid());
                    accountTokenCheckRequestBean.setDevice_id(SystemInfoUtils.getInstance(getApplicationContext()).getDeviceId());
                    accountTokenCheckRequestBean.setToke(accountBean.getToken());
                    accountTokenCheckRequestBean.setSign(SignUtil.getSign(accountTokenCheckRequestBean));
                    GameWorldResponse<AccountResultMainBean> response = accountApi.getTokenTimeOutMessage(accountTokenCheckRequestBean.getParams());
                    if (response != null) {
                        if (response.getError() == 801) {
                            showToast("你的帐号已从其他设备登录，请重新登录。");
                            return;
                        }
                        
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    

    /**
     * 打开登录页
     */
    void openLoginPage() {
        // Allows one attempt per 2000 ms: calls at 0 and 1500 ms open once, and a call at 2500 ms
        // is allowed again. The time is stored even when shareIdle blocks the open.
        if (System.currentTimeMillis() - lastClickTime > 2000) {
            lastClickTime  = System.currentTimeMillis();
            if(shareIdle)
            {
            	  MyAccountLoginActivity_
                  .intent(this).source(sourceType)
                  .start();
            }
          
        }
    }

    void showShareDialog() {
        shareDialog.showdialog();
    }

    void dismissShareDialog() {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * During a pull refresh the stop message is delayed 3000 ms; otherwise it is sent at once, and
     * each call queues its own message.
     */
    void finishRefresh() {
        if (listView.isRefreshing()) { //刷新
            loadMoreHandler.sendEmptyMessageDelayed(0, 3000);
        } else {//加载
            loadMoreHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Rebuilds all rows from posts and hands them to the adapter; synchronized so that two
     * rebuilds cannot interleave their clear and refill.
     */
    synchronized void refreshList() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        addPostItems(posts);
        notifyAdapter();
       
    }

    void notifyAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    void prepareLoad() {
    }

    /**
     * Valid means an account is stored and it is not a tourist; the token is not checked here.
     */
    boolean isAccountValid() {
        return !(getAccount(this) == null || AccountUtil_.getInstance_(this).isTourist());
    }

    /**
     * Command names carried in the key_mediacmd string, which onMediaCommand compares against.
     */
    public enum MediaCommand {
        CMD_PLAY,
        CMD_PLAY_BACKGROUND,
        CMD_PAUSE,
        CMD_STOP,
        CMD_FULLSCREEN,
        CMD_TRANSLATE_Y
    }

    /**
     * Visible means the playing row lies between two rows before the first visible position and
     * the last visible position; with first 4 and last 8, positions 2 to 8 count.
     */
    boolean isItemVisible() {
        boolean visible = false;
        if (playingPosition != -1) {
            int firstVisible = listView.getFirstVisiblePosition();
            int lastVisible = listView.getLastVisiblePosition();
            if (playingPosition >= (firstVisible - 2) && playingPosition <= lastVisible) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * If the row is in that range, shows the video and turns the row into a child index as
     * playingPosition - first + 2 (row 5 with first 4 gives child 3). Otherwise it hides the video
     * and looks up the child at playingPosition itself. When that child exists, its top and the
     * action bar's bottom are sent as CMD_TRANSLATE_Y, which moves the container to the row.
     */
    void updateVideoPosition() {
        
        int position = playingPosition;
        if (playingPosition != -1) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if (playingPosition >= (first - 2) && playingPosition <= last) {
                setVideoBackground(false);
                position = playingPosition - first + 2;
            } else {
                setVideoBackground(true);

            }
            View item = listView.getChildAt(position);
            if (item != null) {
                View actionbar = getWindow().findViewById(R.id.actionbarLayout);
                int actionbarBottom = actionbar.getBottom();
                int listTop = listView.getTop();
                int y = item.getTop() ;

                Bundle bundle = new Bundle();
                bundle.putString("key_mediacmd", MGMainActivity.MediaCommand.CMD_TRANSLATE_Y.name());
                bundle.putStringArray("key_mediacmd_params", new String[]{"" + actionbarBottom, "" + y});
                onMediaCommand(bundle);
            }

        }
    }
}
