// Stand-in for the analytics SDK's event types (com.ixbevo.sim.statistic).
package com.ixbevo.sim.statistic;

public enum ExtType {
    mb
}
