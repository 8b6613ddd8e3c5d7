/*
 * Pairs one WarBannerMainDataBean in main with a sub list of WarBannerAndMatchAndLocalSubDataBean
 * entries. It is the element type of the left, top and bottom lists in WarBannerDataBean.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

public class WarBannerOrientationDataBean implements Serializable {
    private WarBannerMainDataBean main;
    /**
     * The same sub entry type is used by WarMatchAndLocalDataBean.
     */
    private List<WarBannerAndMatchAndLocalSubDataBean> sub;

    public WarBannerOrientationDataBean() {
    }

    public WarBannerOrientationDataBean(WarBannerMainDataBean main, List<WarBannerAndMatchAndLocalSubDataBean> sub) {
        this.main = main;
        this.sub = sub;
    }

    public WarBannerMainDataBean getMain() {
        return main;
    }

    public void setMain(WarBannerMainDataBean main) {
        this.main = main;
    }

    public List<WarBannerAndMatchAndLocalSubDataBean> getSub() {
        return sub;
    }

    public void setSub(List<WarBannerAndMatchAndLocalSubDataBean> sub) {
        this.sub = sub;
    }
}
