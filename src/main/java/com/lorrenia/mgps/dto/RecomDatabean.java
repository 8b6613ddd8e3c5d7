package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the home page or the feed: its head (main), its games (sub) and its more link.
 */
public class RecomDatabean implements Serializable {

    private int dataFrom;
    private ModleBean main;
    private List<AppBeanMain> sub;
    private List<AppMoreBean> more;

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public ModleBean getMain() {
        return main;
    }

    public void setMain(ModleBean main) {
        this.main = main;
    }

    public List<AppBeanMain> getSub() {
        return sub;
    }

    public void setSub(List<AppBeanMain> sub) {
        this.sub = sub;
    }

    public List<AppMoreBean> getMore() {
        return more;
    }

    public void setMore(List<AppMoreBean> more) {
        this.more = more;
    }
}
