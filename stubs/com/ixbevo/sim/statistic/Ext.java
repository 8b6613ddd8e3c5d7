// Stand-in for the analytics SDK's event extras (com.ixbevo.sim.statistic).
package com.ixbevo.sim.statistic;

public class Ext {
    private String from;
    private ExtType type;
    private int uid;

    public void setFrom(String from) { this.from = from; }
    public void setType(ExtType type) { this.type = type; }
    public void setUid(int uid) { this.uid = uid; }
}
