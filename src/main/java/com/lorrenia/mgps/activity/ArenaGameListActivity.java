/*
 * Lists the arena games of one category and lets the user download, update or install each one, or
 * create a battle room for a game whose zip is on disk. afterView builds the category tabs, loads
 * the local download tasks into downloadTaskMap, and starts getData, which fetches the category's
 * game list in the background. refreshGameList then installs that list into gameList on the UI
 * thread. Every row is drawn from the downloadTaskMap entry for its crc, and download events keep
 * those entries up to date. Room creation sends the "papa_broadcast_create_group" broadcast,
 * optionally after picking a save slot in FightDialog, and onMatchResult handles the reply.
 */
package com.lorrenia.mgps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.mgps.db.manager.EMUUpdateTableManager;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.api.ArenaApi_;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadTool;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ArchiveUtil;
import com.lorrenia.mgps.Util.DensityUtil;
import com.lorrenia.mgps.Util.DialogFactory;
import com.lorrenia.mgps.Util.EventBusUtil;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.db.tables.EMUUpdateTable;
import com.lorrenia.mgps.dialog.ConfirmDialog;
import com.lorrenia.mgps.dialog.WaitDialog;
import com.lorrenia.mgps.dto.ArenaCat;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.ArenaLobbyPlayCheck;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.dto.BattlehallDatabean;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.service.ArenaBattleService;
import com.ixbevo.sim.statistic.StatisticHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.arena_game_list)
public class ArenaGameListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by prepareArchives, newest first, and read by handleTaskClick, by FightDialog and by
     * its ArchiveListAdapter.
     */
    List<ArchiveItem> archiveList;
    ConfirmDialog errorDialog;
    Animation scaleAnimation;

    /**
     * Shared by the tab debounce in onClick (500 ms) and the error dialog's OK button (1000 ms). A
     * tab tap just before OK can therefore swallow the OK tap. Starts at 0, so the first tap
     * always passes.
     */
    long lastClickTime;
    @ViewById
    LinearLayout gameTypeContainer;
    @ViewById
    GridView gameGridView;
    @ViewById
    ImageView redDotImage;
    @Extra
    String title;
    @ViewById
    TextView titleView;
    @Bean
    AccountUtil_ userInfo;
    /**
     * Rows from DownloadTaskManager.findAll. receiveStart and receiveSuccess append newly seen
     * tasks, and receiveSuccess and receiveError copy status fields onto the matching entries.
     */
    private List<DownloadTask> downloadTasks;
    private List<ArenaCat> arenaCats;
    /**
     * Set by addCategoryTabs to the tab titled "推荐", and replaced by selectCategory on each
     * accepted tab tap. getData reads its cat id.
     */
    ArenaCat selectedCat;
    RpcClient dataService;
    ArenaApi arenaService;
    private List<String> gameCrcList = new ArrayList<>();
    /**
     * Keyed by crc_link_type_val. getData writes it on a background thread while the adapter and
     * the event handlers read and replace entries on the UI thread.
     */
    private Map<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<>();
    private int unfinishedCount = 0;
    GameListAdapter gameAdapter;
    private List<DownloadTask> gameList = new ArrayList<>();
    DownloadTask currentDownloadTask;
    /**
     * Fallback picture for rows whose task has none. handleTaskClick sets it to the last clicked
     * downloaded game's picture.
     */
    String battleUploadPic = "";
    WaitDialog loadingDialog;
    FightDialog fightDialog;
    private byte archiveMode;
    /**
     * Set by prepareArchives. Used to build preview paths and selectedArchivePath.
     */
    private String archiveDir;
    /**
     * Set when a save slot is picked in FightDialog, and passed on to ArenaDetailActivity when
     * onMatchResult receives type 103.
     */
    private String selectedArchivePath;
    /**
     * Set to true by checkArchiveFiles when only old-suffix slots exist. prepareArchives clears it
     * first, and handleTaskClick clears it after showing the dialog.
     */
    boolean compatibleArchive = false;
    /**
     * A slot file is named game file name + suffix + slot digit 1 to 4. For a game file "abc",
     * slot 3 is "abc_lob.3" in the old form and "abc_v2_lob_2.3" in the new form.
     */
    private static final String LOB_SUFFIX = "_lob.";
    private static final String V2_LOB_SUFFIX = "_v2_lob_2.";

    /**
     * Returns false as soon as any new-suffix slot 1 to 4 exists, leaving compatibleArchive
     * untouched. Otherwise it returns true and, if an old-suffix slot exists, also sets
     * compatibleArchive. prepareArchives maps true to LOB_SUFFIX. For example, if only "abc_lob.2"
     * exists, the result is true, compatibleArchive becomes true, and old slots are listed.
     */
    private boolean checkArchiveFiles(File[] files, File gameFile) {
        String gameName = gameFile.getName();
        boolean hasNewFormat = true;

        for (File file : files) {
            String fileName = file.getName();
            if (fileName.equals(gameName + V2_LOB_SUFFIX + "1") ||
                    fileName.equals(gameName + V2_LOB_SUFFIX + "2") ||
                    fileName.equals(gameName + V2_LOB_SUFFIX + "3") ||
                    fileName.equals(gameName + V2_LOB_SUFFIX + "4")) {
                hasNewFormat = false;
                break;
            }
        }

        if (hasNewFormat) {
            // 检查是否有旧版本存档
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.equals(gameName + LOB_SUFFIX + "1") ||
                        fileName.equals(gameName + LOB_SUFFIX + "2") ||
                        fileName.equals(gameName + LOB_SUFFIX + "3") ||
                        fileName.equals(gameName + LOB_SUFFIX + "4")) {
                    compatibleArchive = true;
                    break;
                }
            }
        }
        return hasNewFormat;
    }

    private String formatTime(long timestamp) {
        // The pattern gives hour:minute and then month-day in the default time zone. A new
        // formatter is built per call, so calls from different threads share nothing.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm MM-dd");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Rows come from gameList, but each row's name, picture, icons and status are read from the
     * downloadTaskMap entry for the row's crc. Local download state therefore overrides what the
     * server list returned.
     */
    class GameListAdapter extends BaseAdapter {
        public class ViewHolder {
            ImageView androidIcon;
            ImageView fcIcon;
            ImageView fbaIcon;
            StrokeTextView gameName;
            SimpleDraweeView img;
            ImageView tagImg;
            Button appBlue;
            TextView appSize;
            ProgressBar progressBar;
            LinearLayout loadingLay;
            FrameLayout gameLay;
            DownloadTask task;

            public DownloadTask getTask() {
                return task;
            }

            public void setTask(DownloadTask task) {
                this.task = task;
            }
        }

        @Override
        public int getCount() {
            return gameList.size();
        }

        @Override
        public Object getItem(int i) {
            return gameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view's tag, which is how
            // updateProgressPartly finds a visible row's widgets.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(ArenaGameListActivity.this).inflate(R.layout.arena_game_item, null);
                holder.androidIcon = (ImageView) view.findViewById(R.id.android_icon);
                holder.fcIcon = (ImageView) view.findViewById(R.id.fc_icon);
                holder.fbaIcon = (ImageView) view.findViewById(R.id.fba_icon);
                holder.gameName = (StrokeTextView) view.findViewById(R.id.game_name);
                holder.img = (SimpleDraweeView) view.findViewById(R.id.img);
                holder.tagImg = (ImageView) view.findViewById(R.id.tag_img);
                holder.appBlue = (Button) view.findViewById(R.id.app_blue);
                holder.appSize = (TextView) view.findViewById(R.id.app_size);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                holder.loadingLay = (LinearLayout) view.findViewById(R.id.loading_lay);
                holder.gameLay = (FrameLayout) view.findViewById(R.id.game_lay);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Recycled views keep the visibility of the previous row, so every optional widget is
            // hidden first and shown again below as needed.
            holder.loadingLay.setVisibility(View.GONE);
            holder.tagImg.setVisibility(View.GONE);
            holder.androidIcon.setVisibility(View.GONE);
            holder.fcIcon.setVisibility(View.GONE);
            holder.fbaIcon.setVisibility(View.GONE);

            if (position < gameList.size()) {
                final String crc = gameList.get(position).getCrc_link_type_val();
                // getData puts an entry for every listed crc before refreshGameList publishes the
                // list, so server rows find their task here.
                final DownloadTask task = downloadTaskMap.get(crc);
                holder.gameName.setText(task.getShowName());
                // The fallback is written into the shared task, so it stays on that entry after
                // later redraws.
                if (TextUtils.isEmpty(task.getBattle_upload_pic())) {
                    task.setBattle_upload_pic(battleUploadPic);
                }
                MyImageLoader.loadImage(holder.img, 0, task.getBattle_upload_pic());
                // The rom type string picks which of the three type icons is shown. Any other
                // value leaves all three hidden by the reset above.
                if (task.getRomType().equals("31")) {
                    holder.fbaIcon.setVisibility(View.VISIBLE);
                    holder.androidIcon.setVisibility(View.GONE);
                    holder.fcIcon.setVisibility(View.GONE);
                } else if (task.getRomType().equals("35")) {
                    holder.fbaIcon.setVisibility(View.GONE);
                    holder.androidIcon.setVisibility(View.GONE);
                    holder.fcIcon.setVisibility(View.VISIBLE);
                } else if (task.getRomType().equals("46")) {
                    holder.fbaIcon.setVisibility(View.GONE);
                    holder.androidIcon.setVisibility(View.VISIBLE);
                    holder.fcIcon.setVisibility(View.GONE);
                }

                // All three branches attach the same listener, so what a tap does depends only on
                // the task's status at tap time in handleTaskClick. The branches differ only in
                // visible widgets.
                if (task.getStatus() == 5) {
                    holder.loadingLay.setVisibility(View.GONE);
                    holder.tagImg.setVisibility(View.VISIBLE);
                    holder.gameLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleTaskClick(task);
                        }
                    });
                } else if ((task.getStatus() == 7)
                        || (task.getStatus() == 0)) {
                    holder.loadingLay.setVisibility(View.GONE);
                    holder.tagImg.setVisibility(View.GONE);
                    holder.gameLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleTaskClick(task);
                        }
                    });
                } else {
                    holder.loadingLay.setVisibility(View.VISIBLE);
                    holder.tagImg.setVisibility(View.GONE);
                    holder.gameLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleTaskClick(task);
                        }
                    });
                    // Statuses not listed here keep whatever label and background the recycled
                    // button last had.
                    switch (task.getStatus()) {
                        case 13:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("解压");
                            break;
                        case 9:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("更新");
                            break;
                        case 12:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("解压中");
                            break;
                        case 3:
                        case 6:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("继续");
                            break;
                        case 2:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("暂停");
                            // A row in status 2 also shows the header red dot, which
                            // onManagerClick hides again.
                            redDotImage.setVisibility(View.VISIBLE);
                            break;
                        case 10:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("等待");
                            break;
                        case 27:
                            holder.appBlue.setBackgroundResource(R.drawable.fight_blue_butn);
                            holder.appBlue.setText("暂停中");
                            break;
                    }
                }
                holder.setTask(task);
            }
            return view;
        }
    }

    // 处理点击事件
    private void handleTaskClick(DownloadTask task) {
        // Dispatches on the task's current status. 0, 1, 3 and 6 start or resume a download; 2 and
        // 10 pause; 5 leads to room creation; 7 deletes; 11 installs the apk; 9 updates according
        // to downloadType. Any other status does nothing.
        if (task == null)
            return;
        switch (task.getStatus()) {
            case 0:
            case 1:
            case 3:
            case 6:
                DownloadTool.download(task, ArenaGameListActivity.this);
                break;
            case 2:
            case 10:
                DownloadTool.pause(task);
                break;
            case 5:
                if (task == null || task.getGameZipPath() == null) {
                    break;
                }
                // When the zip is gone, the else branch below deletes the task record, downloads
                // again and sets status 3. The row then shows the "继续" label until download events
                // arrive.
                File file = new File(task.getGameZipPath());
                if (file.exists()) {
                    // Remembered so rows lacking a picture show this game's picture after the next
                    // redraw.
                    battleUploadPic = task.getBattle_upload_pic();
                    /**
                     * 走到这里 先判断状态 ，插件未下载 直接return
                     */
                    EMUApkTable emuApkTable = UtilsMy.getEmuApkTable(task.getRomType());
                    // The emulator table is looked up by rom type. A true result from
                    // checkEmulator ends the click here.
                    if (UtilsMy.checkEmulator(this, task.getCrc_link_type_val(), task, emuApkTable, true))
                        return;
                    /**
                     * 判断是否有插件
                     */
                    if (emuApkTable != null) {
                        // When the activity was opened with a non-empty title extra, a downloaded
                        // game only produces a toast and no room is created.
                        if (!TextUtils.isEmpty(title)) {
                            ToastUtil.getInstance(ArenaGameListActivity.this).show("游戏已下载");
                            return;
                        }
                        // Static value refreshed by fetchLobbyCheck on each onResume. It stays
                        // null until one check succeeds, which leads to the short toast below.
                        ArenaLobbyPlayCheck lobbyPlayCheck = ArenaBattleService.lobbyPlayCheck;
                        if (lobbyPlayCheck != null) {
                            if (lobbyPlayCheck.canCreate()) {
                                // Fills archiveList, archiveDir and compatibleArchive for this
                                // game, using the map entry for the crc.
                                prepareArchives(downloadTaskMap.get(task.getCrc_link_type_val()));
                                // Dialog.show runs the dialog's onCreate on first show, so
                                // FightDialog reads the flag as true before it is cleared here.
                                if (compatibleArchive) {
                                    showFightDialog(task);
                                    compatibleArchive = false;
                                    return;
                                }
                                // 检查是否存在有效存档文件
                                if (archiveList == null || archiveList.size() == 0) {
                                    // 正常创建房间流程
                                    Intent intent = new Intent("papa_broadcast_create_group");
                                    ArenaDataBean arenaDataBean = new ArenaDataBean();
                                    // The crc must be a decimal number; Long.parseLong throws
                                    // otherwise.
                                    Long gameId = Long.parseLong((task.getCrc_link_type_val()));
                                    arenaDataBean.setGameid(gameId);
                                    arenaDataBean.setPassword("");
                                    // Archive byte 0 is sent when no save is chosen; the save-slot
                                    // list in FightDialog sends 1.
                                    arenaDataBean.setArchive((byte)0);
                                    intent.putExtra("arenaDataBean", arenaDataBean);
                                    sendBroadcast(intent);
                                    // onMatchResult dismisses this dialog when the broadcast's
                                    // reply arrives.
                                    showWaitDialog("建房中");
                                } else {
                                    showFightDialog(task);
                                }
                            } else {
                                // Shows the create cost from the same lobby check, for example
                                // "铜板不足50,无法建房间" when getCreate_money returns 50.
                                ToastUtil.getInstance(ArenaGameListActivity.this).show("铜板不足" + ArenaBattleService.lobbyPlayCheck.getCreate_money() + ",无法建房间");
                            }
                        } else {
                            ToastUtil.getInstance(ArenaGameListActivity.this).show("铜板不足,无法建房间");
                        }
                        return;
                    }
                    ToastUtil.getInstance(ArenaGameListActivity.this).show("正在下载插件");
                    return;
                } else {
                    DownloadTool.delDownloadTask(task);
                    DownloadTool.download(task, ArenaGameListActivity.this);
                    task.setStatus(3);
                }
                break;
            case 7:
                DownloadTool.delDownloadTask(task);
                break;
            case 11:
                UtilsMy.startInstallApk(task, ArenaGameListActivity.this);
                break;
            case 9:
                // Types 0 and 1 delete the task and download it again with the version from the
                // update table; type 2 starts a lite update. Other types do nothing.
                int downloadType = task.getDownloadType();
                switch (downloadType) {
                    case 0:
                    case 1:
                        if (task.getCrc_link_type_val() == null || task.getCrc_link_type_val().equals(""))
                            return;
                        DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId(task.getCrc_link_type_val());
                        // Checked before the database lookups, so an unavailable game is handled
                        // without reading any update row.
                        if (task.getDown_status() == 5) {
                            UtilsMy.handleUnavailableGame(ArenaGameListActivity.this, task);
                            return;
                        }
                        // getByGameId and the update table lookup are assumed to return rows for
                        // this crc; a missing row throws NullPointerException on the main thread.
                        task.setId(downloadTask.getId());
                        EMUUpdateTable emuUpdateTable = EMUUpdateTableManager.getInstance().findByCrc(task.getCrc_link_type_val());
                        task.setVer(emuUpdateTable.getVer());
                        task.setVer_name(emuUpdateTable.getVer_name());
                        // The old record is removed before downloading again. The task keeps the
                        // stored id together with the new ver and ver_name.
                        DownloadTool.delDownloadTask(task);
                        DownloadTool.download(task, ArenaGameListActivity.this);
                        break;
                    case 2:
                        UtilsMy.startLiteUpdate(task);
                        break;
                }
                break;
        }
    }

    @AfterViews
    void afterView() {
        // Without a title extra, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Both clients must exist before fetchLobbyCheck, which onResume starts after this, and
        // before getData.
        dataService = new RpcClient_(this);
        arenaService = new ArenaApi_(this);
        // Needed for onEventMainThread. onDestroy unregisters.
        EventBusUtil.getInstance().register(this);
        // Acts on currentDownloadTask rather than on the tapped row, and does nothing while that
        // field is null. Row taps are handled by each row's gameLay listener.
        gameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentDownloadTask != null) {
                    if (currentDownloadTask.getDown_status() == 5) {
                        UtilsMy.handleUnavailableGame(view.getContext(), currentDownloadTask);
                    } else
                        DownloadTool.download(currentDownloadTask, ArenaGameListActivity.this);
                }
            }
        });
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.netmatch_scale);
        // The order matters. Tabs set selectedCat before getData reads it, and local tasks fill
        // downloadTaskMap before getData merges server rows into it.
        addCategoryTabs();
        loadDownloadTasks();
        showWaitDialog("载入中");
        getData();
        StatisticHelper.getInstance(this).sendArenaGameListEvent(AccountUtil_.getInstance_(this).getUid(), AccountUtil_.getInstance_(this).isTourist());
    }

    @Background
    void fetchLobbyCheck() {
        try {
            GameWorldResponse<ArenaLobbyPlayCheck> lobbyCheck = arenaService.checkLobbyPlay(userInfo.getUid(), userInfo.getToken());
            if (lobbyCheck.getError() == 0) {
                ArenaBattleService.lobbyPlayCheck = lobbyCheck.getData();
            }
        } catch (Exception e) {
            showNetworkError();
        }
    }

    private void loadDownloadTasks() {
        // Any unfinished download turns on the header red dot on entry.
        this.unfinishedCount = DownloadTaskManager.getInstance().queryAllDownloadingNumber();
        if (this.unfinishedCount != 0) {
            this.redDotImage.setVisibility(View.VISIBLE);
        }
        // One map entry per crc. If two rows share a crc, the later row replaces the earlier one.
        this.downloadTasks = DownloadTaskManager.getInstance().findAll();
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (DownloadTask task : downloadTasks) {
                this.gameCrcList.add(task.getCrc_link_type_val());
                this.downloadTaskMap.put(task.getCrc_link_type_val(), task);
            }
        }
    }

    private void addCategoryTabs() {
        try {
            // Without the lobby filter config no tabs are added and selectedCat stays null.
            if (ArenaFragment.welcomeLobby == null || ArenaFragment.welcomeLobby.getFilter_config() == null)
                return;
            arenaCats = ArenaFragment.welcomeLobby.getFilter_config().getCat_list();
            for (int i = 0; this.arenaCats != null && i < this.arenaCats.size(); i++) {
                View v2 = LayoutInflater.from(this).inflate(R.layout.arena_gamelist_type, null);
                TextView txt = (TextView) v2.findViewById(R.id.txt);
                ImageView line = (ImageView) v2.findViewById(R.id.txt_line);
                txt.setText(arenaCats.get(i).getTitle());
                // The "推荐" tab starts selected with its underline shown. If several tabs have that
                // title, the last one wins.
                if (arenaCats.get(i).getTitle().equals("推荐")) {
                    line.setVisibility(View.VISIBLE);
                    selectedCat = arenaCats.get(i);
                } else {
                    line.setVisibility(View.GONE);
                }

                // Zero width with weight 1 gives every tab an equal share of the container's
                // width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                lp.gravity = Gravity.CENTER;
                // The tab's ArenaCat travels in its tag. The activity's onClick reads it back
                // through selectCategory.
                v2.setOnClickListener(this);
                v2.setTag(arenaCats.get(i));
                gameTypeContainer.addView(v2, lp);
            }

        } catch (Exception exception) {
        }
    }

    @Click
    void back() {
        finish();
    }

    @Background
    void getData() {
        try {
            CommonRequestBean bean = RequestBeanUtil.getInstance(this).getBattlehall(selectedCat.getCat_id(), 1, 100);
            BattlehallDatabean databean = dataService.getBattlehall(bean).getMessages().getData();
            // Runs on a background thread while the adapter reads gameList on the UI thread, so the
            // rows are collected here and refreshGameList puts them into gameList on the UI thread.
            List<DownloadTask> page = new ArrayList<>();
            for (int i = 0; i < databean.getGame_list().size(); i++) {
                CollectionBeanSub collectionBeanSub = databean.getGame_list().get(i);
                DownloadTask t = collectionBeanSub.getDownloadtaskDown();
                page.add(t);
                if (this.downloadTaskMap.containsKey(t.getCrc_link_type_val())) {
                    DownloadTask tmp = this.downloadTaskMap.get(t.getCrc_link_type_val());
                    // Only download switches, URL, picture and down_status come from the server.
                    // Status, paths and progress stay as recorded locally.
                    tmp.setCdn_down_switch(t.getCdn_down_switch());
                    tmp.setOther_down_switch(t.getOther_down_switch());
                    tmp.setBattle_upload_pic(collectionBeanSub.getBattle_upload_pic());
                    tmp.setTp_down_url(t.getTp_down_url());
                    tmp.setDown_status(t.getDown_status());
                    this.downloadTaskMap.put(t.getCrc_link_type_val(), tmp);
                } else {
                    this.downloadTaskMap.put(t.getCrc_link_type_val(), t);
                }
            }
            refreshGameList(page);
        } catch (Exception e) {
            showNetworkError();
        }
    }

    @UiThread
    void refreshGameList(List<DownloadTask> page) {
        dismissLoading();
        gameList.clear();
        gameList.addAll(page);
        if (gameAdapter == null) {
            gameAdapter = new GameListAdapter();
            gameGridView.setAdapter(gameAdapter);
        } else {
            gameAdapter.notifyDataSetChanged();
        }
    }

    @Click
    void onManagerClick() {
        redDotImage.setVisibility(View.GONE);
        IntentUtil.getInstance().goMyGameManagerActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Tabs within 500 ms of the last accepted tap are ignored. After a tap at t=1000, a tap at
        // 1400 is dropped and one at 1600 is accepted.
        long curTime = System.currentTimeMillis();
        // 防止连续点击
        if (curTime - lastClickTime <= 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        selectCategory(v);
        showWaitDialog("载入中");
        getData();
    }

    private void selectCategory(View v) {
        // Underlines only the tapped tab, makes its tag the selected category and clears every
        // other tab's underline.
        for (int i = 0; i < gameTypeContainer.getChildCount(); i++) {
            View view = gameTypeContainer.getChildAt(i);
            ImageView line = (ImageView) view.findViewById(R.id.txt_line);
            if (v == view) {
                selectedCat = (ArenaCat) v.getTag();
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchLobbyCheck();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        DownloadTask task = event.getTask();
        switch (event.getType()) {
            case 2:
                redDotImage.setVisibility(View.VISIBLE);
                updateUI(task, 1);
                break;
            case 3:
                updateUI(task, 2);
                break;
            case 5:
                unfinishedCount = DownloadTaskManager.getInstance().queryAllDownloadingNumber();
                updateUI(task, 5);
                break;
            case 6:
                updateUI(task, 6);
                break;
            case 7:
                // receiveDelete then sets the map entry for this crc to status 0. If that entry is
                // this same object, it ends at 0 rather than 7.
                task.setStatus(7);
                updateUI(task, 3);
                break;
            case 8:
                updateUI(task, 4);
                break;
            case 10:
                if (task == null)
                    break;
                updateUI(task, 7);
                break;
            case 11:
                updateUI(task, 5);
                break;
            case 12:
                updateUI(task, 8);
                break;
            case 13:
                updateUI(task, 9);
                break;
            case 48:
                updateUI(task, 5);
                break;
        }
    }

    /**
     * Operation 4 refreshes progress for all visible rows and needs no task. Every other operation
     * needs a non-null task; 1, 2, 7, 8 and 9 share receiveStart.
     */
    void updateUI(DownloadTask task, int operation) {
        if (operation == 4) {
            if (downloadTaskMap != null && !downloadTaskMap.isEmpty()) {
                updateProgressPartly();
            }
        } else {
            if (task == null)
                return;
            switch (operation) {
                case 1:
                case 2:
                case 7:
                case 8:
                case 9:
                    receiveStart(task);
                    break;
                case 3:
                    receiveDelete(task);
                    break;
                case 5:
                    receiveSuccess(task);
                    break;
                case 6:
                    receiveError(task);
                    break;
            }
        }
    }

    /**
     * 局部刷新
     */
    private void updateProgressPartly() {
        // Walks only the visible children. Child i shows adapter position
        // getFirstVisiblePosition() + i, so with the first visible position at 6, child 2 is item
        // 8. Only rows whose map entry is in status 2 or 12 are touched, which avoids rebinding
        // the whole grid on each progress tick.
        for (int i = 0; i < gameGridView.getChildCount(); i++) {
            DownloadTask task = (DownloadTask) gameGridView.getItemAtPosition(gameGridView.getFirstVisiblePosition() + i);
            DownloadTask downtask = downloadTaskMap.get(task.getCrc_link_type_val());
            if (downtask.getStatus() == 2
                    || downtask.getStatus() == 12) {
                View view = gameGridView.getChildAt(i);
                if (view.getTag() instanceof GameListAdapter.ViewHolder) {
                    GameListAdapter.ViewHolder holder = (GameListAdapter.ViewHolder) view.getTag();
                    // Live sizes and progress come from DownloadService by crc, not from the map
                    // entry.
                    DownloadTask updateTask = DownloadService.getTask(downtask.getCrc_link_type_val());
                    holder.loadingLay.setVisibility(View.VISIBLE);
                    // showSize is in megabytes. For "12.5", the total becomes 12.5 * 1024 * 1024 =
                    // 13107200 bytes.
                    long sum = (long) (Double.parseDouble(updateTask.getShowSize()) * 1024 * 1024);
                    holder.appSize
                            .setText(UtilsMy.FormatFileSize(updateTask.getCurrentSize()) + "/" + UtilsMy.FormatFileSize(sum));
                    holder.progressBar.setProgress((int) updateTask.getProgress());
                }
            }
        }
    }

    /**
     * Makes sure the crc has a map entry, replaces that entry with the event's task, and copies
     * status, versions and zip path onto every matching downloadTasks row before redrawing.
     */
    private void receiveSuccess(DownloadTask task) {
        if (downloadTaskMap == null)
            return;
        if (task == null)
            return;
        if (downloadTaskMap != null && task.getCrc_link_type_val() != null) {
            if (!downloadTaskMap.containsKey(task.getCrc_link_type_val())) {
                downloadTasks.add(task);
                downloadTaskMap.put(task.getCrc_link_type_val(), task);
            }
        }
        DownloadTask downtask = downloadTaskMap.get(task.getCrc_link_type_val());
        if (downtask == null)
            return;
        // The entry is replaced by the event's object, so later redraws show the state the
        // download service reported.
        if (downloadTaskMap.containsKey(task.getCrc_link_type_val()))
            downloadTaskMap.put(task.getCrc_link_type_val(), task);

        for (DownloadTask downloadTask : downloadTasks) {
            if (task.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                downloadTask.setStatus(task.getStatus());
                downloadTask.setVer(task.getVer());
                downloadTask.setCfg_ver(task.getCfg_ver());
                downloadTask.setSource_ver(task.getSource_ver());
                downloadTask.setGameZipPath(task.getGameZipPath());
            }
        }
        if (gameAdapter != null)
            gameAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the event's status on the map entry and on the first matching downloadTasks row. A crc
     * missing from the map throws inside the try, is printed, and skips the list update, but the
     * grid is still redrawn.
     */
    private void receiveError(DownloadTask task) {
        if (downloadTaskMap == null)
            return;
        if (task == null)
            return;

        try {
            downloadTaskMap.get(task.getCrc_link_type_val()).setStatus(task.getStatus());
            boolean isTrue = false;
            // Stops after the first matching row, unlike receiveSuccess, which updates every
            // match.
            for (DownloadTask downloadTask : downloadTasks) {
                if (task.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                    downloadTask.setStatus(task.getStatus());
                    isTrue = true;
                }
                if (isTrue)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gameAdapter != null)
            gameAdapter.notifyDataSetChanged();
    }

    /**
     * A known crc gets the event's task as its entry but keeps the picture from the previous
     * entry, since event tasks may not carry one. An unknown crc is appended to both collections.
     */
    private void receiveStart(DownloadTask task) {
        try {
            if (downloadTaskMap != null && task.getCrc_link_type_val() != null) {
                if (downloadTaskMap.containsKey(task.getCrc_link_type_val())) {
                    task.setBattle_upload_pic(
                            downloadTaskMap.get(task.getCrc_link_type_val()).getBattle_upload_pic());
                    downloadTaskMap.put(task.getCrc_link_type_val(), task);
                } else {
                    downloadTasks.add(task);
                    downloadTaskMap.put(task.getCrc_link_type_val(), task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gameAdapter != null)
            gameAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the shown entry to status 0 with zero speed and size. An unknown crc leaves
     * everything unchanged and causes no redraw.
     */
    private void receiveDelete(DownloadTask task) {
        if (downloadTaskMap != null && task.getCrc_link_type_val() != null
                && downloadTaskMap.containsKey(task.getCrc_link_type_val())) {
            downloadTaskMap.get(task.getCrc_link_type_val()).setStatus(0);
            downloadTaskMap.get(task.getCrc_link_type_val()).setSpeed("0");
            downloadTaskMap.get(task.getCrc_link_type_val()).setCurrentSize(0);
            if (gameAdapter != null)
                gameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reply to the create-group broadcast; the loading dialog is dismissed first. Type -1000 shows
     * a toast and closes the screen; 103 opens the room detail with the response and the chosen
     * save path; 3100 shows the error dialog; 9100 and 10100 close the screen. Other types only
     * dismiss the dialog.
     */
    @Receiver(actions = "papa_broadcast_arena_start_match_result")
    void onMatchResult(@Receiver.Extra("papa_broadcast_arena_response") ArenaLoginRep message) {
        dismissLoading();
        switch (message.getType()) {
            case -1000:
                ToastUtil.getInstance(this).show("网络连接异常，请检查网络");
                finish();
                break;
            case 103:
                ArenaDetailActivity_.intentBuilder(ArenaGameListActivity.this).setPath(selectedArchivePath).setArenaLoginRep(message).start();
                finish();
                break;
            case 3100:
                showErrorDialog(message);
                break;
            case 9100:
            case 10100:
                finish();
                break;
        }
    }

    void dismissLoading() {
        // Does nothing when no loading dialog was ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @UiThread
    void showNetworkError() {
        dismissLoading();
        ToastUtil.getInstance(this).show("您的网络似乎有点差");
    }

    /**
     * A valid server type shows a modal dialog that closes the activity when confirmed. Any other
     * server type shows the message as a toast. Nothing is shown once the activity is finishing.
     */
    void showErrorDialog(ArenaLoginRep arenaDetail) {
        if (isFinishing())
            return;
        try {
            final String errorMsg = arenaDetail.getErrContent();
            if (ArenaBattleService.isValidCode(arenaDetail.getServer_type())) {
                // Only one error dialog is kept; an open one is dismissed before being replaced.
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
                errorDialog = new ConfirmDialog(ArenaGameListActivity.this, R.style.MyDialog);
                errorDialog.show();
                errorDialog.setMessageText(errorMsg);
                errorDialog.setCancelVisibility(View.GONE);
                final StrokeTextView ok = (StrokeTextView) errorDialog.findViewById(R.id.ok);
                ok.setText("确定");
                ok.setVisibility(View.VISIBLE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long curTime = System.currentTimeMillis();
                        // 防止连续点击
                        if (curTime - lastClickTime <= 1000) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Created on the UI thread, so the delayed dismiss and finish run
                                // there 100 ms after the press animation ends.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorDialog.dismiss();
                                        finish();
                                    }
                                }, 100);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        ok.startAnimation(scaleAnimation);
                    }
                });
            } else {
                ToastUtil.getInstance(this).show(errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a single loading dialog by dismissing the current one before building the new one with
     * the given text.
     */
    void showWaitDialog(String txt) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogFactory.getInstance(ArenaGameListActivity.this).createLoadingDialog(this, txt, true);
        loadingDialog.show();
    }

    /**
     * Replaces any open fight dialog, so a second tap does not stack dialogs.
     */
    void showFightDialog(DownloadTask task) {
        if (fightDialog != null && fightDialog.isShowing()) {
            fightDialog.dismiss();
        }
        fightDialog = new FightDialog(ArenaGameListActivity.this, R.style.HKDialogLoading, task);
        fightDialog.show();
    }

    /**
     * Offers two ways to create a room for one task. btn1 creates it without a save, sending
     * archive 0. Tapping a save slot sends archive 1 and records that slot's path in
     * selectedArchivePath for onMatchResult. Both broadcast the create-group intent, close the
     * dialog and show the wait dialog.
     */
    private class FightDialog extends Dialog {
        Context context;
        DownloadTask task;

        public FightDialog(Context context) {
            super(context);
            this.context = context;
        }

        public FightDialog(Context context, int theme, DownloadTask task) {
            super(context, theme);
            this.task = task;
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(-1);
            View view = LayoutInflater.from(ArenaGameListActivity.this).inflate(R.layout.dialog_arena_fight, null);

            // Read here during the first show; handleTaskClick clears the flag only after show
            // returns.
            if (compatibleArchive) {
                // 同时创建房间存档(兼容旧的)
                TextView tipImg = (TextView) view.findViewById(R.id.tipImg);
                if (tipImg != null) {
                    tipImg.setText(context.getResources().getString(R.string.archive_compatible_toast_info));
                }

                LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) tipImg.getLayoutParams();
                // The tip is widened to 251 dp, centered, and given a 10 dp margin on every side.
                imgLayoutParams.width = DensityUtil.dip2px(context, 251);
                imgLayoutParams.gravity = Gravity.CENTER;
                int margin = DensityUtil.dip2px(context, 10);
                imgLayoutParams.setMargins(margin, margin, margin, margin);
                tipImg.setLayoutParams(imgLayoutParams);

            }
            ListView listView = (ListView) view.findViewById(R.id.listview);
            final StrokeTextView cancel = (StrokeTextView) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            StrokeTextView create_based_on_scratch = (StrokeTextView) view.findViewById(R.id.btn1);
            create_based_on_scratch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("papa_broadcast_create_group");
                    ArenaDataBean arenaDataBean = new ArenaDataBean();
                    Long gameId = Long.parseLong((task.getCrc_link_type_val()));
                    arenaDataBean.setGameid(gameId);
                    arenaDataBean.setArchive((byte)0);
                    intent.putExtra("arenaDataBean", arenaDataBean);
                    sendBroadcast(intent);
                    dismiss();
                    showWaitDialog("建房中");
                }
            });
            // Uses the archiveList that prepareArchives filled before the dialog was shown. With
            // no saves, only the from-scratch and cancel buttons stay visible.
            if (archiveList != null && archiveList.size() != 0) {
                ArchiveListAdapter adapter1 = new ArchiveListAdapter();
                listView.setAdapter(adapter1);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent("papa_broadcast_create_group");
                        ArenaDataBean arenaDataBean = new ArenaDataBean();
                        Long gameId = Long.parseLong((task.getCrc_link_type_val()));
                        arenaDataBean.setGameid(gameId);
                        arenaDataBean.setArchive((byte)1);
                        intent.putExtra("arenaDataBean", arenaDataBean);
                        sendBroadcast(intent);
                        // The path is built from archiveDir and the save's file name, not from the
                        // preview image path.
                        selectedArchivePath = archiveDir + "/" + archiveList.get(position).getName2();
                        dismiss();
                        showWaitDialog("建房中");
                    }
                });
            } else {
                // 看不到存档列表了
                listView.setVisibility(View.GONE);
            }
            setContentView(view);
        }

        /**
         * Reads the outer archiveList directly, so it lists whatever prepareArchives last
         * produced.
         */
        private class ArchiveListAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return archiveList.size();
            }

            @Override
            public Object getItem(int position) {
                return archiveList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.dialog_begin_invite_fight_item, null);
                }
                ImageView iconFile = (ImageView) convertView.findViewById(R.id.iconFile);
                try {
                    // The preview is decoded from the file's .png path. A missing image makes
                    // decodeFile return null and clears the icon.
                    Bitmap bitmap = BitmapFactory.decodeFile(archiveList.get(position).getPath());
                    iconFile.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextView recordFile = (TextView) convertView.findViewById(R.id.recordFile);
                // Shows the numbered title assigned in collectArchives.
                recordFile.setText(archiveList.get(position).getTitle2());
                TextView time = (TextView) convertView.findViewById(com.calrarex.mix.R.id.time);
                time.setText(archiveList.get(position).getTimeText());
                return convertView;
            }
        }
    }

    /**
     * Resets compatibleArchive and archiveList, so a game without saves leaves an empty list. The
     * save directory comes from ArchiveUtil for the rom type; if that directory is missing, the
     * game file's parent directory is used instead. If neither exists, or the directory cannot be
     * listed, the list stays empty.
     */
    private void prepareArchives(DownloadTask task) {
        compatibleArchive = false;
        archiveList = new ArrayList<ArchiveItem>();
        // The rom type must be a decimal number; Integer.parseInt throws otherwise.
        int romType = Integer.parseInt(task.getRomType());
        archiveDir = ArchiveUtil.getArchiveDir(task.getGameZipPath(), romType);
        File archiveDirectory = new File(archiveDir);
        if (!archiveDirectory.exists()) {
            File gameFile = new File(task.getGameZipPath());
            archiveDirectory = gameFile.getParentFile();
            archiveDir = archiveDirectory.getAbsolutePath();
            if (!archiveDirectory.exists()) {
                return;
            }
        }

        File[] archiveFiles = archiveDirectory.listFiles();
        if (archiveFiles == null)
            return;

        // Slots are named after the game file: its V2_LOB_SUFFIX slots are collected, or, when it
        // has none, its old LOB_SUFFIX slots, which also set compatibleArchive.
        File gameFile = new File(task.getGameZipPath());
        collectArchives(gameFile, archiveFiles, checkArchiveFiles(archiveFiles, gameFile) ? LOB_SUFFIX : V2_LOB_SUFFIX);
    }

    /**
     * Adds one item per slot 1..4 whose name equals gameFile name + suffix + slot digit. The
     * preview image path is archiveDir/name.png. For a game file "abc" and LOB_SUFFIX, slot 2
     * matches "abc_lob.2" with preview "abc_lob.2.png".
     */
    private void collectArchives(File gameFile, File[] archiveFiles, String suffix) {
        final File _gameFile = gameFile;
        for (File file : archiveFiles) {
            String fileName = file.getName();
            if (fileName.equals(_gameFile.getName() + suffix + "1")) {
                ArchiveItem item = new ArchiveItem();
                item.setName(fileName);
                item.setPath(archiveDir + "/" + fileName + ".png");
                item.setModifiedTime(file.lastModified());
                item.setTimeText(formatTime(file.lastModified()));
                archiveList.add(item);
            }
            if (fileName.equals(_gameFile.getName() + suffix + "2")) {
                ArchiveItem item = new ArchiveItem();
                item.setName(fileName);
                item.setPath(archiveDir + "/" + fileName + ".png");
                item.setTimeText(formatTime(file.lastModified()));
                item.setModifiedTime(file.lastModified());
                archiveList.add(item);
            }
            if (fileName.equals(_gameFile.getName() + suffix + "3")) {
                ArchiveItem item = new ArchiveItem();
                item.setName(fileName);
                item.setPath(archiveDir + "/" + fileName + ".png");
                item.setTimeText(formatTime(file.lastModified()));
                item.setModifiedTime(file.lastModified());
                archiveList.add(item);
            }
            if (fileName.equals(_gameFile.getName() + suffix + "4")) {
                ArchiveItem item = new ArchiveItem();
                item.setName(fileName);
                item.setPath(archiveDir + "/" + fileName + ".png");
                item.setTimeText(formatTime(file.lastModified()));
                item.setModifiedTime(file.lastModified());
                archiveList.add(item);
            }
        }
        // Sorts newest first by modification time. Collections.sort is stable, so equal times keep
        // their scan order.
        Collections.sort(archiveList, new Comparator<ArchiveItem>() {
            @Override
            public int compare(ArchiveItem o1, ArchiveItem o2) {
                if (o1.getModifiedTime() > o2.getModifiedTime()) {
                    return -1;
                }
                if (o1.getModifiedTime() == o2.getModifiedTime()) {
                    return 0;
                }
                return 1;
            }
        });
        // The newest save gets the highest number. With three saves, the titles run "存档3", "存档2"
        // and "存档1" from top to bottom.
        for (int i = 0; i < archiveList.size(); i++) {
            ArchiveItem archiveFile = archiveList.get(i);
            archiveFile.setTitle("存档" + (archiveList.size() - i));
        }
    }

    /**
     * One save slot for the dialog list: the slot's file name, its preview image path, the
     * numbered title, the formatted time, and the raw modification time used for sorting.
     */
    private class ArchiveItem {
        private String name;
        private String path;
        private String title;
        private String timeText;
        private long modifiedTime;

        public long getModifiedTime() {
            return modifiedTime;
        }

        public String getPath() {
            return path;
        }

        public String getName2() {
            return name;
        }

        public String getTitle2() {
            return title;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setModifiedTime(long modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }
    }

}
