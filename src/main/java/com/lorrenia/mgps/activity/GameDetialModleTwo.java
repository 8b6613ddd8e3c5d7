/*
 * Shows one game's detail in a list whose header holds the icon, name, size and version,
 * screenshots, and voucher and gift rows, with the hot comments below and a download button whose
 * label follows the game's stored download task. afterViews builds the header and adapters, then
 * calls hideLoading. hideLoading fetches the detail over RPC, fills the header through
 * showGameDetail and then loads the hot comments. The detail field set by showGameDetail is shared
 * state: the comment, voucher, event and button handlers read it, and refreshButtons picks the
 * downloadTask that the install and progress clicks act on. Download events arrive on EventBus
 * between onStart and onStop and are filtered to this game.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.GameCommentAdapter;
import com.lorrenia.mgps.adapter.GameDetailAdapter;
import com.lorrenia.mgps.client.CodesBoxPresenter;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.customview.ScrollTextViewLayout;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.DetailResultBeanV3;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GamePariseRequest;
import com.lorrenia.mgps.dto.GameVoucherBean;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;
import com.lorrenia.mgps.dto.GiftPackageDataOperationBean;
import com.lorrenia.mgps.dto.GiftPackageOperationBean;
import com.lorrenia.mgps.dto.InformationCommentBack;
import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Game detail, template two: a header with the game (icon, name, size and version, screenshots
 * that open the viewer, description, its voucher and gift package to claim) over its hot comments,
 * which take a praise or a reply, and the download button at the bottom. The game is the
 * "intentdate" extra's crc_link_type_val.
 */
public class GameDetialModleTwo extends BaseActivity {

    /**
     * Action codes passed to showResult: the voucher code marks the voucher and toasts either way,
     * and the praise code toasts only on failure.
     */
    static final int ACTION_PRAISE = 1;
    static final int ACTION_VOUCHER = 2;

    String fromSource;
    /**
     * Source of the game id through gameId(); when it is null, the detail, comment and praise
     * requests carry a null id.
     */
    IntentDateBean intentDate;
    ExtBean extBean;
    /**
     * Used here only for the download-tip flag: onFavoriteChanged reads it and
     * onTitleDownloadClick clears it.
     */
    PrefDef_ detailPresenter;

    /**
     * None of these views is assigned in this class; they must be set before afterViews runs,
     * because it and the state helpers use them without null checks.
     */
    RelativeLayout installButtonLayout;
    LinearLayout loadingLayout;
    LinearLayout loadingFailedLayout;
    TextView titleTextView;
    TextView scrollText;
    TextView gameDescribeText;
    ImageView searchImage;
    ImageView newFinishedGameImage;
    Button installButton;
    RelativeLayout containerLayout;
    ImageView loadingImage;
    ImageView showDownloadButton;
    RelativeLayout downloadLayoutSecondary;
    ScrollTextViewLayout scrollTextLayout;
    TextView percentText;
    RelativeLayout detailDownBottomLayout;
    ImageView backImage;
    ImageView downloadLine;
    RelativeLayout progressBarLayout;
    ListView gameListView;
    ImageView backButton;
    View installLine;
    RelativeLayout titleBarLayout;
    ProgressBar buttonProgressBar;
    LinearLayout downloadLayout;
    TextView backgroundText;
    CustomerDownloadView titleDownloadView;
    ImageView titleSearchImage;
    View topBarLine;

    /**
     * Inflated once in afterViews; every header row lookup (icon, screenshots, voucher, gift) goes
     * through it, so showGameDetail and the row helpers must run after afterViews.
     */
    private View header;
    /**
     * Null until the first successful load in hideLoading; the writeComment click, the event
     * handler, onResume and refreshButtons skip their work while it is null.
     */
    private DetailResultBeanV3 detail;
    /**
     * Set only by refreshButtons, which prefers the task stored in DownloadTaskManager over the
     * one carried in the detail; the install and progress clicks do nothing while it is null.
     */
    private DownloadTask downloadTask;
    /**
     * Shared by reference with GameDetailAdapter, so showGameDetail clears and refills it in place
     * and then notifies the adapter instead of creating a new adapter.
     */
    private final List<String> screenshots = new ArrayList<String>();
    /**
     * Flat list that the comment adapter renders: each hot comment becomes a COMMENT item,
     * followed by one REPLY item when it has sub-replies.
     */
    private final List<GameCommentAdapter.CommentItem> commentItems = new ArrayList<GameCommentAdapter.CommentItem>();
    private GameCommentAdapter commentAdapter;

