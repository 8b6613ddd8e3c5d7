package com.calrarex.fc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
