package com.lorrenia.mgps.callback;

import android.os.Bundle;

/** A forum list's host: told when the user follows or unfollows a forum there. */
public interface ForumCallback {
    void onFollowChanged(Bundle bundle);
}
