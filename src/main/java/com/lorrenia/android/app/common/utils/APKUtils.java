package com.lorrenia.android.app.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.enums.Dtype;

import org.androidannotations.annotations.EBean;

import java.io.File;

/**
 * Asks the system about installed Android games and hands APKs to the installer.
 */
@EBean(scope = EBean.Scope.Singleton)
public class APKUtils {

    /** The name and version of an installed package. */
    public static class APKInfo {
        private String packageName;
        private String versionName;
        private int versionCode;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }

    /** The same facts, as the package helper hands them. */
    public static class InstalledPackageInfo extends APKInfo {
    }

    public boolean checkInstall(Context context, String packageName) {
        return getInstallAPKInfo(context, packageName) != null;
    }

    /** The installed package's info, or null when it is not installed. */
    public APKInfo getInstallAPKInfo(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            APKInfo apkInfo = new APKInfo();
            apkInfo.setPackageName(info.packageName);
            apkInfo.setVersionName(info.versionName);
            apkInfo.setVersionCode(info.versionCode);
            return apkInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void installAPK(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts an installed app by its package. */
    public static void openThirdApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Whether the task's file is installed by customInstall: a plug-in's APK (fileType chajian). */
    public static boolean needsCustomInstall(DownloadTask task) {
        return Dtype.chajian.name().equals(task.getFileType());
    }

    /** Installs the task's downloaded file through the app's own file provider. */
    public static void customInstall(Context context, DownloadTask task) {
        UtilsMy.startInstallApk(task, context);
    }
}
