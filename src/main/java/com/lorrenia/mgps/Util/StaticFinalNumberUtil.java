package com.lorrenia.mgps.Util;

/** Names of the values that screens hand to each other. */
public class StaticFinalNumberUtil {
	/** A server tag picked in a tag filter. */
	public static final String GameType = "gameType";
	/** A stored category picked in a tag filter. */
	public static final String BelongToTag = "belongToTag";
}
