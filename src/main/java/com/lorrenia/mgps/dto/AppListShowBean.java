/*
 * Holds the data for one entry of an app list: a ModleBean, an optional single AppBeanMain, an
 * optional list of AppMoreBean, an optional top3bean list, plus two flags and a path string. Each
 * overloaded constructor fills a different subset of these fields and leaves the rest at Java
 * defaults (null, false, 0). Readers must therefore null-check whichever bean or list the chosen
 * constructor skipped. All state is plain mutable fields with matching getters and setters.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class AppListShowBean {
    /**
     * Only the six-argument constructor and setShowType set this; every other constructor leaves
     * it at 0.
     */
    private  int  showType;
    /**
     * Set only by the constructors taking a boolean and by setFirst; false otherwise.
     */
    private  boolean first;
    private ModleBean main;
    private  AppBeanMain appBeanMain;
    private List<AppMoreBean> more;
    private List<AppBeanMain> top3bean;

    private String  abserlutePath;
    /**
     * Starts at 0 and no constructor touches it; only setInstallType changes it.
     */
    private int installType=0;

    public AppListShowBean() {
    }

    public AppListShowBean(ModleBean main, AppBeanMain appBeanMain) {
        this.main = main;
        this.appBeanMain = appBeanMain;
    }

    public AppListShowBean(ModleBean main, List<AppMoreBean> more) {
        this.main = main;
        this.more = more;
    }

    public AppListShowBean(boolean first, ModleBean main, AppBeanMain appBeanMain) {
        this.first = first;
        this.main = main;
        this.appBeanMain = appBeanMain;
    }

    /**
     * The only constructor that sets showType; it fills every field except abserlutePath and
     * installType.
     */
    public AppListShowBean(int showType, boolean first, ModleBean main, AppBeanMain appBeanMain, List<AppMoreBean> more, List<AppBeanMain> top3bean) {
        this.showType = showType;
        this.first = first;
        this.main = main;
        this.appBeanMain = appBeanMain;
        this.more = more;
        this.top3bean = top3bean;
    }

    public AppListShowBean(ModleBean main, AppBeanMain appBeanMain, List<AppMoreBean> more, List<AppBeanMain> top3bean) {
        this.main = main;
        this.appBeanMain = appBeanMain;
        this.more = more;
        this.top3bean = top3bean;
    }

    public AppListShowBean(ModleBean main, List<AppMoreBean> more, List<AppBeanMain> top3bean) {
        this.top3bean = top3bean;
        this.main = main;
        this.more = more;
    }

    public String getAbserlutePath() {
        return abserlutePath;
    }

    public void setAbserlutePath(String abserlutePath) {
        this.abserlutePath = abserlutePath;
    }

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public AppListShowBean(ModleBean main, AppBeanMain appBeanMain, List<AppMoreBean> more) {
        this.main = main;
        this.appBeanMain = appBeanMain;
        this.more = more;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public List<AppBeanMain> getTop3bean() {
        return top3bean;
    }

    public void setTop3bean(List<AppBeanMain> top3bean) {
        this.top3bean = top3bean;
    }

    public ModleBean getMain() {
        return main;
    }

    public void setMain(ModleBean main) {
        this.main = main;
    }

    public AppBeanMain getAppBeanMain() {
        return appBeanMain;
    }

    public void setAppBeanMain(AppBeanMain appBeanMain) {
        this.appBeanMain = appBeanMain;
    }

    public List<AppMoreBean> getMore() {
        return more;
    }

    public void setMore(List<AppMoreBean> more) {
        this.more = more;
    }
}