    void afterViews() {
        // Inflated with the list as parent but not attached, so the ListView can take it as a
        // header view.
        header = getLayoutInflater().inflate(R.layout.mg_game_detail_header, gameListView, false);
        // Added before setAdapter below; older Android versions reject header views added after an
        // adapter is set.
        gameListView.addHeaderView(header);
        HListView screens = (HListView) header.findViewById(R.id.screenListView);
        screens.setAdapter(new GameDetailAdapter(this, screenshots));
        screens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GameDetialModleTwo.this, ImagePagerActivity.class);
                // The URLs are copied into an array, and the tapped position indexes it directly
                // because the horizontal list shows exactly the screenshots list.
                intent.putExtra("image_urls", screenshots.toArray(new String[0]));
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });
        header.findViewById(R.id.writeComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a detail has loaded, since the comment screen needs its
                // crc_sign_id.
                if (detail != null) {
                    GameCommentActivity_.intent(GameDetialModleTwo.this).gameId(detail.getCrc_sign_id()).showInput(true).start();
                }
            }
        });
        commentAdapter = new GameCommentAdapter(this, commentItems, new GameCommentAdapter.OnCommentListener() {
            @Override
            public void onReplyClick(InformationCommentBean.Sub reply) {
            }

            @Override
            public void onPraiseClick(InformationCommentBean comment) {
                // A praise goes straight to showComment, which sends it and then reloads the
                // comments.
                showComment(comment);
            }

            @Override
            public void onCommentClick(InformationCommentBean topComment) {
                // Opens the comment screen with the input shown and the tapped top-level comment
                // as the one being replied to.
                GameCommentActivity_.intent(GameDetialModleTwo.this).gameId(detail.getCrc_sign_id()).showInput(true).replyComment(topComment).start();
            }
        });
        gameListView.setAdapter(commentAdapter);
        // Sets the downloads red dot from the stored flag before any data arrives.
        onFavoriteChanged();
        // The loading view goes up first; hideLoading then replaces it with the list on success or
        // with the failure view.
        showLoadingView();
        hideLoading();
    }

    private String gameId() {
        // Refreshing the buttons and filtering events use the loaded detail's crc_sign_id instead
        // of this intent value.
        return intentDate == null ? null : intentDate.getCrc_link_type_val();
    }

    /** Loads the game's detail and hot comments; the loading view goes once they are shown. */
    void hideLoading() {
        // Without a network no request is made; a toast and the failure view are shown instead.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showNetworkError();
            return;
        }
        try {
            AccountBean account = AccountUtil_.getInstance_(this).getAccountData();
            // A logged-out user (null account) is sent as uid 0 with a null token.
            ResultMainBean<List<DetailResultBeanV3>> result = new RpcClient_(this).getAppDetialDataV3(
                    RequestBeanUtil.getInstance(this).getAppDetialBean(gameId(), account == null ? 0 : account.getUid(), account == null ? null : account.getToken()));
            // The response is accepted only when its flag is nonzero and its data list holds at
            // least one detail, and only the first entry is shown. Comments load only after a
            // detail is shown.
            if (result != null && result.getFlag() != 0 && result.getMessages().getData().size() > 0) {
                showGameDetail(result.getMessages().getData().get(0));
                loadComments();
            } else {
                onDataError();
            }
        } catch (Exception e) {
            // Any exception, including a null inside the messages chain, ends in the failure view.
            e.printStackTrace();
            onDataError();
        }
    }

    private void loadComments() {
        try {
            // Errors here are only logged, so a failed comment load never hides the detail already
            // shown.
            ResultMainBean<InformationCommentBack> comments = new RpcClient_(this).getGameComments(RequestBeanUtil.getInstance(this).getCommentListBean(gameId(), 1, 5));
            // When the hot list is null, the previously shown comments stay as they are.
            if (comments != null && comments.getMessages().getData().getHot() != null) {
                showComments(comments.getMessages().getData().getHot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onDataError() {
        showEmptyView();
    }

    void showNetworkError() {
        showMessage(getString(R.string.net_excption));
        showEmptyView();
    }

    void showGameDetail(DetailResultBeanV3 detailResultBean) {
        // Stored first because refreshButtons, the voucher result and the click handlers read this
        // field.
        detail = detailResultBean;
        titleTextView.setText(detail.getGame_name());
        ImageLoader.getInstance().displayImage(detail.getIco_remote(), (ImageView) header.findViewById(R.id.gameIconTwo), ImageLoderDefalutBulder.getDefaultImageLodeOption());
        ((TextView) header.findViewById(R.id.gameNameTwo)).setText(detail.getGame_name());
        ((TextView) header.findViewById(R.id.gameInfoTwo)).setText(detail.getSize() + "M  " + detail.getVer_name());
        gameDescribeText.setText(detail.getDescribe());
        // Cleared even when pic_info is null, so a reload without screenshots leaves an empty
        // strip.
        screenshots.clear();
        if (detail.getPic_info() != null) {
            for (DetialShowImageBean pic : detail.getPic_info()) {
                screenshots.add(pic.getRemote().getPath());
            }
        }
        ((GameDetailAdapter) ((HListView) header.findViewById(R.id.screenListView)).getAdapter()).notifyDataSetChanged();
        showVoucherRow(detail.getVoucher());
        updateGiftPackage(detail.getGift_package());
        // The loading and failure views give way to the list, and then the download button is set
        // from the stored task.
        hideEmptyView();
        refreshButtons();
    }

    /** Shows the detail's voucher row again, when the screen comes back. */
    void updateGameDetail(DetailResultBeanV3 detailResultBean) {
        // Redraws from the cached detail without a new request, so a voucher marked received by
        // showResult stays marked.
        showVoucherRow(detailResultBean.getVoucher());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started and paired with the unregister in onStop, so download
        // events are handled only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The game's download events: the progress (8), its end (5), and each other status. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        DownloadTask task = event.getTask();
        // Drops events for other games and events that arrive before the detail loads; the
        // detail's crc_sign_id is matched against the task's crc_link_type_val.
        if (task == null || detail == null || !detail.getCrc_sign_id().equals(task.getCrc_link_type_val())) {
            return;
        }
        if (event.getType() == 8) {
            // UtilsMy updates the task's progress first; the value is then cast to int for the bar
            // and the percent text.
            UtilsMy.updateProgress(task);
            updateProgress((int) task.getProgress());
        } else if (event.getType() == 5) {
            // The end of a download refreshes from the stored task rather than from the event, so
            // the button shows the stored final status.
            onDownloadFinished();
        } else {
            updateStatus(event.getType());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detail != null) {
            updateGameDetail(detail);
        }
    }

    /** The voucher row of the detail. */
    private void showVoucherRow(final GameVoucherBean voucher) {
        TextView voucherText = (TextView) header.findViewById(R.id.voucherText);
        // The row is hidden when the detail has no voucher.
        voucherText.setVisibility(voucher == null ? View.GONE : View.VISIBLE);
        if (voucher != null) {
            // Example: money 10, min_money 100 and an unclaimed voucher read "10元代金券  满100元可用
            // <end_time>到期  领取".
            voucherText.setText(voucher.getMoney() + "元代金券  满" + voucher.getMin_money() + "元可用  " + voucher.getEnd_time() + "到期"
                    + (voucher.isReceived() ? "  已领取" : "  领取"));
            voucherText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A received voucher is not claimed again; the listener is replaced each time
                    // the row is redrawn, so it always sees the current bean.
                    if (!voucher.isReceived()) {
                        showVoucher(voucher);
                    }
                }
            });
        }
    }

    /** The gift package row: its content, then the code once the user has claimed it. */
    void updateGiftPackage(final GiftPackageDataInfoBean gift) {
        TextView giftText = (TextView) header.findViewById(R.id.giftText);
        giftText.setVisibility(gift == null ? View.GONE : View.VISIBLE);
        if (gift != null) {
            giftText.setText(gift.getGift_package_name() + "：" + gift.getGift_package_content()
                    + (gift.getGift_package_code() != null ? "  礼包码 " + gift.getGift_package_code() : "  领取"));
            giftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gift.getGift_package_code() == null) {
                        showGiftPackage(gift);
                    }
                }
            });
        }
    }

    /** Claims the game's voucher for the logged-in user. */
    void showVoucher(GameVoucherBean voucher) {
        try {
            // Any exception is reported as a failed voucher claim by passing a null result to
            // showResult.
            showResult(new RpcClient_(this).receiveGameVoucher(RequestBeanUtil.getInstance(this).getReceiveVoucherRequest(voucher.getId())), ACTION_VOUCHER);
        } catch (Exception e) {
            e.printStackTrace();
            showResult(null, ACTION_VOUCHER);
        }
    }

    /** Claims a code of the game's gift package for the logged-in user. */
    void showGiftPackage(GiftPackageDataInfoBean giftPackageDataInfoBean) {
        try {
            GiftPackageOperationBean result = new CodesBoxPresenter(this).receiveGiftPackage(RequestBeanUtil.getInstance(this)
                    .getReceiveGiftRequest(AccountUtil_.getInstance_(this).getUid(), giftPackageDataInfoBean.getGift_package_id(), giftPackageDataInfoBean.getGift_package_game_id()));
            // Success needs the flag string "1" and a non-empty data list; the first entry carries
            // the gift info with its code.
            if (result != null && "1".equals(result.getFlag()) && result.getMessages().getData().size() > 0) {
                showGiftOperation(result.getMessages().getData().get(0));
            } else {
                // Shows the server's error_info when present, otherwise the connection error
                // string.
                showMessage(result == null || result.getError_info() == null ? getString(R.string.connect_server_excption) : result.getError_info());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.connect_server_excption));
        }
    }

    void showGiftOperation(GiftPackageDataOperationBean giftPackageDataOperationBean) {
        // The returned info now holds the code, so the redrawn row shows it and ignores further
        // clicks.
        updateGiftPackage(giftPackageDataOperationBean.getGift_info());
        showMessage("礼包码 " + giftPackageDataOperationBean.getGift_info().getGift_package_code());
    }

    /** Praises a comment for the logged-in user. */
    void showComment(InformationCommentBean detailBean) {
        try {
            GamePariseRequest request = new GamePariseRequest();
            request.setGame_id(gameId());
            // comment_id is turned into a string by concatenation.
            request.setComment_id("" + detailBean.getComment_id());
            request.setUid(AccountUtil_.getInstance_(this).getUid());
            showResult(new RpcClient_(this).gamePraise(RequestBeanUtil.getInstance(this).getGamePraiseRequestBean(request)), ACTION_PRAISE);
            // Reloads the comments after any praise response, so the shown counts come from the
            // server rather than being changed locally.
            loadComments();
        } catch (Exception e) {
            e.printStackTrace();
            showResult(null, ACTION_PRAISE);
        }
    }

    void showResult(ResultMainBean resultMainBean, int action) {
        // Success is a non-null result with flag 1; the voucher branch reads detail's voucher,
        // which is set whenever the call comes from the voucher row.
        boolean ok = resultMainBean != null && resultMainBean.getFlag() == 1;
        if (action == ACTION_VOUCHER) {
            if (ok) {
                // Marks the cached voucher received, so later redraws, including the one in
                // onResume, keep it claimed.
                detail.getVoucher().setReceived(true);
                showVoucherRow(detail.getVoucher());
            }
            // Any failed claim shows the login message, whatever the cause.
            showMessage(ok ? "代金券已领取" : "领取失败，请先登录");
        } else if (!ok) {
            showMessage("点赞失败");
        }
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void showComments(List<InformationCommentBean> detailBeanList) {
        commentItems.clear();
        for (InformationCommentBean comment : detailBeanList) {
            commentItems.add(new GameCommentAdapter.CommentItem(GameCommentAdapter.ViewType.COMMENT, new GameCommentAdapter.CommentItem.CommentData(comment)));
            if (comment.getSub() != null && comment.getSub().size() > 0) {
                // Only one REPLY item is added per comment, whatever the number of its
                // sub-replies; it is built from the parent comment and its id.
                commentItems.add(new GameCommentAdapter.CommentItem(GameCommentAdapter.ViewType.REPLY,
                        new GameCommentAdapter.CommentItem.ReplyData(comment.getComment_id(), comment, 0, true)));
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    void onDataRefresh() {
        showLoadingView();
        hideLoading();
    }

    void onDelayedRefresh() {
        refreshButtons();
    }

    /** Reads the game's download task again and shows its state. */
    void updateStatus(int downloadStatus) {
        // Falls back to the event's type when the game has no stored task.
        DownloadTask task = DownloadTaskManager.getInstance().getByGameId(gameId());
        setDownloadState(task == null ? downloadStatus : task.getStatus());
    }

    /**
     * The download button by the task's status: 2 and 10 downloading, 5 start, 11 install, else
     * download. updateStatus reads the status off the UI thread, so a state read before the download
     * ended can land after its end: a stored finished download keeps 启动.
     */
    void setDownloadState(int status) {
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId(gameId());
        status = stored != null && stored.getStatus() == 5 ? 5 : status;
        if (status == 2 || status == 10) {
            showProgress();
        } else {
            hideProgress();
            installButton.setText(status == 5 ? "启动" : status == 11 ? "安装" : "下载　" + (detail == null ? "" : detail.getSize() + "M"));
        }
    }

    void updateProgress(int percent) {
        buttonProgressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    void showProgress() {
        installButtonLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progressBarLayout.setVisibility(View.GONE);
        installButtonLayout.setVisibility(View.VISIBLE);
    }

    void refreshButtons() {
        if (detail == null) {
            return;
        }
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId(detail.getCrc_sign_id());
        // The detail's own task is used only when none is stored for the game, so a download
        // started earlier keeps its state.
        downloadTask = stored != null ? stored : detail.getDownloadtaskDown();
        setDownloadState(downloadTask.getStatus());
    }

    void onDownloadStart() {
        setDownloadState(2);
    }

    void onDownloadPaused() {
        // Re-reads the task's own status after the pause instead of forcing a state.
        setDownloadState(downloadTask.getStatus());
    }

    void onDownloadResumed() {
        setDownloadState(2);
    }

    void onDownloadFinished() {
        refreshButtons();
    }

    void onGameInstalled() {
        setDownloadState(5);
    }

    void onUpdateAvailable() {
        installButton.setText("更新");
    }

    /** The red dot on the downloads button while a finished download is unseen. */
    void onFavoriteChanged() {
        // Reads the stored flag: true shows the dot, false hides it.
        newFinishedGameImage.setVisibility(detailPresenter.showDownloadTip().get() ? View.VISIBLE : View.GONE);
    }

    void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingFailedLayout.setVisibility(View.GONE);
    }

    void showEmptyView() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
        // The failure view hides the whole list, header included.
        gameListView.setVisibility(View.GONE);
    }

    void hideEmptyView() {
        loadingLayout.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        gameListView.setVisibility(View.VISIBLE);
    }

    void releaseResources() {
        // Clears the shared image loader's memory cache, which also drops images cached for other
        // screens.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    void onTitleBarClick() {
        // Scrolls to the top, where the header sits.
        gameListView.setSelection(0);
    }

    void onTitleDownloadClick() {
        // Clears the tip flag before opening the downloads screen, so the dot stays off the next
        // time onFavoriteChanged reads it.
        detailPresenter.showDownloadTip().put(false);
        DownloadingMYGameActivity_.intent(this).start();
    }

    void onDownloadLayoutClick() {
        onTitleDownloadClick();
    }

    /** Pauses a running download or resumes a paused one. */
    void onProgressLayoutClick() {
        // Statuses 2 and 10 count as running, as in setDownloadState; a task in any other status
        // is handed to DownloadTool.download.
        if (downloadTask != null && (downloadTask.getStatus() == 2 || downloadTask.getStatus() == 10)) {
            DownloadTool.pause(downloadTask);
            onDownloadPaused();
        } else if (downloadTask != null) {
            DownloadTool.download(downloadTask, this);
            onDownloadResumed();
        }
    }

    void onSearchLayoutClick() {
        SearchHintActivity_.intent(this).start();
    }

    void onTitleSearchClick() {
        onSearchLayoutClick();
    }

    void onBackButtonClick() {
        finish();
    }

    void onBackImageClick() {
        finish();
    }

    void onSearchBackClick() {
        finish();
    }

    void onSetNetworkClick() {
        UtilsMy.setNetWorlk(this);
    }

    void onReloadClick() {
        onDataRefresh();
    }

    /** Downloads the game, or starts it once downloaded. */
    void onInstallButtonClick() {
        // Does nothing until refreshButtons has chosen a task.
        if (downloadTask == null) {
            return;
        }
        if (downloadTask.getStatus() == 5) {
            UtilsMy.startGame(this, downloadTask);
        } else if (downloadTask.getStatus() == 11) {
            UtilsMy.startInstallApk(downloadTask, this);
        } else {
            // Passes the detail's tp_down_url and its two switches to UtilsMy, then shows the
            // running state at once without waiting for a download event.
            UtilsMy.startDownload(this, downloadTask, detail.getTp_down_url(), detail.getOther_down_switch(), detail.getCdn_down_switch());
            onDownloadStart();
        }
    }
}
