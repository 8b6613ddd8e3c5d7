package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * Answer of the emulator page's call: its sections.
 */
public class SimulatorBean extends ResultMainBean<List<SimulatorDataBean>> {
}
