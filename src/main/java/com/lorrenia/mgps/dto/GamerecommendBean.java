/*
 * Mutable holder for three lists of RecomDatabean, one per slot, each set and read whole.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The home recommend slots: left, right and top.
 */
public class GamerecommendBean implements Serializable {

    /**
     * Each list starts null, and the getters return the stored list itself, so an unset slot reads
     * as null and edits to a returned list change this bean.
     */
    private List<RecomDatabean> left;
    private List<RecomDatabean> right;
    private List<RecomDatabean> top;

    public List<RecomDatabean> getLeft() {
        return left;
    }

    public void setLeft(List<RecomDatabean> left) {
        this.left = left;
    }

    public List<RecomDatabean> getRight() {
        return right;
    }

    public void setRight(List<RecomDatabean> right) {
        this.right = right;
    }

    public List<RecomDatabean> getTop() {
        return top;
    }

    public void setTop(List<RecomDatabean> top) {
        this.top = top;
    }
}
