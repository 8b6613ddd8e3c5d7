package com.lorrenia.mgps.enums;

/**
 * Kinds of download file, stored by name in a task's fileType: a game ROM, an Android game's APK
 * or an emulator plug-in.
 */
public enum Dtype {
    game, android, chajian
}
