package com.lorrenia.mgps.helper;

/**
 * The server side of a two-player local fight, as MGMultiFightActivity names it; that screen
 * declares one but neither makes nor calls it, so it has no members.
 */
public class MGFightServerManager {
}
