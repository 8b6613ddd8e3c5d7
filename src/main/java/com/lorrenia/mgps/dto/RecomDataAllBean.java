package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * Answer of the recommend feed's page call: the sections of one page.
 */
public class RecomDataAllBean extends ResultMainBean<List<RecomDatabean>> {
}
