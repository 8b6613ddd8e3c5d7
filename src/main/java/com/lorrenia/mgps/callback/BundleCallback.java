package com.lorrenia.mgps.callback;

import android.os.Bundle;

/** A host that takes a state change as a bundle; the follow changes of its forum lists come here. */
public interface BundleCallback extends ForumCallback {
    void restoreState(Bundle inState);

    @Override
    default void onFollowChanged(Bundle bundle) {
        restoreState(bundle);
    }
}
