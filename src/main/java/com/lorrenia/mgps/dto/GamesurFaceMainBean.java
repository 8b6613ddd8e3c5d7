package com.lorrenia.mgps.dto;

/**
 * Answer of the fight page's game call: the game's posts and ads (see GamesurFaceDataBean).
 */
public class GamesurFaceMainBean extends ResultMainBean<GamesurFaceDataBean> {
}
