/*
 * Shows one game's detail from a single RPC and keeps the bottom download button in step with the
 * game's download task. afterViews prepares the screenshot pager, shows the loading view and calls
 * refreshDetail. A successful answer's first entry goes to showDetail, which fills the
 * screenshots, video, tabs, follow state, notice and popup, then calls refreshButtons to pick the
 * download task; any other outcome ends in the failure view. The click handlers rely on detail and
 * downloadTask having been set this way. followed flips only when the server answers the follow
 * request with flag 1.
 */
package com.lorrenia.mgps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.component.video.StandardVideoView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.customview.FragmentTabAdapter;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Game detail, template four: the game's video (or its screenshots, one to a page, when it has
 * none) in a collapsing header, follow and share, and three tabs: the game's description
 * (MGGameDetailFragment), its comments (MGGameCommitFragment) and its community
 * (MGGameCommunityFragment); the download button at the bottom. The game is the "gameId" extra;
 * "autodown" starts its download once the detail is shown.
 */
public class GamedetialModleFourActivity extends BaseActivity {

    /** The answer of a download started by startDownload. */
    interface ResultCallback {
        /**
         * startDownload always reports true once it has handed the task off.
         */
        void onResult(boolean ok);
    }

    /**
     * The only action id that showResult handles.
     */
    static final int ACTION_FOLLOW = 1;

    String gameId;
    ExtBean extBean;
    /**
     * Cleared inside showDetail before use, so a later reload never starts the download a second
     * time.
     */
    boolean autoDown;

    RelativeLayout videoLayout;
    View nullView;
    StandardVideoView videoPlayer;
    SimpleDraweeView bookBg;
    SlidingTabLayout slidingTabs;
    ViewPager viewPager;
    CirclePageIndicator tabLayout;
    View bottomLine;
    ViewPager viewPager1;
    View statusView;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    RelativeLayout titleBarLayout;
    RelativeLayout downloadLayout2;
    RelativeLayout titleTransfer;
    TextView installButton;
    RelativeLayout progressbarLayout;
    RelativeLayout installLayout;
    ImageView showDownloadButton;
    TextView percentText;
    ProgressBar progressBar;
    LinearLayout downloadLayout;
    ImageView searchBack;
    ImageView downloadBg;
    CustomerDownloadView titleDownloadView;
    ImageView followImage;
    TextView followButton;
    TextView titleText;
    Toolbar toolbar;
    View mainContent;
    View loadingLayout;
    View loadingFailed;
    View backX;
    View setNetworkView;
    TextView bgText;
    ImageView downloadLine;
    ImageView searchDetialImage;
    ImageView titleNormalSearchImg;
    ImageView imageLoading;

    /**
     * Null until showDetail runs; resumeVideo, showShare, setDownloadState and refreshButtons all
     * check it.
     */
    private GamedetialModleFourBean detail;
    /**
     * The record stored for the game's crc_sign_id, or else the task that came with the detail;
     * set by refreshButtons.
     */
    private DownloadTask downloadTask;
    /**
     * Local copy of the follow state. loadGameInfo asks the server for the opposite of this value.
     */
    private boolean followed;
    /**
     * Backing list of the screenshot pager; its adapter must be notified after every change to the
     * list.
     */
    private final List<String> screenshots = new ArrayList<String>();

    void afterViews() {
        initViews();
        showLoading();
        refreshDetail();
    }

    void initViews() {
        titleText.setText("");
        viewPager1.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return screenshots.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a new view that serves as its own key object, which is why
                // isViewFromObject compares by identity and destroyItem removes the same view.
                SimpleDraweeView image = new SimpleDraweeView(GamedetialModleFourActivity.this);
                image.setImageURI(screenshots.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GamedetialModleFourActivity.this, ImagePagerActivity.class);
                        // Passes the whole list and the tapped position, so tapping the third
                        // picture opens ImagePagerActivity at index 2.
                        intent.putExtra("image_urls", screenshots.toArray(new String[0]));
                        intent.putExtra("image_index", position);
                        startActivity(intent);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tabLayout.setViewPager(viewPager1);
    }

