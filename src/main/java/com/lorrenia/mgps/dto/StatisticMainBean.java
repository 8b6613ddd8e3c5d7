package com.lorrenia.mgps.dto;

/**
 * One recorded statistics event as the server answers it.
 */
public class StatisticMainBean {
    private String act;
    private String times;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
