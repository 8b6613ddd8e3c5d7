/*
 * Shows the user's games as one list, driven by an adapter whose DownloadCenterBean holds two
 * lists: tasks still downloading and tasks already downloaded. Each resume registers mHandler in
 * DownloadService.listeners and rebuilds both lists from DownloadTaskManager, checking the
 * installed package of every Dtype.chajian task to set its status or drop it; onStop unregisters
 * the handler. Download events reach mHandler, which maps each message code to an updateUI call
 * that moves, updates or removes rows by URL on the UI thread. Taps open a game page through
 * IntentUtil, long presses open a delete dialog that calls adapter.del, and an unread-notify
 * broadcast flags completed tasks as opened.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.DownloadCenterEmulatorAdapter;
import com.lorrenia.mgps.customview.MyDialog;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.dto.DownloadCenterBean;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixbevo.sim.statistic.StatFactory;
import com.ixbevo.sim.statistic.Where;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.download_mygame_activity)
public class DownloadMYGameActivity extends Fragment {
    String TAG = getClass().getSimpleName();

    @ViewById
    ImageView assss;

    @ViewById
    LinearLayout noapp;

    @ViewById
    RelativeLayout scontainer;

    @StringRes(resName = "connect_server_excption")
    String netConnectException;

    @StringRes(resName = "net_excption")
    String netExcption;

    @RestService
    RpcClient recommendClient;

    @Pref
    PrefDef_ prefDef;

    @ViewById
    ListView listView;

    @ViewById
    ImageView back_image;

    @ViewById
    TextView title_textview;


    @ViewById
    TextView sharetiptxt;

    /**
     * Host activity, set in afterViews; onResume, updateOpened and the dialogs use it, so it stays
     * null until the views are bound.
     */
    private Activity context;
    DownloadCenterEmulatorAdapter adapter;

    // list
    DownloadCenterBean downloadCenterBean;
    /**
     * Both lists are taken from the adapter's DownloadCenterBean in afterViews; loadDataFromDB
     * clears and refills these same list objects rather than assigning new ones, and updateUI
     * reads downloadTasks from the bean again before each update.
     */
    private List<DownloadTask> downloadTasks;
    private List<DownloadTask> downloadTasksCompleteFiles;

    /**
     * Runs after view injection, which the fragment lifecycle places before onResume, so the list
     * fields are set before loadDataFromDB first clears them.
     */
    @AfterViews
    void afterViews() {

        back_image.setVisibility(View.GONE);
        context = getActivity();
        title_textview.setText("我的游戏");
        adapter = new DownloadCenterEmulatorAdapter(context);

        listView.setAdapter(adapter);
        adapter.setListView(listView);

        downloadCenterBean = adapter.getDownloadCenterBean();
        downloadTasksCompleteFiles = downloadCenterBean.getDownloadCompleteFiles();
        downloadTasks = downloadCenterBean.getDownloadFiles();


        // Pauses Universal Image Loader requests while the list is scrolled or flung, so icons
        // load only once the list settles.
        PauseOnScrollListener listener =
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(listener);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type(1);
                // The index arithmetic assumes one row before the downloading rows and one more
                // before the completed rows: with 3 downloading tasks, position 6 of type 3 maps
                // to completed index 6 - 2 - 3 = 1. Types 0 and 2 fall to default and do nothing.
                int itemType = adapter.getItemViewType(i);
                switch (itemType) {
                    case 1: {
                        DownloadTask downloadTask = downloadCenterBean.getDownloadFiles().get(i - 1);
                        // Dtype.chajian rows are not opened; any other row passes its
                        // crc_link_type_val with link type 1 to IntentUtil to open that game's
                        // page.
                        if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.chajian.name())) {

                            break;
                        } else {
                            intentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
                            IntentUtil
                                    .getInstance().intentActivity(context, intentDateBean);

                        }
                        break;
                    }
                    case 3: {
                        DownloadTask downloadTask = downloadCenterBean.getDownloadCompleteFiles()
                                .get(i - 2 - downloadCenterBean.getDownloadFiles().size());

                        if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.chajian.name())) {

                            break;
                        } else {
                            intentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
                            IntentUtil.getInstance()
                                    .intentActivity(context, intentDateBean);
                        }

                        break;
                    }
                    default:
                        break;
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                           long id) {

                // Returning true for every position consumes the long press, so a long press on
                // any row, header types 0 and 2 included, never also fires the item click.
                int itemType = adapter.getItemViewType(position);
                switch (itemType) {
                    case 0:
                    case 2:
                        break;
                    default:

                        // The task is fixed when the dialog opens and captured by the delete
                        // listener, which checks again which list still holds it.
                        final DownloadTask target = itemType == 1
                                ? downloadCenterBean.getDownloadFiles().get(position - 1)
                                : downloadCenterBean.getDownloadCompleteFiles()
                                .get(position - 2 - downloadCenterBean.getDownloadFiles().size());
                        final Dialog dialog = new MyDialog(DownloadMYGameActivity.this.context, R.style.MyDialog);
                        dialog.setContentView(R.layout.delete_dialog);

                        final Button dialog_button_keep = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
                        // For Dtype.chajian tasks the dialog layout's default text is replaced
                        // with a question written for those tasks; other tasks keep the text from
                        // delete_dialog.
                        if (itemType == 1) {

                            DownloadTask task = downloadCenterBean.getDownloadFiles().get(position - 1);
                            String fileType = task.getFileType();

                            if (fileType != null && fileType.equals(Dtype.chajian.name())) {
                                dialog_content.setText("你确定要删除插件吗?");
                            }
                        } else if (itemType == 3) {
                            DownloadTask task = downloadCenterBean.getDownloadCompleteFiles()
                                    .get(position - 2 - downloadCenterBean.getDownloadFiles().size());
                            String fileType = task.getFileType();
                            if (fileType != null && fileType.equals(Dtype.chajian.name())) {
                                dialog_content.setText("你确定要删除插件吗?");
                            }
                        }

                        dialog_button_keep.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });

                        Button dialog_button_close = (Button) dialog.findViewById(R.id.dialog_button_ok);
                        dialog_button_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The task taken at the long press is deleted, and its section is
                                // looked up again, because the lists can change while the dialog is open.
                                if (downloadCenterBean.getDownloadFiles().contains(target)) {
                                    // The second argument tells adapter.del which list held the
                                    // task: true for the downloading list, false for the completed
                                    // list.
                                    adapter.del(target, true);
                                } else if (downloadCenterBean.getDownloadCompleteFiles().contains(target)) {
                                    adapter.del(target, false);
                                }
                                dialog.dismiss();
                            }
                        });
                        if (dialog != null) {
                            dialog.show();
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Receives the broadcast that updateOpened sends; every completed task whose crc_link_type_val
     * equals gameId is flagged open, then the list is redrawn and the empty view rechecked. A null
     * gameId matches nothing, since equals(null) is false.
     */
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.action_unread_notify")
    void unreadnotify(@Receiver.Extra String gameId) {
        for (DownloadTask d : downloadTasksCompleteFiles) {
            if (d.getCrc_link_type_val().equals(gameId)) {
                d.setOpen(true);
            }
        }
        listView.requestLayout();
        adapter.notifyDataSetChanged();
        checkHasdata();
    }

    /**
     * Pairs with the add in onResume, so mHandler receives DownloadService messages only between
     * onResume and onStop.
     */
    @Override
    public void onStop() {
        // remove listener for download status change.
        DownloadService.listeners.remove(mHandler);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume() called.");
        // add a listener for download status change.

        DownloadService.listeners.add(mHandler);


        // Rebuilding from the database on every resume picks up tasks that changed while the
        // handler was unregistered.
        loadDataFromDB();

        // Repeats the installed-package check on the completed list, which now also holds the
        // prepended Dtype.chajian tasks. Not installed gives status 5; installed and flagged by
        // checkVersionNeedUpdate gives status 9 when cheekNeedUpdate agrees; installed and not
        // flagged removes the task from the list and marks it opened in the database.
        if (downloadTasksCompleteFiles != null) {
            for (int i = 0; i < downloadTasksCompleteFiles.size(); i++) {
                DownloadTask downloadTask = downloadTasksCompleteFiles.get(i);
                if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.chajian.name())) {
                    boolean versionNeedsUpdate = false;

                    boolean isInstall =
                            APKUtils_.getInstance_(context).checkInstall(context,
                                    downloadTask.getPackageName());
                    if (isInstall) {
                        EMUApkTable emuApkTable = UtilsMy.checkAPKTable(downloadTask.getPackageName());
                        versionNeedsUpdate = UtilsMy.checkVersionNeedUpdate(context, emuApkTable);
                        if (versionNeedsUpdate) {
                            boolean cheekNeedUpdate = false;
                            // The stored version is split at '_' into two parts; a value with no
                            // '_' throws on index 1, is caught, and leaves cheekNeedUpdate false.
                            try {
                                cheekNeedUpdate = UtilsMy.cheekNeedUpdate(
                                        emuApkTable.getVer().split("_")[0],
                                        emuApkTable.getVer().split("_")[1], downloadTask.getVer(),
                                        downloadTask.getVer_name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cheekNeedUpdate) {
                                downloadTask.setStatus(9);

                            } else if (downloadTask.getGameZipPath() != null
                                    && !downloadTask.getGameZipPath().equals("")
                                    && downloadTask.getStatus() == 5
                                    && new File(downloadTask.getGameZipPath()).exists()) {
                                downloadTask.setStatus(5);
                            }
                        } else {
                            // Decrementing i after the removal keeps the loop on the element that
                            // slid into the current index: removing index 2 of 5 makes the old
                            // index 3 the new index 2.
                            downloadTasksCompleteFiles.remove(downloadTask);
                            i--;
                            updateOpened(context, downloadTask.getCrc_link_type_val());
                        }


                    } else {
                        downloadTask.setStatus(5);
                    }

                }
            }
        }

        listView.requestLayout();
        adapter.notifyDataSetChanged();
    }

    @Background
    void updateOpened(Context context, String gameId) {
        DownloadTaskManager.getInstance().updateOpen(gameId, true);
        Intent intent = new Intent("com.lorrenia.android.app.mgsim.broadcast.action_unread_notify");
        intent.putExtra("gameId", gameId);
        context.sendBroadcast(intent);
    }


    /**
     * Rebuilds both lists in place and so must not run before afterViews has set them. Each fresh
     * downloading task takes lastCompleteSize and lastTime from the in-memory task with the same
     * URL, so progress held in memory survives the reload; the first URL match wins.
     */
    void loadDataFromDB() {
        Log.d(TAG, "method loadDataFromDB() called.");

        List<DownloadTask> downloadTasksn = DownloadTaskManager.getInstance()
                .queryAllDownloadingTask();
        if (downloadTasks != null && downloadTasks.size() > 0) {
            for (DownloadTask o : downloadTasks) {
                for (DownloadTask n : downloadTasksn) {
                    if (o.getUrl().equals(n.getUrl())) {
                        n.setLastCompleteSize(o.getLastCompleteSize());
                        n.setLastTime(o.getLastTime());
                        break;
                    }
                }
            }
        }
        downloadTasks.clear();
        downloadTasks.addAll(downloadTasksn);


        // Completed tasks with no zip path, or with a zip file that exists, are kept; a task whose
        // zip path points to a missing file is passed to DownloadTool.del and not listed.
        List<DownloadTask> downloadTasksCompleteFiles2 =
                DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null);

        downloadTasksCompleteFiles.clear();

        for (DownloadTask downloadTask : downloadTasksCompleteFiles2) {
            if (downloadTask.getGameZipPath() == null || downloadTask.getGameZipPath().equals("")) {
                downloadTasksCompleteFiles.add(downloadTask);
            } else if (new File(downloadTask.getGameZipPath()).exists()) {
                downloadTasksCompleteFiles.add(downloadTask);
            } else {
                DownloadTool.del(downloadTask);
            }
        }

        // queryAllChajian(true) and queryAllChajian(false) give the downloading and the finished
        // Dtype.chajian tasks, as the comments below label them.
        List<DownloadTask> chajianDownloding =
                DownloadTaskManager.getInstance().queryAllChajian(true);

        List<DownloadTask> chajianfinish =
                DownloadTaskManager.getInstance().queryAllChajian(false);


        // For finished Dtype.chajian tasks, an installed package with a version update gets status
        // 9 when cheekNeedUpdate is true, an installed package with no update is dropped, and a
        // package not installed gets status 5.
        for (int i = 0; i < chajianfinish.size(); i++) {
            DownloadTask d = chajianfinish.get(i);

            boolean isInstall =
                    APKUtils_.getInstance_(context).checkInstall(context,
                            d.getPackageName());
            if (isInstall) {
                EMUApkTable emu = UtilsMy.checkAPKTable(d.getPackageName());
                boolean versionNeedsUpdate = UtilsMy.checkVersionNeedUpdate(context, emu);
                if (versionNeedsUpdate) {
                    boolean cheekNeedUpdate = false;
                    try {
                        String ver = emu.getVer();
                        String[] verstring = ver.split("_");
                        cheekNeedUpdate = UtilsMy.cheekNeedUpdate(verstring[0], verstring[1],
                                d.getVer(), d.getVer_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cheekNeedUpdate) {
                        d.setStatus(9);
                    } else {
                        if (d.getStatus() == 5) {
                            d.setStatus(5);
                        }
                    }

                } else {
                    chajianfinish.remove(d);
                    i--;
                }
            } else {
                d.setStatus(5);
            }
        }
        // chajianDownloding 插件下载中
        for (int i = 0; i < chajianDownloding.size(); i++) {
            // Inserting each at index 0 puts these tasks ahead of the others in reverse query
            // order: [A, B] ends up as B, A, then the rest; the loop below does the same for the
            // completed list.
            downloadTasks.add(0, chajianDownloding.get(i));
        }
        // chajianfinish.size(); 插件 已下载未安装
        for (int i = 0; i < chajianfinish.size(); i++) {
            downloadTasksCompleteFiles.add(0, chajianfinish.get(i));
        }

        checkHasdata();
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. Each message carries a DownloadTask in obj and a code in what,
     * mapped to updateUI's from value as 2→1, 6→6, 3→2, 10→7, 8→4, 5→5, 7→3; other codes are
     * ignored. updateUI branches on the task's status and uses from only to single out 4 and 7.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadTask downloadTask = (DownloadTask) msg.obj;
            switch (msg.what) {
                case 2: {

                    //2
                    updateUI(downloadTask, 1);
                    break;
                }

                case 6: {

                    //6
                    updateUI(downloadTask, 6);
                    break;
                }

                case 3: {

                    //3
                    updateUI(downloadTask, 2);
                    break;
                }
                case 10: {

                    //10
                    if (downloadTask != null) {
                        updateUI(downloadTask, 7);
                    }


                    break;
                }
                case 8: {

                    updateUI(downloadTask, 4);
                    break;
                }
                case 5: {

                    updateUI(downloadTask, 5);
                    break;
                }
                case 7: {

                    // Setting status 7 before the call steers updateUI into the branch that
                    // removes the task by URL.
                    downloadTask.setStatus(7);
                    updateUI(downloadTask, 3);
                    break;
                }

                default:
                    break;
            }
        }
    };

    // 检测是否有数据
    private void checkHasdata() {
        // Reads the downloadTasks field but takes the completed list from the bean; when both are
        // empty the noapp view replaces the list.
        if (downloadTasks.size() == 0
                && downloadCenterBean.getDownloadCompleteFiles().size() == 0) {
            noapp.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noapp.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requires the host activity to be MGMainActivity; any other host throws ClassCastException on
     * the cast.
     */
    @Click
    void noappClicked() {
        ((MGMainActivity) getActivity()).setSelectFirst();
    }

    /**
     * Opens the system airplane-mode settings screen.
     */
    @Click
    void scontainer() {

        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        startActivity(intent);
    }

    /**
     * Records a search-page visit from Where.myGame with an empty second argument before opening
     * SearchHintActivity_.
     */
    @Click
    void searchImage() {
        StatFactory.getInstance(getActivity()).sendVisitSearchPage(
                Where.myGame, "");
        Intent intent = new Intent(context, SearchHintActivity_.class);
        startActivity(intent);
    }


    @UiThread
    void updateUI(final DownloadTask downloadTask, int from) {
        Log.v(TAG, "downloadTask:from =" + from);
        // Re-reads the downloading list from the bean so the branches below work on the bean's
        // current list.
        downloadTasks = adapter.getDownloadCenterBean().getDownloadFiles();
        if (downloadTask != null && from != 4) {
            int status = downloadTask.getStatus();

            Log.v(TAG, "downloadTask=" + downloadTask.getShowName() + ";status=" + downloadTask.getStatus());
            // 已经开始下载
            if (status == 2
                    || status == 10) {
                // For status 2 or 10, a listed task with the same URL takes the new path and
                // status 2, or 10 when the event came from message code 10 (from 7).
                boolean have = false;
                for (DownloadTask d : downloadTasks) {
                    if (d.getUrl().equals(downloadTask.getUrl())) {
                        have = true;
                        d.setPath(downloadTask.getPath());
                        d.setStatus(2);
                        if (from == 7) {
                            d.setStatus(10);
                        }
                        break;
                    }
                }
                // 原来没列表里面添加进去
                if (!have) {
                    // 数据库查询
                    DownloadTask downloadTask1 = DownloadTaskManager.getInstance()
                            .getByUrl(downloadTask.getUrl());

                    // A task not yet listed is read fresh from the database; if no row has that
                    // URL, nothing changes.
                    if (downloadTask1 == null) {
                        Log.w(TAG, "can't find download task from database.");
                        return;
                    }
                    downloadTask1.setStatus(2);
                    if (from == 7) {
                        downloadTask1.setStatus(10);
                    }

                    // Placement keeps Dtype.chajian tasks first: they go to index 0, while other
                    // tasks go to index 1 when the current first task is chajian, to index 0
                    // otherwise, or are appended to an empty list.
                    if (downloadTask.getFileType().equals(Dtype.chajian.name())) {
                        downloadTasks.add(0, downloadTask1);
                    } else {
                        if (downloadTasks.size() == 0) {
                            downloadTasks.add(downloadTask1);
                        } else if (downloadTasks.get(0).getFileType().equals(Dtype.chajian.name())) {
                            downloadTasks.add(1, downloadTask1);
                        } else {
                            downloadTasks.add(0, downloadTask1);
                        }
                    }

                    // Removes the first completed entry with the same crc_link_type_val, so a game
                    // that is downloading again is not shown in both sections.
                    for (int i = 0; i < downloadTasksCompleteFiles.size(); i++) {

                        if (downloadTasksCompleteFiles.get(i)
                                .getCrc_link_type_val().equals(downloadTask1.getCrc_link_type_val())) {
                            downloadTasksCompleteFiles.remove(i);
                            break;
                        }
                    }

                    listView.requestLayout();
                    adapter.notifyDataSetChanged();

                    checkHasdata();
                    return;
                }
                // For a task that was already listed, only the adapter's handler is told, with
                // what 1 and the URL, instead of notifying the whole list.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = downloadTask.getUrl();
                adapter.getmHandler().sendMessage(msg);
                return;

                //暂停
            } else if (status == 3
                    || status == 6) {

                // Statuses 3 and 6 both appear as status 3 in the list.
                for (DownloadTask d : downloadTasks) {
                    if (d.getUrl().equals(downloadTask.getUrl())) {
                        d.setStatus(3);
                        break;
                    }
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = downloadTask.getUrl();
                adapter.getmHandler().sendMessage(msg);
                return;
                //被删除
            } else if (status == 7) {
                // Iterator.remove lets the list shrink while it is being walked without a
                // ConcurrentModificationException.
                for (Iterator<DownloadTask> iterator = downloadTasks.iterator(); iterator.hasNext(); ) {
                    DownloadTask d = iterator.next();
                    if (d.getUrl().equals(downloadTask.getUrl())) {
                        iterator.remove();
                        break;
                    }
                }


                listView.requestLayout();
                adapter.notifyDataSetChanged();

                checkHasdata();
                return;
            } else if (from == 4) { // 取消的不更新UI

                listView.requestLayout();
                adapter.notifyDataSetChanged();
                return;
                //完成
            } else if (status == 5) {

                // Moves the matching task to the front of the completed list, carrying over the
                // zip path from the event.
                boolean moved = false;
                for (Iterator<DownloadTask> iterator = downloadTasks.iterator(); iterator.hasNext(); ) {
                    DownloadTask d = iterator.next();
                    if (d.getUrl().equals(downloadTask.getUrl())) {
                        d.setGameZipPath(downloadTask.getGameZipPath());

                        downloadTasksCompleteFiles.add(0, d);
                        iterator.remove();
                        moved = true;
                        break;
                    }
                }
                // A task that had finished before its start was heard here was never listed as
                // downloading: the lists are read again from the database.
                if (!moved) {
                    loadDataFromDB();
                }


                listView.requestLayout();
                adapter.notifyDataSetChanged();

                checkHasdata();
                return;
            }
            // 更新进度条
            for (DownloadTask d : adapter.getDownloadCenterBean().getDownloadFiles()) {
                if (downloadTask == null) {
                    return;
                }
                // Any other status is copied onto the downloading task with the same
                // crc_link_type_val; only the first match is updated and redrawn.
                if (downloadTask.getCrc_link_type_val()
                        .equals(d.getCrc_link_type_val())) {
                    d.setStatus(downloadTask.getStatus());
                    listView.requestLayout();
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            checkHasdata();
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }
    }
}
