package com.lorrenia.mgps.enums;

/**
 * Kinds of download file, stored by name in a task's fileType: a game ROM, an Android game's APK
 * an emulator plug-in, or a modified game's package (MOD), which APKUtils installs.
 */
public enum Dtype {
    game, android, chajian, MOD
}
