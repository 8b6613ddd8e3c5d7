/*
 * Downloads the APK described by an EMUApkTable passed in the start intent, shows its progress in
 * an ongoing notification, and then opens the package installer. onStartCommand builds the
 * notification and a Handler on its own thread's looper, then calls downFile, which starts a
 * worker thread. The worker streams the HTTP body to a file and posts progress, success or failure
 * messages to MyHandler. MyHandler redraws or cancels the notification, shows toasts and starts
 * the install. The volatile isDownloding flag allows one download at a time, and the static
 * emuApkTables map holds the running download's table under its URL.
 */
package com.lorrenia.mgps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.XZip;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EService;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@EService
public class EMUUpdateService extends Service {

    /**
     * Static and public, so every instance shares it. The worker adds its table before connecting
     * and removes it in its finally block.
     */
    public static Map<String, EMUApkTable> emuApkTables = new HashMap<String, EMUApkTable>();
    /**
     * Set by the worker thread and handed to the install message on success.
     */
    private File tempFile = null;
    /**
     * Checked on each pass of the read loop. When true, the loop stops, the partial file is
     * deleted and the table is marked unfinished.
     */
    private boolean cancelUpdate = false;
    /**
     * Written by the worker thread and read by MyHandler case 3. It is reset to 0 on success or
     * failure.
     */
    private int download_precent = 0;
    private MyHandler myHandler;
    private RemoteViews views;
    private Notification notification;
    private NotificationManager nm;
    /**
     * Kept so the finally block can write the zip next to the APK.
     */
    private File parent;

    // 唯一的通知id
    private int notificationId = 12345;
    /**
     * The text for the layout's appInfo view: the APK name plus a download suffix.
     */
    private String appInfo;
    /**
     * Volatile because the worker thread clears it while onStartCommand reads it on another
     * thread.
     */
    private volatile boolean isDownloding = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获得通知消息的管理者
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 构造通知消息对象
        if (intent != null) {
            // The caller must put the table under this key. Its name, URL and launch name drive
            // everything that follows.
            EMUApkTable emuApkTable = (EMUApkTable) intent.getSerializableExtra("EMUApkTable");

            notification = new Notification();
            // 设置图标
            notification.icon = android.R.drawable.stat_sys_download;
            // 设置滚动信息
            notification.tickerText = emuApkTable.getApk_name() + " 下载";
            appInfo = emuApkTable.getApk_name() + " 下载";
            // 显示的时间
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            // The user cannot swipe it away. Only nm.cancel in handler case 2 or 4 removes it.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            // 自定义Notification布局
            views = new RemoteViews(getPackageName(), R.layout.update);
            notification.contentView = views;

            nm.notify(notificationId, notification);
            // The looper is that of the thread running onStartCommand, which for a service is the
            // main thread. Redraws, toasts and the install therefore run there, not on the worker.
            myHandler = new MyHandler(Looper.myLooper(), EMUUpdateService.this);
            // Case 3 draws the layout at once from download_precent. The handler never reads the
            // Integer payload.
            Message message = myHandler.obtainMessage(3, (Integer) 0);
            myHandler.sendMessage(message);
            // A start that arrives during a download rebuilds the notification and its title but
            // does not fetch the new table.
            if (!isDownloding) {
                isDownloding = true;
                downFile(emuApkTable);
            }
        }
        // Returns the base class's start mode. A restart with a null intent does nothing, since
        // all the work above needs the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    /**
     * Dispatches on msg.what: 0 shows a toast, 2 finishes a successful download, 3 redraws
     * progress and 4 reports failure. Any other code is ignored.
     */
    class MyHandler extends Handler {
        private Context context = null;

        public MyHandler(Looper looper, Context c) {
            super(looper);
            context = c;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null)
                switch (msg.what) {
                    case 0:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        download_precent = 0;
                        nm.cancel(notificationId);
                        Instanll((File) msg.obj, context);
                        break;
                    case 3:// 通知栏进度
                        // 设置通知栏显示内容
                        views.setTextViewText(R.id.appInfo, appInfo);
                        // Reads the field, not msg.obj, so the bar shows whatever the worker
                        // stored last.
                        views.setTextViewText(R.id.tvProcess, "已下载" + download_precent + "%");
                        // 更新进度条
                        views.setProgressBar(R.id.pbDownload, 100, download_precent, false);
                        notification.contentView = views;
                        // 显示通知
                        nm.notify(notificationId, notification);
                        break;
                    case 4:
                        // 下载失败,清除当前的notification
                        download_precent = 0;
                        nm.cancel(notificationId);
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
        }
    }

