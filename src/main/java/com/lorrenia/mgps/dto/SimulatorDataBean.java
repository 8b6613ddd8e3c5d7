/*
 * Pairs one head entry with a list of entries of the same type, SimulatorSubDataBean, so a section
 * head and its emulators share the title, icon and show_type fields.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the emulator page: its head and its emulators.
 */
public class SimulatorDataBean implements Serializable {

    private SimulatorSubDataBean main;
    /**
     * Null until set; an empty list means a section with a head but no emulators.
     */
    private List<SimulatorSubDataBean> sub;

    public SimulatorSubDataBean getMain() {
        return main;
    }

    public void setMain(SimulatorSubDataBean main) {
        this.main = main;
    }

    public List<SimulatorSubDataBean> getSub() {
        return sub;
    }

    public void setSub(List<SimulatorSubDataBean> sub) {
        this.sub = sub;
    }
}
