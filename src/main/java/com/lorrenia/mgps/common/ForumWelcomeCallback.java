package com.lorrenia.mgps.common;

import android.os.Bundle;

/**
 * What the forum's welcome page tells its host activity: a video to play and the unread count.
 */
public interface ForumWelcomeCallback {
    void callbackPlayVideo(Bundle bundle);

    void callbackUnReadMessage(Bundle bundle);
}
