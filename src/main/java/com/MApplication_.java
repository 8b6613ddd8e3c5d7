package com;

/**
 * Generated subclass that carries out the annotations of MApplication and keeps the instance
 * that getInstance hands out.
 */
public final class MApplication_ extends MApplication {

    private static MApplication INSTANCE_;

    public static MApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }
}
