package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * The server's versions of the app and of its plug-ins.
 */
public class APKVersionMainBean {
    private List<ApkVersionbean> app;

    public List<ApkVersionbean> getApp() {
        return app;
    }

    public void setApp(List<ApkVersionbean> app) {
        this.app = app;
    }

    private List<ApkVersionbean> plugin;

    public List<ApkVersionbean> getPlugin() {
        return plugin;
    }
}
