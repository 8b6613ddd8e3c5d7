package com.lorrenia.mgps.pref;

import android.os.Bundle;

/**
 * What my page tells its host activity: its posts changed, the unread count, and the video to play.
 */
public interface DynamicFragmentCallBack {
    void callbackDynamic(Bundle bundle);

    void callbackDynamicPoint(Bundle bundle);

    void callbackPlayVideo(Bundle bundle);
}
