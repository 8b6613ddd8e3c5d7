package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * Answer of the battle page's module list (getFightAppData): its blocks, the first of which names
 * the collection the page shows and carries that collection's first page.
 */
public class FightAppBean extends ResultMainBean<List<CommonListDataBean>> {
}
