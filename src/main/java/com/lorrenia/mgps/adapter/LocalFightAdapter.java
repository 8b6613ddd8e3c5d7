/*
 * Builds the list rows for game download tasks that are already downloaded, and turns each row's
 * buttons into launch, install, update or re-download actions. The adapter reads rows from one
 * list field. That field is filled by the second constructor, or replaced by getItems with a fresh
 * query through DownloadTaskManager. getView inflates or reuses a row, binds text and images, then
 * picks one of three branches by the task's file type: Dtype.chajian, Dtype.android, or anything
 * else. Status codes 5, 9 and 11 choose both the button image and what a click does. Click
 * handlers read the task's status when tapped, not when the row was bound.
 */
package com.lorrenia.mgps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.manager.EMUUpdateTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.db.tables.EMUUpdateTable;
import com.lorrenia.mgps.enums.Dtype;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已下游戏
 */

public class LocalFightAdapter extends BaseAdapter {

    /**
     * Source of every row. getCount returns its size and getView indexes into it. The second
     * constructor and getItems replace the reference outright, so a list passed in stays shared
     * with the caller.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();

    /**
     * Used for row inflation, image tips, opening activities, install and update helpers, and
     * toasts, so it must stay valid while rows are shown.
     */
    private Context context;
    private LayoutInflater inflate;

    /**
     * Leaves the list empty, so getCount returns 0 until getItems is called.
     */
    public LocalFightAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Stores the given list by reference. getCount calls size() on it, so it must not be null.
     */
    public LocalFightAdapter(Context context,
                             List<DownloadTask> downloadTaskedList) {
        this.context = context;
        inflate = LayoutInflater.from(this.context);
        downloadTasks = downloadTaskedList;
    }

    /**
     * Reloads every downloaded fight task, passing null to the query, and makes that result the
     * adapter's data. The returned list is the same object later read by getCount and getView.
     */
    public List<DownloadTask> getItems() {
        downloadTasks = DownloadTaskManager.getInstance()
                .queryAllFightDownloadedByOrder(null);

        return downloadTasks;
    }

