/*
 * Holds a List of TipBean; the constructor and setter store the reference they are given without
 * copying it.
 */
package com.lorrenia.mgps.Util;

import com.lorrenia.mgps.dto.TipBean;

import java.util.List;

public class ListBean {
    List<TipBean>   beanList;

    public ListBean(List<TipBean> beanList) {
        this.beanList = beanList;
    }

    public List<TipBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<TipBean> beanList) {
        this.beanList = beanList;
    }
}
