package com.lorrenia.mgps.listener;

import com.lorrenia.mgps.dto.CloudListDataBean;

/**
 * What a cloud-save item asks of its screen: upload a local archive, download a cloud one, and
 * the item's updates, selection and progress.
 */
public interface CloudActionListener {
    void onUploadRequested(CloudListDataBean dataBean);

    void startDownload(CloudListDataBean cloudListDataBean, boolean isBackup);

    void onItemUpdate(CloudListDataBean dataBean, int position);

    void onItemSelected(CloudListDataBean dataBean);

    void onItemProgress(CloudListDataBean dataBean, int position);

    void onDataReset();
}
