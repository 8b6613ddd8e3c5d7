/*
 * Shows the list of in-progress downloads and keeps it in step with download updates. afterViews
 * builds the adapter, takes the adapter bean's download list as the shared downloadTasks list, and
 * registers mHandler in DownloadService.listeners. onResume then refills that list from the
 * database. Messages reaching mHandler are mapped to updateUI calls, which either edit the list in
 * place or ask the adapter's handler to redraw one row. Scroll callbacks record the visible range,
 * so progress ticks redraw only the rows on screen. afterViews must run before onResume, because
 * onResume uses the adapter and the list that afterViews sets up.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseFragmentActivity;
import com.MApplication;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.DownloadingCenterEmulatorAdapter;
import com.lorrenia.mgps.dto.DownloadCenterBean;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.downloading_mygame_activity)
public class DownloadingMYGameActivity extends BaseFragmentActivity implements
        AbsListView.OnScrollListener {

    String TAG = DownloadingMYGameActivity.class.getSimpleName();
    @ViewById
    LinearLayout noapp;
    @ViewById
    TextView title_textview;
    @ViewById
    ListView downloadingListView;
    /**
     * Source of the DownloadCenterBean whose lists this activity edits directly.
     */
    DownloadingCenterEmulatorAdapter adapter;
    @ViewById
    ImageView back_image;
    private Context context;
    DownloadCenterBean downloadCenterBean;
    /**
     * This is the same list object as the adapter bean's download files, taken in afterViews, so
     * clearing or adding here changes what the adapter shows; updateUI re-reads it from the bean
     * on every call.
     */
    private List<DownloadTask> downloadTasks;
    /**
     * Visible row range recorded by onScroll; updateProgressPartly walks it inclusively.
     */
    private int firstVisiblePosition = 0;
    private int lastVisibleIndex = 0;

    @RestService
    RpcClient recommendClient;

    @AfterViews
    void afterViews() {

        back_image.setVisibility(View.VISIBLE);

        context = this;
        adapter = new DownloadingCenterEmulatorAdapter(context);
        downloadingListView.setAdapter(adapter);
        adapter.setListView(downloadingListView);

        downloadCenterBean = adapter.getDownloadCenterBean();
        downloadTasks = downloadCenterBean.getDownloadFiles();
        downloadingListView.setOnScrollListener(this);
        // The handler is keyed by this instance's hash code so that onDestroy can remove exactly
        // this handler; both places must build the same key string.
        DownloadService.listeners.put(hashCode() + "", mHandler);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "method onResume() called.");
        // The list is reloaded before notifying, so the adapter redraws against its fresh
        // contents.
        loadDataFromDB();
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away stops mHandler from receiving download
        // messages for a destroyed screen.
        DownloadService.listeners.remove(hashCode() + "");
        super.onDestroy();
    }

    /**
     * 加载DB中的数据
     */
    void loadDataFromDB() {
        Log.d(TAG, "method loadDataFromDB() called.");
        List<com.github.syvilia.android.app.downloader.DownloadTask> downloadTasksn = DownloadTaskManager
                .getInstance().queryAllDownloadingTask();
        // The list is cleared and refilled in place rather than replaced, because the adapter's
        // bean holds the same list object.
        downloadTasks.clear();
        downloadTasks.addAll(downloadTasksn);


        List<com.github.syvilia.android.app.downloader.DownloadTask> chajianDownloding = DownloadTaskManager
                .getInstance().queryAllChajian(true);
        // Each chajian task goes to index 0, so chajian tasks end up ahead of downloads in reverse
        // query order; for example, query [P1, P2] over downloads [D1] gives [P2, P1, D1].
        for (int i = 0; i < chajianDownloding.size(); i++) {
            downloadTasks.add(0, chajianDownloding.get(i));
        }

        checkHasdata();
    }

    /**
     * This runs on the UI thread; the title shows the current row count, and an empty list swaps
     * the list view for the noapp view.
     */
    @UiThread
    void checkHasdata() {
        title_textview.setText("下载中(" + downloadTasks.size() + ")");
        if (downloadTasks.size() == 0) {
            noapp.setVisibility(View.VISIBLE);
            downloadingListView.setVisibility(View.GONE);
        } else {
            noapp.setVisibility(View.GONE);
            downloadingListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the message code into updateUI's from argument: what 2 becomes 1, both 5 and 11 become
     * 5, and 10 becomes 7, which updateUI uses to keep a task in status 10 instead of 2. Codes not
     * listed are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadTask downloadTask = (DownloadTask) msg.obj;

            switch (msg.what) {
                case 2:
                    updateUI(downloadTask, 1);
                    break;
                case 3:
                    updateUI(downloadTask, 2);
                    break;
                case 5:
                case 11:
                    updateUI(downloadTask, 5);
                    break;
                case 6:
                    updateUI(downloadTask, 6);
                    break;
                case 7:
                    // Forcing status 7 sends the task into updateUI's removal branch, whatever
                    // status it arrived with.
                    downloadTask.setStatus(7);
                    updateUI(downloadTask, 3);
                    break;
                case 8:
                    updateUI(downloadTask, 4);
                    break;
                case 10:
                    // A null task under code 10 is dropped rather than passed on as a progress
                    // refresh.
                    if (downloadTask != null) {
                        updateUI(downloadTask, 7);
                    }

                    break;
                case 12:
                    updateUI(downloadTask, 8);
                    break;
                case 13:
                    updateUI(downloadTask, 9);
                    break;
            }

        }
    };

    /**
     * 下载状态显示
     *
     * @param downloadTask
     */
    @UiThread
    void updateUI(DownloadTask downloadTask, int from) {
        Log.v(TAG, "downloadTask:from =" + from);
        // The bean's list is re-read each time so that the edits below apply to what the adapter
        // renders.
        downloadTasks = adapter.getDownloadCenterBean().getDownloadFiles();
        UtilsMy.wrapDownloadTask(downloadTasks);
        // A null task or from 4 is treated as a progress tick: only the visible rows are redrawn,
        // and the list itself is left unchanged.
        if (downloadTask == null || from == 4) {
            updateProgressPartly();
            return;
        }

        int status = downloadTask.getStatus();
        Log.v(TAG, "downloadTask=" + downloadTask.getShowName() + ";status=" + downloadTask.getStatus());


        // A task already in the list only gets its path and status refreshed and its row redrawn;
        // an unknown task is loaded from the database by its key and inserted.
        if (status == 2 || status == 10) {  //下载中
            boolean exists = false;
            for (DownloadTask d : downloadTasks) {
                /**已经存在 **/
                if (d.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                    exists = true;
                    d.setPath(downloadTask.getPath());
                    d.setStatus(2);
                    // from 7 comes from message code 10 and keeps the row in status 10.
                    if (from == 7) {
                        d.setStatus(10);
                    }
                    break;
                }
            }

            if (!exists) {
                DownloadTask downloadTask1 = DownloadTaskManager.getInstance()
                        .getByGameId(downloadTask.getCrc_link_type_val());

                // Without a database record there is nothing to show, so the update is dropped.
                if (downloadTask1 == null) {
                    Log.w(TAG, "can't find download task from database.");
                    return;
                }
                downloadTask1.setStatus(2);
                if (from == 7) {
                    downloadTask1.setStatus(10);
                }
                /** 1.判断类型 **/
                if (downloadTask.getFileType().equals(Dtype.chajian.name())) {
                    downloadTasks.add(0, downloadTask1);
                } else {

                    if (downloadTasks.size() == 0) {
                        downloadTasks.add(downloadTask1);
                    } else {
                        if (downloadTasks.get(0).getFileType()
                                .equals(Dtype.chajian.name())) {
                            downloadTasks.add(1, downloadTask1);
                        } else {
                            downloadTasks.add(0, downloadTask1);
                        }
                    }
                }

                // A new row changes the count, so both the adapter and the title/empty state are
                // refreshed.
                adapter.notifyDataSetChanged();
                checkHasdata();
            } else {
                //存在，去更新进度
                Message msg = new Message();
                // Code 1 with the task key is passed to the adapter's handler instead of redrawing
                // the whole list.
                msg.what = 1;
                msg.obj = downloadTask.getCrc_link_type_val();
                adapter.getmHandler().sendMessage(msg);
            }

            return;
        }

        // Statuses 3 and 6 merge the incoming task into the list through wrapDownloadTask and
        // redraw only its row.
        if (status == 3 || status == 6) {
            UtilsMy.wrapDownloadTask(downloadTasks, downloadTask);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = downloadTask.getCrc_link_type_val();
            adapter.getmHandler().sendMessage(msg);
            return;
        }

        // Statuses 12 and 13 only copy the status onto the matching row before asking for its
        // redraw.
        if (status == 12 || status == 13) {

            for (DownloadTask d : downloadTasks) {
                if (d.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                    d.setStatus(status);
                    break;
                }
            }

            Message msg = new Message();
            msg.what = 1;
            msg.obj = downloadTask.getCrc_link_type_val();
            adapter.getmHandler().sendMessage(msg);
            return;
        }

        // Removal goes through the iterator, because removing inside a for-each loop would throw a
        // concurrent modification error; the count is refreshed afterwards.
        if (status == 7) {
            Iterator<DownloadTask> iterator = downloadTasks.iterator();
            while (iterator.hasNext()) {
                DownloadTask task = iterator.next();
                if (task.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())){
                    iterator.remove();
                    break;
                }
            }

            adapter.notifyDataSetChanged();
            checkHasdata();

            return;
        }

        if (from == 4) {
            adapter.notifyDataSetChanged();

            return;
        }
        // A finished task leaves the downloading list. Its zip path and status are copied onto the
        // row just before removal, and the matching entry in the completed list takes the new
        // status.
        if (status == 5) {// 下载完成
            Iterator<DownloadTask> iterator = downloadTasks.iterator();
            while (iterator.hasNext()) {
                DownloadTask d = iterator.next();
                if (d.getCrc_link_type_val().equals(downloadTask.getCrc_link_type_val())) {
                    d.setGameZipPath(downloadTask.getGameZipPath());
                    d.setStatus(downloadTask.getStatus());

                    iterator.remove();
                    break;
                }
            }


            List<DownloadTask> finishedTasks = adapter.getDownloadCenterBean().getDownloadCompleteFiles();
            for (DownloadTask d : finishedTasks) {
                if (downloadTask == null) {
                    return;
                }
                if (downloadTask.getCrc_link_type_val().equals(d.getCrc_link_type_val())) {
                    d.setStatus(downloadTask.getStatus());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            checkHasdata();
            return;
        }

        // Any other status is copied onto the matching row of the bean's download list.
        List<DownloadTask> downloadTasks1 = adapter.getDownloadCenterBean().getDownloadFiles();

        for (DownloadTask d : downloadTasks1) {
            if (downloadTask == null) {
                return;
            }
            if (downloadTask.getCrc_link_type_val().equals(d.getCrc_link_type_val())) {
                d.setStatus(downloadTask.getStatus());
                adapter.notifyDataSetChanged();
                break;
            }
        }
        checkHasdata();


    }

    @Click
    void back_image() {
        DownloadingMYGameActivity.this.finish();
    }

    @Click
    void noappClicked() {
        // The activity finishes first, then brings the main activity to the top with CLEAR_TOP and
        // MainPos 1 in its extras.
        this.finish();
        Intent intent = new Intent();
        intent.setClass(context, MGMainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("MainPos", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        MApplication.isCheckVersion = false;
    }

    /**
     * 刷新可见项的下载进度
     */
    private void updateProgressPartly() {
        // Only visible positions are walked, and the loop is also bounded by the list count in
        // case the recorded range is stale. Child views are indexed from the first visible
        // position; for example, position 7 with first visible 5 is child 2.
        for (int i = firstVisiblePosition; i <= lastVisibleIndex && i < downloadingListView.getCount(); i++) {
            DownloadTask downloadTask = (DownloadTask) downloadingListView
                    .getItemAtPosition(i);
            // Only rows in status 2 or 12 get live progress text.
            if (downloadTask == null || (downloadTask.getStatus() != 2 && downloadTask.getStatus() != 12)) {
                continue;
            }

            View view = downloadingListView.getChildAt(i - firstVisiblePosition);

            if (view != null && view.getTag() instanceof DownloadingCenterEmulatorAdapter.ViewHolderLoding) {
                DownloadingCenterEmulatorAdapter.ViewHolderLoding holder = (DownloadingCenterEmulatorAdapter.ViewHolderLoding) view
                        .getTag();

                try {
                    // Current size, progress and speed come from DownloadService's task, not from
                    // the list row.
                    DownloadTask task = DownloadService.getTask(downloadTask.getCrc_link_type_val());
                    // The show size is a string in megabytes converted to bytes; for example,
                    // "1.5" gives 1.5 × 1024 × 1024 = 1572864.
                    long appSize = (long) (Double.parseDouble(task.getShowSize()) * 1024 * 1024);
                    if (downloadTask.getSize() == 0) {
                        holder.appsize.setText(UtilsMy.FormatFileSize(task.getCurrentSize())
                                + "/" + UtilsMy.FormatFileSize(
                                appSize
                        ));
                    } else {
                        holder.appsize.setText(
                                UtilsMy.FormatFileSize(task.getCurrentSize())
                                        + "/" + UtilsMy.FormatFileSize(
                                        appSize)
                        );
                    }


                    holder.progressBar.setProgress((int) task.getProgress());
                    // Speed is written only while status is 2; a status 12 row keeps its previous
                    // text.
                    if (downloadTask.getStatus() == 2) {
                        holder.loding_info.setText(task.getSpeed() + "/S");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The last index is inclusive; for example, first 3 with 5 visible gives positions 3 to 7.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        firstVisiblePosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
