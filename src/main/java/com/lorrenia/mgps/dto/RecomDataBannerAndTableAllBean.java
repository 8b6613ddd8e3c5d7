package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * Answer of the recommend feed's first page call: banner, tiles and the first sections.
 */
public class RecomDataBannerAndTableAllBean extends ResultMainBean<List<RecomDataBannerAndTablebean>> {
}
