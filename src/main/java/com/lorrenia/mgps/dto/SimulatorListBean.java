package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * Answer of the emulator page's list call: sections of games.
 */
public class SimulatorListBean extends ResultMainBean<List<SimulatorListDataBean>> {
}
