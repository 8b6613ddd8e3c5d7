/*
 * Serializable record describing one game entry: its name and ID, numeric category, board and
 * orientation codes, and text fields for board, category, full name, year and company, alongside
 * integer constants used as codes and indices.
 */
package com.calrarex.newinput;

import java.io.Serializable;

public class RomInfo implements Serializable{
	/**
	 * Category codes run 0 to 5 and board codes reuse the same 0 to 5 range, so a value has
	 * meaning only with the field it belongs to.
	 */
	public static final int ROMS_TYPE_FIGHT=0;
	public static final int ROMS_TYPE_ACTION=1;
	public static final int ROMS_TYPE_SHOOT=2;
	public static final int ROMS_TYPE_SPORT=3;
	public static final int ROMS_TYPE_CASUAL=4;
	public static final int ROMS_TYPE_OTHERS=5;
	public static final int ROMS_BOARD_CPS1=0;
	public static final int ROMS_BOARD_CPS2=1;
	public static final int ROMS_BOARD_CPS3=2;
	public static final int ROMS_BOARD_NEOGEO=3;
	public static final int ROMS_BOARD_PGM=4;
	public static final int ROMS_BOARD_OTHERS=5;
	/**
	 * Orientation values combine as bits: VERTICAL_FLIP, 6, equals VERTICAL (4) ORed with FLIP
	 * (2).
	 */
	public static final int ROMS_ORIENT_VERTICAL=4;
	public static final int ROMS_ORIENT_FLIP=2;
	public static final int ROMS_ORIENT_VERTICAL_FLIP=6;
	public static final int TEXT_DRV_NAME=0;
	public static final int TEXT_DRV_DATE=1;
	public static final int TEXT_DRV_FULL_NAME=2;
	public static final int TEXT_DRV_COMPANY=5;
	public static final int TEXT_DRV_SYSTEM=6;
	public static final int TEXT_TYPE_DRV=0;
	public static final int TEXT_TYPE_CHEAT=1;
	public static final int GAME_TYPE=1;
	public static final int MAX_PLAYER=4;
	public static final int MAX_FIRE_BTN=5;
	public static final int VIDEO_ORIENT=0;
	public static final int DRV_COUNT=3;
	public static final int CHEAT_COUNT=2;
	public static final int IF_SUPPORT=6;
	
	public String name;
	public int catogary;
	public String ID;
	public int board;
	public int orientVertical;
	public int orientFlipped;
	public String sBoard;
	public String sCatogary;
	public String sFullName;
	public String sYear;
	public String sCompany;
}
