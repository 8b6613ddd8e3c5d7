/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.calrarex.fc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lorrenia.android.app.mgsim.permission.JPUSH_MESSAGE";
        
    }
}
