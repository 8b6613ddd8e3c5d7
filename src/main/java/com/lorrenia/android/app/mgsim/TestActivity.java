/*
 * Runs a test screen that tries out cloud archive upload and download for one fixed game id.
 * onCreate registers with the event bus and starts a background thread that loads the archived
 * saves for the game's download task. It then wires a button that uploads the third loaded
 * archive, binds a cloud item view with this activity as its listener, and installs a download
 * listener. Downloads started through startDownload are kept in cloudBeans, so onFinish can match
 * a finished path to its bean, save a download record and post a status event. Uploads run on
 * their own thread, and the event bus registration is undone in onDestroy.
 */
package com.lorrenia.android.app.mgsim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.github.syvilia.android.app.downloader.DownloadRequest;
import com.github.syvilia.android.app.downloader.FileDownloader;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.upload.CloudUploader;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.PathConfig;
import com.lorrenia.mgps.Util.RomArchiveLoader;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.customview.ClouldItemView;
import com.lorrenia.mgps.db.dao.CloudDownRecordDao;
import com.lorrenia.mgps.db.tables.CloudDownRecoderTable;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CLoudUploadMain;
import com.lorrenia.mgps.dto.CloudListDataBean;
import com.lorrenia.mgps.dto.RomArchived;
import com.lorrenia.mgps.event.CloudStatusEvent;
import com.lorrenia.mgps.listener.CloudActionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends AppCompatActivity implements CloudActionListener {

    /**
     * Set in onCreate from the shared FileDownloader instance, and startDownload passes its
     * requests to it.
     */
    FileDownloader downloader;

    /**
     * Holds the beans whose download has started, and onFinish scans it in order for the first
     * bean whose getArchiveFile equals the finished path.
     */
    List<CloudListDataBean> cloudBeans;

    /**
     * Marked volatile so the click handler on the main thread sees the list once the loader thread
     * assigns it; it stays null until then.
     */
    volatile List<RomArchived> archivedRoms;

    /**
     * The same id is used for the task lookup, the upload call, the item view and every saved
     * download record.
     */
    String gameId = "509474702";

    @Override
    public void onUploadRequested(CloudListDataBean dataBean) {
        // Upload requests coming from the item view go straight to uploadArchive, which may do
        // nothing if the bean has no cover path.
        uploadArchive(dataBean);
    }

    @Override
    public void startDownload(final CloudListDataBean cloudListDataBean, boolean isBackup) {

        // Overwrites the bean's path, file name and display name with fixed test values before
        // downloading, so the item view's own values for these are not used.
        String filePct = PathConfig.archivePath;
        cloudListDataBean.setArchiveFilePath(filePct);
        cloudListDataBean.setArchiveFileName("kof97");
        cloudListDataBean.setArchiveName("测试拳皇");
        // The bean is recorded before the download starts, so onFinish can find it however soon
        // the download completes.
        cloudBeans.add(cloudListDataBean);
        // The first argument is the same getArchiveFile value that onFinish later compares against
        // the reported path.
        DownloadRequest downloadRequest = new DownloadRequest(cloudListDataBean.getArchiveFile(), "kof97", filePct, 1L);
        downloader.download(downloadRequest);
    }

    @Override
    public void onItemUpdate(CloudListDataBean dataBean, int position) {
    }

    @Override
    public void onItemSelected(CloudListDataBean dataBean) {
    }

    @Override
    public void onItemProgress(CloudListDataBean dataBean, int position) {
    }

    @Override
    public void onDataReset() {
    }

    public void uploadArchive(final CloudListDataBean dataBean) {
        // A bean without a cover path is neither uploaded nor reported.
        if (dataBean.getArchiveCoverFilePath() == null)
            return;
        // The archive file and its cover are sent together, with the archive first.
        final String[] paths = new String[]{dataBean.getArchiveFilePath(),
                dataBean.getArchiveCoverFilePath()};
        // The account is read on the calling thread, before the worker starts, and the worker only
        // reads the captured values.
        final AccountBean account = AccountUtil_.getInstance_(this).getAccountData();
        new Thread() {
            @Override
            public void run() {
                // The upload blocks until the server replies, which is why it runs on a separate
                // thread; the uid is turned into a string by concatenation.
                String result = CloudUploader.getInstance().upload(paths, "" + account.getUid(), account.getToken(), gameId, dataBean.getArchiveName(), dataBean.getArchiveFileName(), dataBean.getFileMd5(), null);
                // If the reply is empty, nothing is parsed and no event is posted.
                if (StringUtils.isNotEmpty(result)) {
                    CLoudUploadMain cLoudUploadMain = JsonMapper.getInstance().fromJson(result, CLoudUploadMain.class);
                    // Only reply code 600 sets status 5 on the bean and the event. Other codes are
                    // dropped, and the event is posted from this worker thread.
                    if (cLoudUploadMain.getCode() == 600) {
                        CloudStatusEvent updateEvent = new CloudStatusEvent();
                        dataBean.setStatus(5);
                        updateEvent.setBean(dataBean);
                        updateEvent.setStatus(5);
                        EventBus.getDefault().post(updateEvent);
                    }
                }
            }
        }.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        cloudBeans = new ArrayList<>();
        EventBus.getDefault().register(this);
        Button butn = findViewById(R.id.butn);
        ClouldItemView cloudListItem = findViewById(R.id.cloudListItem);
        DownloadTaskManager.getInstance().findAll().size();

        Thread thr = new Thread() {
            @Override
            public void run() {
                // The task lookup and archive loading run off the main thread, and their result
                // reaches the button only through the volatile field.
                DownloadTask task = DownloadTaskManager.getInstance().getByGameId(gameId);
                archivedRoms = RomArchiveLoader.loadArchives(task.getPlugin_num(), task.getGameZipPath());
            }
        };

        thr.start();

        butn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudListDataBean cloudListDataBean = new CloudListDataBean();
                // This reads the list filled by the background thread started above, so the click
                // does nothing until that thread has finished and at least three archives are loaded.
                List<RomArchived> roms = archivedRoms;
                if (roms == null || roms.size() < 3)
                    return;
                RomArchived romTmp = roms.get(2);
                cloudListDataBean.setArchiveFileName(romTmp.getFileName());
                cloudListDataBean.setArchiveFilePath(romTmp.getArchivedPath());
                cloudListDataBean.setArchiveName("测试拳皇");
                cloudListDataBean.setArchiveCoverFilePath(romTmp.getArchivedImagePath());
                uploadArchive(cloudListDataBean);
            }
        });
        // The item view gets a bean built from a new, empty RomArchived and uses this activity as
        // its listener, so its upload and download actions come back here.
        final RomArchived romArchived = new RomArchived();
        CloudListDataBean cloudListDataBean = new CloudListDataBean();
        cloudListDataBean.setArchiveFileName(romArchived.getFileName());
        cloudListDataBean.setArchiveFilePath(romArchived.getArchivedPath());
        cloudListItem.setData(gameId, cloudListDataBean, 1, 9, false, false, this);

        downloader = FileDownloader.getInstance();

        // Only onFinish does any work, and the other callbacks are empty.
        FileDownloader.Listener downloadListener = new FileDownloader.Listener() {
            @Override
            public void onStart(String filePath) {

            }

            @Override
            public void onError(String filePath, int errorCode, String msg) {

            }

            @Override
            public void onFinish(String filePath) {
                CloudDownRecoderTable cloudDownRecoderTable = new CloudDownRecoderTable();
                // If no recorded bean matches, this new bean is used instead, so a record is still
                // saved with its values.
                CloudListDataBean cloudListDataBean = new CloudListDataBean();
                for (CloudListDataBean tmpBean : cloudBeans) {
                    if (tmpBean.getArchiveFile().equals(filePath)) {
                        tmpBean.setStatus(0);
                        cloudListDataBean = tmpBean;
                        break;
                    }
                }
                cloudDownRecoderTable.setGameId(gameId);
                cloudDownRecoderTable.setFilePath(cloudListDataBean.getArchiveFilePath());
                cloudDownRecoderTable.setFileName(cloudListDataBean.getArchiveFileName());
                cloudDownRecoderTable.setMd5(cloudListDataBean.getFileMd5());
                // The record is saved before the status event is posted.
                CloudDownRecordDao.getInstance().save(cloudDownRecoderTable);
                CloudStatusEvent updateEvent = new CloudStatusEvent();
                cloudListDataBean.setStatus(0);
                updateEvent.setBean(cloudListDataBean);
                updateEvent.setStatus(0);
                EventBus.getDefault().post(updateEvent);
            }

            @Override
            public void c(String filePath) {

            }

            @Override
            public void d(String filePath) {

            }
        };

        downloader.setListener(downloadListener);

    }

    /**
     * ThreadMode.MAIN delivers events on the main thread even when they are posted from the upload
     * worker. The body is empty, so the events are received but not acted on here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloudStatusEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from being delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
