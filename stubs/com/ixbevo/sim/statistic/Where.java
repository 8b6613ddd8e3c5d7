// Stand-in for the statistics SDK's Where: the pages from which a search page is visited.
package com.ixbevo.sim.statistic;

public enum Where {
    index, classify, myGame
}
