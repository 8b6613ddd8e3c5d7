package com;

import android.app.Application;

import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.php25.PDownload.DownloadFile;

import org.androidannotations.annotations.EApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the state that screens share while the program runs.
 */
@EApplication
public class MApplication extends Application {

    public static MApplication instance;

    /** The downloads that screens show, kept in step by DownloadFilesListManager. */
    public static List<DownloadFile> downloadFiles = new ArrayList<DownloadFile>();

    /** Whether the main page still checks for a new version when it opens. */
    public static boolean isCheckVersion = true;

    /** The video player of a post list that is playing now, or null. */
    public fm.jiecao.jcvideoplayer_lib.JCVideoPlayer currentPlayer;

    /** Whether a search screen is open. */
    public static boolean isSearchOpen = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        initFresco();
        DownloadCoreService_.intent(this).start();
    }

    /**
     * Fresco draws the SimpleDraweeView pictures (arena rooms and players). A host without the
     * app's native library folder (Robolectric) runs its SoLoader in test mode.
     */
    void initFresco() {
        try {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        } catch (RuntimeException e) {
            com.facebook.soloader.SoLoader.setInTestMode();
            com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        }
    }
}
