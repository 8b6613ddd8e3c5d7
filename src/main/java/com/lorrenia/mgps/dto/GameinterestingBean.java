/*
 * Mutable holder for four lists of RecomDatabean, one per slot, each read and replaced whole
 * through a getter and setter pair.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The home interesting slots: top, middle, bottom and more.
 */
public class GameinterestingBean implements Serializable {

    /**
     * Every list field starts null, so a slot that was never set reads back as null rather than as
     * an empty list.
     */
    private List<RecomDatabean> top;
    private List<RecomDatabean> middle;
    private List<RecomDatabean> bottom;
    private List<RecomDatabean> more;

    /**
     * Getters return the stored list itself, not a copy, so changes made through it show in this
     * bean.
     */
    public List<RecomDatabean> getTop() {
        return top;
    }

    public void setTop(List<RecomDatabean> top) {
        this.top = top;
    }

    public List<RecomDatabean> getMiddle() {
        return middle;
    }

    public void setMiddle(List<RecomDatabean> middle) {
        this.middle = middle;
    }

    public List<RecomDatabean> getBottom() {
        return bottom;
    }

    public void setBottom(List<RecomDatabean> bottom) {
        this.bottom = bottom;
    }

    public List<RecomDatabean> getMore() {
        return more;
    }

    public void setMore(List<RecomDatabean> more) {
        this.more = more;
    }
}