    /** Loads the game's detail. */
    void refreshDetail() {
        // With no connection this shows a toast and the failure view, and sends no request.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showMessage(getString(R.string.net_excption));
            onFinishLoad();
            return;
        }
        try {
            ResultMainBean<List<GamedetialModleFourBean>> result = new RpcClient_(this).getAppDetialDataFour(
                    RequestBeanUtil.getInstance(this).getAppDetialBean(gameId, AccountUtil_.getInstance_(this).getUid(), AccountUtil_.getInstance_(this).getToken()));
            // Success needs a non-null result, a non-zero flag and a non-empty data list. Only the
            // first entry is used.
            if (result != null && result.getFlag() != 0 && result.getMessages().getData().size() > 0) {
                showDetail(result.getMessages().getData().get(0));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on flag 0, on an empty list, or after an exception.
        onFinishLoad();
    }

    /** A load that found nothing: the failure view with its reload. */
    void onFinishLoad() {
        showFailed();
    }

    private void showFailed() {
        // Posted through runOnUiThread so the views change on the main thread, whichever thread
        // called it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingFailed.setVisibility(View.VISIBLE);
                mainContent.setVisibility(View.GONE);
            }
        });
    }

    void showDetail(GamedetialModleFourBean gameDetail) {
        detail = gameDetail;
        updateTitle();
        // Cleared before refilling, so reload and onBespeakSuccess do not append duplicate
        // pictures.
        screenshots.clear();
        if (detail.getPic_info() != null) {
            for (DetialShowImageBean pic : detail.getPic_info()) {
                screenshots.add(pic.getRemote().getPath());
            }
        }
        // Must follow any change to screenshots; ViewPager expects this call whenever its
        // adapter's count changes.
        viewPager1.getAdapter().notifyDataSetChanged();
        // Only a non-null, non-empty URL shows and starts the video; otherwise the header keeps
        // just the screenshots.
        if (detail.getVideo_url() != null && detail.getVideo_url().length() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            playVideo();
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        if (screenshots.size() > 0) {
            bookBg.setImageURI(screenshots.get(0));
        }
        // The tabs are rebuilt with a new adapter on every showDetail.
        initAdapter();
        updateFollowState(detail.isFollow());
        showNotice(detail.getNotice());
        showPopoWin(detail.getPopo_win());
        hideLoading();
        // Runs after detail is set, because it looks up the task by detail's crc_sign_id.
        refreshButtons();
        if (autoDown) {
            autoDown = false;
            clickInstall();
        }
    }

    /** The tabs: description, comments, community. */
    void initAdapter() {
        MGGameDetailFragment info = MGGameDetailFragment.newInstance();
        // A null picture list is passed to the description fragment as an empty list.
        info.setData(detail.getDescribe(), detail.getSharer(), detail.getPic_info() == null ? new ArrayList<DetialShowImageBean>() : detail.getPic_info());
        List<Fragment> tabs = new ArrayList<Fragment>();
        tabs.add(info);
        // The comments fragment is keyed by crc_sign_id, not by gameId.
        tabs.add(MGGameCommitFragment.newInstance(detail.getCrc_sign_id()));
        tabs.add(MGGameCommunityFragment.newInstance());
        // Titles follow the order of the tabs: 0 is description, 1 is comments, 2 is community.
        // selectTab uses these indexes.
        String[] titles = {getString(R.string.detial_jianjie), getString(R.string.detial_comment), getString(R.string.detail_community)};
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabs, Arrays.asList(titles)));
        slidingTabs.setViewPager(viewPager, titles);
    }

    void selectTab(int index) {
        slidingTabs.setCurrentTab(index);
    }

    /** Shows the comments tab. */
    void loadComments() {
        selectTab(1);
    }

    void updateTitle() {
        titleText.setText(detail.getGame_name());
    }

    void showNotice(String noticeText) {
        // A null or empty notice hides the text view; the text is set either way.
        bgText.setVisibility(noticeText == null || noticeText.isEmpty() ? View.GONE : View.VISIBLE);
        bgText.setText(noticeText);
    }

    void showPopoWin(GameFromPopoWinBean bean) {
        if (bean != null) {
            // Shown only when the detail carries a popup. Its single button, meaning "Got it",
            // just closes the dialog.
            new AlertDialog.Builder(this).setTitle(bean.getTitle()).setMessage(bean.getContent()).setPositiveButton("知道了", null).show();
        }
    }

    void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingFailed.setVisibility(View.GONE);
    }

    void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailed.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
    }

    void playVideo() {
        videoPlayer.setVideoPath(detail.getVideo_url());
        videoPlayer.start();
    }

    void pauseVideo() {
        videoPlayer.pause();
    }

    void resumeVideo() {
        // Resumes only after the detail has loaded and only when the video layout is shown, so a
        // game without a video never starts the player.
        if (detail != null && videoLayout.getVisibility() == View.VISIBLE) {
            videoPlayer.start();
        }
    }

    void stopVideo() {
        videoPlayer.stopPlayback();
    }

    void releaseVideo() {
        videoPlayer.suspend();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
        scheduleRefresh();
    }

    @Override
    protected void onStop() {
        stopVideo();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        releaseVideo();
        super.onDestroy();
    }

    /**
     * The button reads "已关注" (following) or "关注" (follow), and the image's selected state matches.
     */
    void updateFollowState(boolean followed) {
        this.followed = followed;
        followButton.setText(followed ? "已关注" : "关注");
        followImage.setSelected(followed);
    }

    void showResult(ResultMainBean mainInfo, int id) {
        // Only flag 1 counts as success. The null passed from the exception path is a failure, and
        // any failure shows a toast meaning "please log in first".
        boolean ok = mainInfo != null && mainInfo.getFlag() == 1;
        if (id == ACTION_FOLLOW) {
            if (ok) {
                // Flips the state only on success, since the request asked for the opposite of
                // followed.
                updateFollowState(!followed);
            } else {
                showToast("请先登录");
            }
        }
    }

    /** Follows or unfollows the game for the logged-in user. */
    void loadGameInfo() {
        try {
            // Sends !followed, so while the game is followed this requests an unfollow.
            showResult(new RpcClient_(this).followGame(RequestBeanUtil.getInstance(this).getFollowGameRequest(gameId, !followed)), ACTION_FOLLOW);
        } catch (Exception e) {
            e.printStackTrace();
            showResult(null, ACTION_FOLLOW);
        }
    }

    /** Shares the game's name and detail address through the system's share sheet. */
    void showShare() {
        if (detail == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the game name, a space, then down_url_remote.
        share.putExtra(Intent.EXTRA_TEXT, detail.getGame_name() + " " + detail.getDown_url_remote());
        startActivity(Intent.createChooser(share, getString(R.string.detail_share)));
    }

    /** The download button by the task's status: 2 and 10 downloading, 5 start, 11 install, else download. */
    void setDownloadState(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 2 || status == 10) {
                    installLayout.setVisibility(View.GONE);
                    progressbarLayout.setVisibility(View.VISIBLE);
                } else {
                    progressbarLayout.setVisibility(View.GONE);
                    installLayout.setVisibility(View.VISIBLE);
                    installButton.setText(status == 5 ? "启动" : status == 11 ? "安装" : "下载　" + (detail == null ? "" : detail.getSize() + "M"));
                }
            }
        });
    }

    void refreshButtons() {
        if (detail == null) {
            return;
        }
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId(detail.getCrc_sign_id());
        // A record already stored for crc_sign_id is preferred, so a download that has begun shows
        // its real status.
        downloadTask = stored != null ? stored : detail.getDownloadtaskDown();
        setDownloadState(downloadTask.getStatus());
    }

    /** Looks at the download again a while later (its progress moves on without this screen). */
    void scheduleRefresh() {
        // Called from every onResume, so returning to the screen re-reads the stored task at once.
        refreshButtons();
    }

    void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // Shows, for example, 45 as "45%".
        percentText.setText(progress + "%");
    }

    /** Starts downloading the game's file from httpurl for game id; the callback hears whether it started. */
    void startDownload(String httpurl, String id, ResultCallback callback) {
        // The URL and id are written into the shared downloadTask before it is handed to UtilsMy
        // together with the detail's alternate URL and its two switches.
        downloadTask.setUrl(httpurl);
        downloadTask.setCrc_link_type_val(id);
        UtilsMy.startDownload(this, downloadTask, detail.getTp_down_url(), detail.getOther_down_switch(), detail.getCdn_down_switch());
        callback.onResult(true);
    }

    void onDownloadComplete() {
        refreshButtons();
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void showToast(String message) {
        showMessage(message);
    }

    /** A booking of the game went through: the detail is loaded again with it. */
    void onBespeakSuccess() {
        showToast("预约成功");
        // Loads the detail again so the screen shows it after the booking.
        refreshDetail();
    }

    void reload() {
        // Unlike onBespeakSuccess, this shows the loading view before reloading.
        showLoading();
        refreshDetail();
    }

    void openNetworkSettings() {
        UtilsMy.setNetWorlk(this);
    }

    void closePage() {
        finish();
    }

    void goBack() {
        finish();
    }

    void clickBack() {
        finish();
    }

    /** Pauses a running download or resumes a paused one. */
    void clickProgress() {
        // Status 2 or 10 pauses the download and resets the button to download (0); any other
        // status starts the download and shows the downloading state.
        if (downloadTask != null && (downloadTask.getStatus() == 2 || downloadTask.getStatus() == 10)) {
            DownloadTool.pause(downloadTask);
            setDownloadState(0);
        } else if (downloadTask != null) {
            DownloadTool.download(downloadTask, this);
            setDownloadState(2);
        }
    }

    /** Downloads the game, or starts it once downloaded. */
    void clickInstall() {
        if (downloadTask == null) {
            return;
        }
        // Status 5 launches the game and 11 installs the APK. Anything else downloads with the
        // detail's URL and crc_sign_id, and the callback switches the button to downloading.
        if (downloadTask.getStatus() == 5) {
            UtilsMy.startGame(this, downloadTask);
        } else if (downloadTask.getStatus() == 11) {
            UtilsMy.startInstallApk(downloadTask, this);
        } else {
            startDownload(detail.getDown_url_remote(), detail.getCrc_sign_id(), new ResultCallback() {
                @Override
                public void onResult(boolean ok) {
                    setDownloadState(ok ? 2 : 0);
                }
            });
        }
    }

    void clickDownloadLayout() {
        clickDownload();
    }

    void clickDownload() {
        // Opens the list of downloads in progress.
        DownloadingMYGameActivity_.intent(this).start();
    }

    void clickDownImage() {
        // Jumps to the comments tab, index 1.
        loadComments();
    }

    void clickShare() {
        showShare();
    }

    void clickShareTwo() {
        showShare();
    }

    void clickFollow() {
        loadGameInfo();
    }
}
