// Stand-in for the statistics SDK's ExtFrom: the pages a statistic names as where a tap came from.
package com.ixbevo.sim.statistic;

public enum ExtFrom {
    home, platform, battle, world
}
