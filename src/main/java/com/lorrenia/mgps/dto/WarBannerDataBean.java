/*
 * Holds three lists of WarBannerOrientationDataBean, named left, top and bottom, and each entry
 * pairs a main bean with a list of sub entries. The lists are independent: any of them may be null
 * or empty while the others hold items, and nothing here checks them. It is Serializable, as are
 * the beans it contains.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

public class WarBannerDataBean implements Serializable {
    private List<WarBannerOrientationDataBean> left;
    private List<WarBannerOrientationDataBean> top;
    private List<WarBannerOrientationDataBean> bottom;

    public WarBannerDataBean() {
    }

    public WarBannerDataBean(List<WarBannerOrientationDataBean> left, List<WarBannerOrientationDataBean> top, List<WarBannerOrientationDataBean> bottom) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }

    public List<WarBannerOrientationDataBean> getLeft() {
        return left;
    }

    public void setLeft(List<WarBannerOrientationDataBean> left) {
        this.left = left;
    }

    public List<WarBannerOrientationDataBean> getTop() {
        return top;
    }

    public void setTop(List<WarBannerOrientationDataBean> top) {
        this.top = top;
    }

    public List<WarBannerOrientationDataBean> getBottom() {
        return bottom;
    }

    public void setBottom(List<WarBannerOrientationDataBean> bottom) {
        this.bottom = bottom;
    }
}
