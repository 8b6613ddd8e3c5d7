package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the emulator page's game list: its head and its games.
 */
public class SimulatorListDataBean implements Serializable {

    private SimulatorSubDataBean main;
    private List<SubAppDataBean> sub;

    public SimulatorSubDataBean getMain() {
        return main;
    }

    public void setMain(SimulatorSubDataBean main) {
        this.main = main;
    }

    public List<SubAppDataBean> getSub() {
        return sub;
    }

    public void setSub(List<SubAppDataBean> sub) {
        this.sub = sub;
    }
}