    @Override
    public int getCount() {
        // Reads the current list directly. Any reload through getItems changes this value at once.
        return downloadTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Builds or reuses a row for the task at position, then binds it. Because views are recycled,
     * every visible property is set again on each call; properties not reset keep values from an
     * earlier task.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means nothing can be recycled. A new row is inflated and its child views are
        // looked up once and cached in a ViewHolder stored as the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.emulator_listview_download_center_history, null);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.status = (LinearLayout) view.findViewById(R.id.status);
            holder.dellGame = (LinearLayout) view.findViewById(R.id.dellGame);
            holder.appsize = (TextView) view.findViewById(R.id.appsize);
            holder.btnOp = (ImageView) view.findViewById(R.id.btnOp);
            holder.more_layout = (LinearLayout) view
                    .findViewById(R.id.more_layout);

            holder.addtoDesk = (LinearLayout) view
                    .findViewById(R.id.addtoDesk);
            holder.appInfo = (TextView) view
                    .findViewById(R.id.appInfo);
            holder.notOpen = (ImageView) view
                    .findViewById(R.id.notOpen);
            holder.linearLayoutApp = (LinearLayout) view.findViewById(R.id.linearLayoutApp);

            view.setTag(holder);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls are repeated.
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs only when the list has entries; position must be below the list size.
        if (downloadTasks != null && downloadTasks.size() > 0) {

            final DownloadTask downloadTask = downloadTasks.get(position);
            // Any exception thrown in this block is caught and ignored, so the remaining fields in
            // it stay unset. The listeners below are still attached.
            try {

                holder.appInfo.setText(downloadTask.getDescribe());
                // The plug-in icon is chosen by rom type here. Every other task loads its portrait
                // URL through ImageLoader and gets its tip views added into the status layout.
                if (downloadTask.getRomType() != null && downloadTask.getRomType().equals(Dtype.chajian.name())) {
                    holder.img
                            .setImageResource(R.drawable.papa_chajian_icon);
                } else {
                    // Wraps the row's ImageView so the loader draws into this view even after
                    // recycling.
                    ImageAware imageAware = new ImageViewAware(holder.img, false);
                    ImageLoader.getInstance().displayImage(
                            downloadTask.getPortraitURL(), imageAware,
                            ImageLoderDefalutBulder.getListDefaultImageLodeOption());
                    UtilsMy.addTipsInView(downloadTask.getTipBeans(),
                            holder.status, context);
                }
                // Shows the task size as formatted text from UtilsMy.
                holder.appsize.setText(UtilsMy.FormatFileSize(downloadTask
                        .getSize()));

                holder.name.setText(downloadTask.getShowName());
            } catch (Exception e) {
            }
            // Opens the task's page with link type 1, its crc link value and its template type.
            // This happens whatever the file type is.
            holder.addtoDesk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentDateBean mIntentDateBean = new IntentDateBean();
                    mIntentDateBean.setLink_type(1);
                    mIntentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
                    mIntentDateBean.setTpl_type(downloadTask.getGame_info_tpl_type());
                    IntentUtil.getInstance().intentActivity(context, mIntentDateBean);

                }
            });
            // Same navigation as addtoDesk, except for Dtype.chajian tasks, where a tap does
            // nothing.
            holder.linearLayoutApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    IntentDateBean mIntentDateBean = new IntentDateBean();
                    mIntentDateBean.setLink_type(1);
                    if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.chajian.name())) {
                    } else {
                        mIntentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
                        mIntentDateBean.setTpl_type(downloadTask.getGame_info_tpl_type());
                        IntentUtil.getInstance().intentActivity(context, mIntentDateBean);
                        mIntentDateBean.setTpl_type(downloadTask.getGame_info_tpl_type());
                    }
                }
            });

            // 不显示
            if (downloadTask.isOpen()) {
                // Hides the notOpen marker for tasks whose isOpen is true and shows it otherwise.
                holder.notOpen.setVisibility(View.GONE);
            } else {
                // 显示
                holder.notOpen.setVisibility(View.VISIBLE);
            }
            // Plug-in rows hide size and tips, force the plug-in icon, and replace the plain
            // description set earlier with HTML-rendered text.
            if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.chajian.name())) {
                holder.appsize.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.img
                        .setImageResource(R.drawable.papa_chajian_icon);
                holder.appInfo.setText(Html.fromHtml(downloadTask.getDescribe()), TextView.BufferType.SPANNABLE);

                // Only statuses 5 and 9 set an image. For any other status, the button keeps
                // whatever image the recycled row last had.
                switch (downloadTask.getStatus()) {
                    case 5:
                        holder.btnOp.setImageResource(R.drawable.recom_install_chajian_butn);
                        break;
                    case 9:
                        holder.btnOp.setImageResource(R.drawable.recom_update_butn);
                        break;
                }
                // The status is read again at click time, so a change made after binding picks the
                // action.
                holder.btnOp.setOnClickListener(new View.OnClickListener() {

                    @SuppressLint("ShowToast")
                    @Override
                    public void onClick(View v) {
                        switch (downloadTask.getStatus()) {
                            //已下载完成
                            case 5:
                                try {
                                    // For status 5, an existing archive file is installed as an
                                    // APK. If the file is missing, the task is deleted, its status
                                    // is set to 2, and the download starts again. Any exception is
                                    // only printed.
                                    File file = new File(
                                            downloadTask
                                                    .getGameZipPath());
                                    if (file.exists()) {
                                        APKUtils_.getInstance_(context)
                                                .installAPK(context, file);
                                    } else {
                                        DownloadTool.del(downloadTask);
                                        downloadTask
                                                .setStatus(2);
                                        DownloadTool.download(downloadTask);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // 更新
                            case 9:
                                // Plug-in rows are looked up by tag_id equal to the task's crc
                                // link value. This query runs before the network check.
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("tag_id", downloadTask.getCrc_link_type_val());
                                List<EMUApkTable> romChajians = EMUApkTableManager.getInstance().findForParams(map);
                                // With no network, a toast is shown and nothing is downloaded.
                                if (!NetWorkUtils.isNetworkConnected(context)) {
                                    ToastUtils.getInstance(context).showToastSystem("无网络连接");
                                    return;
                                }
                                // Only the first matching plug-in row is downloaded; if none
                                // match, the click has no effect.
                                if (romChajians.size() > 0) {
                                    UtilsMy.downloadPlug(romChajians.get(0), context);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (downloadTask.getFileType() != null && downloadTask.getFileType().equals(Dtype.android.name())) {
                holder.appsize.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                // Status 5 shows the launch image, 9 the update image and 11 the install image;
                // other statuses keep the old image.
                switch (downloadTask.getStatus()) {

                    case 5:
                        holder.btnOp.setImageResource(R.drawable.recom_fight_butn);
                        break;
                    case 9:
                        holder.btnOp.setImageResource(R.drawable.recom_update_butn);
                        break;
                    case 11:
                        holder.btnOp.setImageResource(R.drawable.recom_install_chajian_butn);
                        break;
                }
                holder.btnOp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (downloadTask.getStatus()) {

                            case 5:
                                // 进入游戏
                                UtilsMy.checkFightUpdateLoding(context, downloadTask, 2);
                                //检查更新

                                break;
                            // 更新
                            case 9:
                                // An update needs a network connection; without one, the click
                                // ends after a toast.
                                if (!NetWorkUtils.isNetworkConnected(context)) {
                                    ToastUtils.getInstance(context).showToastSystem("无网络连接");
                                    return;
                                }
                                // v is the btnOp ImageView, so the cast holds, and it later
                                // switches to the pause image.
                                ImageView imageView = (ImageView) v;
                                EMUUpdateTable mEmuUpdateTable = null;
                                Map<String, Object> params = new HashMap(1);
                                // Update info is looked up by crc_sign_id equal to the task's crc
                                // link value. The first row found supplies the new version,
                                // version name and remote download URL.
                                params.put("crc_sign_id", downloadTask.getCrc_link_type_val());
                                List<EMUUpdateTable> emuUpdateTables = EMUUpdateTableManager.getInstance().findForParams(params);
                                if (emuUpdateTables != null && emuUpdateTables.size() > 0) {
                                    mEmuUpdateTable = emuUpdateTables.get(0);
                                }
                                // If no update row exists, the task is left as is and the button
                                // image does not change.
                                if (mEmuUpdateTable != null) {
                                    downloadTask.setVer(mEmuUpdateTable.getVer());
                                    downloadTask.setVer_name(mEmuUpdateTable.getVer_name());
                                    downloadTask.setUrl(mEmuUpdateTable.getDown_url_remote());
                                    DownloadTool.download(downloadTask);
                                    imageView.setImageResource(R.drawable.recom_pause_butn);
                                }
                                break;
                            case 11:
                                // Status 11 hands the task to UtilsMy.startInstallApk.
                                UtilsMy.startInstallApk(downloadTask, context);
                                break;
                        }
                    }
                });
            } else {

                // Every other file type starts with the launch image; only status 9 replaces it
                // with the update image and the update listener.
                holder.btnOp.setImageResource(R.drawable.recom_fight_butn);
                if (downloadTask.getStatus() == 9) {
                    holder.btnOp.setImageResource(R.drawable.recom_update_butn);
                    holder.btnOp.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            // The network check runs before the download type is examined, so even
                            // download type 2 needs a connection.
                            if (!NetWorkUtils.isNetworkConnected(context)) {
                                ToastUtils.getInstance(context).showToastSystem("无网络连接");
                                return;
                            }
                            // 更新
                            switch (downloadTask.getDownloadType()) {
                                case 0:
                                case 1:

                                    ImageView imageView = (ImageView) view;
                                    EMUUpdateTable mEmuUpdateTable = null;
                                    Map<String, Object> params = new HashMap(1);
                                    params.put("crc_sign_id", downloadTask.getCrc_link_type_val());
                                    List<EMUUpdateTable> emuUpdateTables = EMUUpdateTableManager.getInstance().findForParams(params);
                                    if (emuUpdateTables != null && emuUpdateTables.size() > 0) {
                                        mEmuUpdateTable = emuUpdateTables.get(0);
                                    }
                                    // The new version fields are copied onto the task before
                                    // DownloadTool.download, so the download uses the remote URL
                                    // from the update row.
                                    if (mEmuUpdateTable != null) {
                                        downloadTask.setVer(mEmuUpdateTable.getVer());
                                        downloadTask.setVer_name(mEmuUpdateTable.getVer_name());
                                        downloadTask.setUrl(mEmuUpdateTable.getDown_url_remote());
                                        DownloadTool.download(downloadTask);
                                        imageView.setImageResource(R.drawable.recom_pause_butn);
                                    }

                                    break;
                                case 2:
                                    UtilsMy.updatePeizhiwenjian(downloadTask);
                                    break;

                                default:
                                    break;
                            }

                        }
                    });

                } else {
                    // For every status except 9, a tap launches the game through
                    // checkFightUpdateLoding with 2 when the archive file exists. Otherwise the
                    // download restarts, without first deleting the task as the plug-in branch
                    // does.
                    holder.btnOp.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 进入游戏

                            if (downloadTask != null && downloadTask.getGameZipPath() != null) {
                                File f = new File(downloadTask.getGameZipPath());
                                if (f.exists()) {
                                    UtilsMy.checkFightUpdateLoding(context, downloadTask, 2);
                                } else {
                                    DownloadTool.download(downloadTask);
                                }
                            }
                        }
                    });
                }

                // Tips are shown only for this last file-type branch; the plug-in and android
                // branches hide them.
                holder.status.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Caches child views per row, so getView finds each one only once per inflated row.
     */
    class ViewHolder {
        public TextView appsize;
        public LinearLayout status;
        public LinearLayout addtoDesk;
        public ImageView img;
        public LinearLayout more_layout;
        public TextView name;
        /**
         * Holds the description; the plug-in branch overwrites it with HTML-rendered text.
         */
        public TextView appInfo;
        /**
         * Marker whose visibility follows the task's isOpen flag.
         */
        public ImageView notOpen;

        /**
         * Action button; its image and listener are replaced on every bind according to file type
         * and status.
         */
        public ImageView btnOp;
        /**
         * Row area whose tap opens the task page for non-plug-in tasks.
         */
        private LinearLayout linearLayoutApp;

        public LinearLayout dellGame;
    }

}
