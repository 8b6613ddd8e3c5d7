/*
 * Keeps the Context given at construction in context_, which rebind replaces; getInstance_ builds
 * a new instance on every call.
 */
package com.github.syvilia.android.app.downloader;

import android.content.Context;

public final class DownloadManager_
    extends DownloadManager
{

    private Context context_;

    private DownloadManager_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static DownloadManager_ getInstance_(Context context) {
        return new DownloadManager_(context);
    }

    private void init_() {
    }

    /**
     * Swaps the stored context and runs init_ again, whose body is empty.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
