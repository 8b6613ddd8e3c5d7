// Stand-in for the statistics SDK's names of the scenes an event comes from (the game detail pages).
package com.ixbevo.sim.statistic;

public enum StatisticScene {
    detail, detial1
}