    /**
     * Each call starts a new thread that owns the streams and the temp file. The thread reports
     * back only through myHandler.
     */
    private void downFile(final EMUApkTable emuApkTable) {
        new Thread() {
            public void run() {
                isDownloding = true;
                InputStream is = null;
                BufferedOutputStream bos = null;
                HttpResponse response = null;
                long start = 0;
                long end = 0;
                boolean finished = false;
                // Registered before the request, so the URL counts as in progress for the whole
                // attempt, failures included.
                emuApkTables.put(emuApkTable.getDown_url(), emuApkTable);

                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(emuApkTable.getDown_url());
                    response = client.execute(get);

                    HttpEntity entity = response.getEntity();
                    start = 0;
                    end = entity.getContentLength();
                    is = entity.getContent();
                    FileOutputStream fos = null;
                    BufferedInputStream bis = null;
                    if (is != null) {
                        // The file goes into MG/EMUApk under the app's external files directory
                        // and is named by the launch name. Missing parent directories are created.
                        tempFile = new File(getApplicationContext().getExternalFilesDir("") + "/MG/EMUApk/" + emuApkTable.getLaunch_name()); // 在指定目录下创建空临时文件
                        parent = tempFile.getParentFile();
                        if (!parent.exists() && !parent.isDirectory()) {
                            parent.mkdirs();
                        }
                        // A file already at that path is renamed to a timestamp name and then
                        // deleted, so the download is written into a new empty file.
                        if (tempFile.exists()) {
                            File file = new File(tempFile.getParent() + "/" + System.currentTimeMillis());
                            tempFile.renameTo(file);
                            file.delete();
                        }
                        tempFile.createNewFile();
                        // The path is recorded before any data arrives. The finally block persists
                        // it.
                        emuApkTable.setApkPath(tempFile.getAbsolutePath());
                        bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(tempFile);
                        bos = new BufferedOutputStream(fos);

                        int size = 0;
                        long downloadSize = start;
                        byte[] buffer = new byte[1024];
                        while ((size = bis.read(buffer)) != -1) { // 将inputStream流中的内容读到buffer缓冲区里,每次读到buffer缓冲区的内容的size存入size
                            if (cancelUpdate) {
                                break;// 停止下载
                            }
                            bos.write(buffer, 0, size); // 从buffer里面读取，从第0个字节开始，读到buffersize位置
                            downloadSize += size;
                            // For example, 512000 of 1024000 bytes gives (512000 / 1024000) * 100
                            // = 50.
                            int precent = (int) (((double) downloadSize / end) * 100);
                            // Posts only after a rise of at least 5 points. With 47 last posted,
                            // 50 is skipped and 52 is sent, giving about 20 redraws per download.
                            if (precent - download_precent >= 5) {
                                download_precent = precent;
                                Message message = myHandler.obtainMessage(3, (Integer) download_precent);
                                myHandler.sendMessage(message);
                            }
                        }
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                    }
                    // On success, the table is marked done, finished enables the zip step, and
                    // message 2 carries the file to install.
                    if (!cancelUpdate) {
                        emuApkTable.setDownloadFinish(1);
                        finished = true;
                        Message message = myHandler.obtainMessage(2, tempFile);
                        myHandler.sendMessage(message);
                    } else {
                        emuApkTable.setDownloadFinish(0);
                        tempFile.delete();
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    emuApkTable.setDownloadFinish(0);
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);

                } catch (IOException e) {
                    e.printStackTrace();
                    emuApkTable.setDownloadFinish(0);
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    emuApkTable.setDownloadFinish(0);
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);

                } finally {
                    // Closes the streams here too, so they are released even when an exception
                    // skipped the closes above.
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Runs only after a completed download. It packs the APK alone into
                        // launch_name.zip in the same directory, and a zip error is only printed.
                        if (finished && tempFile != null) {
                            List<File> readyZipFiles = new ArrayList<File>(0);
                            readyZipFiles.add(tempFile);
                            XZip.zipFiles(readyZipFiles, new File(parent, emuApkTable.getLaunch_name() + ".zip"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Persists the table's path and finish state whatever the outcome, then frees
                    // the URL entry and the one-download guard.
                    EMUApkTableManager.getInstance().update(emuApkTable);
                    emuApkTables.remove(emuApkTable.getDown_url());
                    isDownloding = false;
                }
            }

        }.start();
    }

    /**
     * 安装APK文件
     */
    private void Instanll(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A new task is needed because the context is a service, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
