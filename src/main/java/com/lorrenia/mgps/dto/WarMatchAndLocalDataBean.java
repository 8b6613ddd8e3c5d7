/*
 * Has the same shape as WarBannerOrientationDataBean: a main bean plus a sub list of
 * WarBannerAndMatchAndLocalSubDataBean entries. Its main, however, is a
 * WarMatchAndLocalMainDataBean, so the two classes cannot be used in each other's place.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

public class WarMatchAndLocalDataBean implements Serializable {
    private WarMatchAndLocalMainDataBean main;
    private List<WarBannerAndMatchAndLocalSubDataBean> sub;

    public WarMatchAndLocalDataBean() {
    }

    /**
     * Either argument may be null; nothing here checks it.
     */
    public WarMatchAndLocalDataBean(WarMatchAndLocalMainDataBean main, List<WarBannerAndMatchAndLocalSubDataBean> sub) {
        this.main = main;
        this.sub = sub;
    }

    public WarMatchAndLocalMainDataBean getMain() {
        return main;
    }

    public void setMain(WarMatchAndLocalMainDataBean main) {
        this.main = main;
    }

    public List<WarBannerAndMatchAndLocalSubDataBean> getSub() {
        return sub;
    }

    public void setSub(List<WarBannerAndMatchAndLocalSubDataBean> sub) {
        this.sub = sub;
    }
}
