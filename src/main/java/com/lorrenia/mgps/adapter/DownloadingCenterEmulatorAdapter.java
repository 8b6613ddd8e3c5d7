/*
 * Binds the download tasks held in a DownloadCenterBean to ListView rows, each showing an icon,
 * name, progress, sizes and an operation button that depends on the task's status. getView
 * inflates or reuses a row and hands drawing to downloadingUI. updateView uses the same drawing
 * routine when mHandler gets a message with what 1 carrying a crc_link_type_val string, so one
 * visible row can be redrawn without rebuilding the list. That partial refresh reads listView, so
 * setListView must be called first. Row actions call DownloadTool to pause, resume, unzip or
 * delete a task, and del also removes the task from the bean's list and notifies the adapter.
 */
package com.lorrenia.mgps.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.MyDialog;
import com.lorrenia.mgps.dto.DownloadCenterBean;
import com.lorrenia.mgps.enums.Dtype;
import com.php25.PDownload.DownloadTool;

public class DownloadingCenterEmulatorAdapter extends BaseAdapter {

    /**
     * Built from the runtime class's simple name and used as the log tag for every Log call here.
     */
    String TAG = getClass().getSimpleName();
    Context context;
    /**
     * setDownloadCenterBean replaces this whole object, and every position lookup indexes its
     * getDownloadFiles() list.
     */
    DownloadCenterBean downloadCenterBean = new DownloadCenterBean();
    /**
     * Used only by updateView to find on-screen rows.
     */
    ListView listView;


    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Replacing the handler means messages sent to the new one reach updateView only if that
     * handler calls it.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the adapter, so handleMessage and the view changes it makes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj holds a game id string. The loop finds the first task whose
                // crc_link_type_val equals it, redraws that index and returns, so later duplicates
                // are not redrawn. If nothing matches, nothing happens.
                case 1:
                    String gameId = (String) msg.obj;
                    for (int i = 0; i < downloadCenterBean.getDownloadFiles().size(); i++) {
                        DownloadTask downloadTask = downloadCenterBean.getDownloadFiles().get(i);
                        if (downloadTask.getCrc_link_type_val().equals(gameId)) {
                            updateView(i);
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * itemIndex is a position in the data list; it is offset by the first visible position because
     * getChildAt counts only the rows currently on screen. A row that is off screen gives null,
     * and null skips the refresh.
     */
    private void updateView(int itemIndex) {
        //得到要更新的item的view
        View view = listView.getChildAt(itemIndex - listView.getFirstVisiblePosition());
        if (view != null) {
            DownloadTask downloadTask = downloadCenterBean.getDownloadFiles().get(itemIndex);
            Log.d(TAG, "method updateView() called." + downloadTask.getShowName() + ";" + downloadTask.getStatus());
            try {


                // getView normally stores a holder as the tag. This branch builds one from the
                // row's children if the tag is missing, but it does not fill listview_download.
                ViewHolderLoding viewHolderLoding = (ViewHolderLoding) view.getTag();
                if (viewHolderLoding == null) {
                    viewHolderLoding = new ViewHolderLoding();
                    viewHolderLoding.img = (ImageView) view.findViewById(R.id.img);
                    viewHolderLoding.name = (TextView) view.findViewById(R.id.name);
                    viewHolderLoding.btnOp = (ImageView) view.findViewById(R.id.btnOp);
                    viewHolderLoding.loding_info = (TextView) view.findViewById(R.id.loding_info);
                    viewHolderLoding.appsize = (TextView) view.findViewById(R.id.appSize);
                    viewHolderLoding.appInfo = (TextView) view.findViewById(R.id.appInfo);
                    viewHolderLoding.dellGame = (LinearLayout) view.findViewById(R.id.dellGame);
                    viewHolderLoding.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    viewHolderLoding.more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
                    viewHolderLoding.addtoDesk = (LinearLayout) view.findViewById(R.id.addtoDesk);
                    view.setTag(viewHolderLoding);
                }
                // Uses the same routine as getView, so a partial refresh draws exactly what a full
                // rebind would.
                downloadingUI(downloadTask, viewHolderLoding);

                // Any exception thrown while redrawing is logged and not rethrown, so a failed
                // refresh leaves the row as it was.
                view.setTag(viewHolderLoding);
            } catch (Exception ex) {
                Log.e(TAG, "updateView failed for index " + itemIndex, ex);
            }
        }
    }

    /**
     * The context is used for inflating rows, loading images, toasts, dialogs and launching
     * activities.
     */
    public DownloadingCenterEmulatorAdapter(Context context) {
        this.context = context;
    }

    public void setDownloadCenterBean(DownloadCenterBean downloadCenterBean) {
        this.downloadCenterBean = downloadCenterBean;
        // Makes the ListView query getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    public DownloadCenterBean getDownloadCenterBean() {
        return downloadCenterBean;
    }

    @Override
    public int getCount() {
        return downloadCenterBean.getDownloadFiles().size();
    }

    @Override
    public Object getItem(int i) {
        return downloadCenterBean.getDownloadFiles().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        try {
            Log.d(TAG, i + ";total=" + getCount());
            final ViewHolderLoding viewHolderLoding;
            // A recycled row brings its holder in the tag. A new row is inflated with no parent,
            // and its child views are looked up once and cached.
            if (view == null) {
                viewHolderLoding = new ViewHolderLoding();
                view = LayoutInflater.from(context).inflate(R.layout.emulator_listview_downloading_center_history, null);
                viewHolderLoding.img = (ImageView) view.findViewById(R.id.img);
                viewHolderLoding.name = (TextView) view.findViewById(R.id.name);
                viewHolderLoding.btnOp = (ImageView) view.findViewById(R.id.btnOp);
                viewHolderLoding.loding_info = (TextView) view.findViewById(R.id.loding_info);
                viewHolderLoding.appsize = (TextView) view.findViewById(R.id.appSize);
                viewHolderLoding.appInfo = (TextView) view.findViewById(R.id.appInfo);
                viewHolderLoding.dellGame = (LinearLayout) view.findViewById(R.id.dellGame);
                viewHolderLoding.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                viewHolderLoding.more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
                viewHolderLoding.addtoDesk = (LinearLayout) view.findViewById(R.id.addtoDesk);
                viewHolderLoding.listview_download = (LinearLayout) view.findViewById(R.id.listview_download);

                view.setTag(viewHolderLoding);
            } else {
                viewHolderLoding = (ViewHolderLoding) view.getTag();
            }

            downloadingUI(downloadCenterBean.getDownloadFiles().get(i), viewHolderLoding);
            // Listeners are set again on every bind because the row may have been recycled from
            // another position. They capture position i and read the list when clicked, so after
            // the list changes a click acts on whatever task now sits at i.
            viewHolderLoding.listview_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentDateBean intentDateBean = new IntentDateBean();
                    intentDateBean.setLink_type(1);
                    DownloadTask downloadFile = downloadCenterBean.getDownloadFiles().get(i);

                    // Tapping a plugin-type (Dtype.chajian) task does nothing. Any other task
                    // opens its detail screen with link type 1, its crc_link_type_val and its
                    // template type.
                    if (downloadFile.getFileType() != null && downloadFile.getFileType().equals(Dtype.chajian.name())) {

                    } else {
                        intentDateBean.setCrc_link_type_val(downloadFile.getCrc_link_type_val());
                        intentDateBean.setTpl_type(downloadFile.getGame_info_tpl_type());
                        IntentUtil.getInstance().intentActivity(context, intentDateBean);
                    }
                }
            });
            viewHolderLoding.listview_download.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Dialog dialog = new MyDialog(context, R.style.MyDialog);
                    dialog.setContentView(R.layout.delete_dialog);
                    Button dialog_button_keep = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                    TextView tip_title = (TextView) dialog.findViewById(R.id.tip_title);
                    final DownloadTask downloadTask = downloadCenterBean.getDownloadFiles().get(i);
                    // Only plugin tasks get a replaced dialog title; other tasks keep the layout's
                    // default text.
                    if (getCount() > i) {

                        String fileType = downloadTask.getFileType();
                        if (fileType != null && fileType.equals(Dtype.chajian.name())) {
                            tip_title.setText("你确定要删除插件吗?");
                        }
                    }
                    // The task is paused before the dialog opens, so the cancel button dismisses
                    // the dialog and restarts the download to undo that pause.
                    dialog_button_keep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            DownloadTool.download(downloadTask, context);
                        }
                    });
                    Button dialog_button_delete = (Button) dialog.findViewById(R.id.dialog_button_ok);
                    // Confirming deletes through del, which also removes the row from the list.
                    dialog_button_delete.setOnClickListener(new View.OnClickListener() {// 删除
                        @Override
                        public void onClick(View view) {
                            del(downloadTask);
                            dialog.dismiss();
                        }
                    });
                    if (dialog != null) {
                        // Pausing before showing the dialog keeps the download stopped while the
                        // user decides. Either button then resumes it or deletes it.
                        DownloadTool.pause(downloadTask);
                        dialog.show();
                    }


                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }


    /**
     * Caches a row's child views and is stored as the row's tag. listview_download is filled only
     * when getView inflates a row.
     */
    public class ViewHolderLoding {
        public ImageView img;
        public TextView name;
        public TextView appsize, appInfo;
        public TextView loding_info;
        public ImageView btnOp;
        public ProgressBar progressBar;
        public LinearLayout dellGame;
        public LinearLayout listview_download;
        public LinearLayout more_layout;
        public LinearLayout addtoDesk;
    }

    /**
     * Draws one task into a holder. It fills in a missing total size, computes progress and sizes,
     * then picks the label, icon and click action for the operation button from getStatus().
     */
    private void downloadingUI(final DownloadTask downloadTask, ViewHolderLoding viewHolderLoding) {
        MyImageLoader.load(context, downloadTask.getPortraitURL(), viewHolderLoding.img);


        viewHolderLoding.name.setText(downloadTask.getShowName());
        if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.chajian.name())) {
            // For plugin tasks the fixed plugin icon replaces the image set by the loader call
            // above.
            viewHolderLoding.img.setImageResource(R.drawable.papa_chajian_icon);
        }
        if (downloadTask.getSize() == 0) {
            // A task with size 0 takes its size from the record stored under its game id. This
            // changes the task itself, so the progress and visibility checks below see the stored
            // size.
            downloadTask.setSize(DownloadTaskManager.getInstance().getByGameId(downloadTask.getCrc_link_type_val()).getSize());
        }

        // Progress is computed from the file at the task's path against its total size and cast to
        // int. Statuses 12 and 13 later overwrite it with getProgress().
        viewHolderLoding.progressBar.setProgress((int) DownloadTool.progress(downloadTask.getPath(), downloadTask.getSize()));
        Log.d(TAG, "progressBar=" + viewHolderLoding.progressBar.getProgress()
                + ";name=" + downloadTask.getShowName()
                + downloadTask.getPath() + ";"
                + downloadTask.getSize());
        // The delete and desktop listeners capture this task and are rebound on every draw, so a
        // recycled row never acts on its previous task.
        viewHolderLoding.dellGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del(downloadTask);
                Toast.makeText(context, "删除应用程序   " + downloadTask.getShowName(), Toast.LENGTH_LONG).show();
            }
        });
        // Opens the same detail screen as a row tap, but without skipping plugin tasks.
        viewHolderLoding.addtoDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type(1);
                intentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
                intentDateBean.setTpl_type(downloadTask.getGame_info_tpl_type());
                IntentUtil.getInstance().intentActivity(context, intentDateBean);
            }
        });
        // showSize is a number of megabytes, for example "1.5" gives 1572864 bytes. An empty showSize
        // or one containing "-" gives 0; any other non-numeric showSize throws NumberFormatException here.
        long appSize = downloadTask.getShowSize().contains("-") || downloadTask.getShowSize().equals("") ? 0 : (long) (Double.parseDouble(downloadTask.getShowSize()) * 1024 * 1024);
        // Shows the bytes downloaded so far against the total derived from showSize.
        viewHolderLoding.appsize.setText(UtilsMy.FormatFileSize(downloadTask.getCurrentSize()) + "/" + UtilsMy.FormatFileSize(appSize));
        // Visibility rules: with size 0, the size text shows only if showSize is usable; a
        // negative size hides it; a positive size shows it. For example, size 0 with showSize "-"
        // makes it invisible.
        if (downloadTask.getSize() == 0) {
            if (!downloadTask.getShowSize().contains("-") && !downloadTask.getShowSize().equals("")) {

                viewHolderLoding.appsize.setVisibility(View.VISIBLE);
            } else {

                viewHolderLoding.appsize.setVisibility(View.INVISIBLE);
            }

        } else if (downloadTask.getSize() <= 0) {

            viewHolderLoding.appsize.setVisibility(View.INVISIBLE);
        } else {

            viewHolderLoding.appsize.setVisibility(View.VISIBLE);

        }
        // Status 2 means downloading. wrapDownloadTask runs before getSpeed is read, the button
        // shows the pause icon, and tapping it pauses.
        if (downloadTask.getStatus() == 2) {// 下载中图标变化
            UtilsMy.wrapDownloadTask(downloadTask);

            viewHolderLoding.btnOp.setImageResource(R.drawable.recom_pause_butn);
            String speed = downloadTask.getSpeed();
            viewHolderLoding.loding_info.setText(speed + "/S");
            viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadTool.pause(downloadTask);
                }
            });
        } else if (downloadTask.getStatus() != 5) {
            // Status 12 means extracting. Both sizes show the full size, and the button's listener
            // is cleared so taps do nothing.
            if (downloadTask.getStatus() == 12) {
                viewHolderLoding.appsize.setText(UtilsMy.FormatFileSize(appSize) + "/" + UtilsMy.FormatFileSize(appSize));
                viewHolderLoding.loding_info.setText("解压中..");
                viewHolderLoding.progressBar.setProgress((int) downloadTask.getProgress());
                viewHolderLoding.btnOp.setOnClickListener(null);
                viewHolderLoding.btnOp.setImageResource(R.drawable.extract);

            } else if (downloadTask.getStatus() == 13) {
                viewHolderLoding.appsize.setText(UtilsMy.FormatFileSize(appSize) + "/" + UtilsMy.FormatFileSize(appSize));
                viewHolderLoding.loding_info.setText("点击重新解压");
                viewHolderLoding.progressBar.setProgress((int) downloadTask.getProgress());
                viewHolderLoding.btnOp.setImageResource(R.drawable.reextract);
                viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DownloadTool.unzip(downloadTask);
                    }
                });

            } else if (downloadTask.getStatus() == 10 || downloadTask.getStatus() == 0) {
                // Statuses 10 and 0 show as waiting, and tapping the button pauses the task.
                viewHolderLoding.loding_info.setText("等待中");

                viewHolderLoding.btnOp.setImageResource(R.drawable.recom_wait_butn);
                viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadTool.pause(downloadTask);
                    }
                });

            } else {

                // Every other status shows as paused, with a continue button that restarts the
                // download.
                viewHolderLoding.loding_info.setText("暂停中");

                viewHolderLoding.btnOp.setImageResource(R.drawable.recom_continue_butn);

                viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadTool.download(downloadTask, context);
                    }
                });
            }

        }
    }

    /**
     * Status 9 goes through delDownloadTask and all others through DownloadTool.del. The task is
     * then removed from the list by equality and the list is redrawn. If a DownloadTool call
     * throws, the exception is printed and the task stays in the list, because removal comes after
     * the call.
     */
    public void del(DownloadTask downloadTask) {
        try {
            if (downloadTask.getStatus() == 9) {

                DownloadTool.delDownloadTask(downloadTask);

            } else {

                DownloadTool.del(downloadTask);

            }
            downloadCenterBean.getDownloadFiles().remove(downloadTask);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public ListView getListView() {
        return listView;
    }

    /**
     * Must be called before the handler triggers updateView, which reads this list view.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
