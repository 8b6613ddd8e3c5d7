/*
 * Integer game category type codes; five categories share one value, so code 31 alone cannot tell
 * GB/GBC, arcade, MD, PSP or SFC apart.
 */
package com.lorrenia.mgps.Util;

/**
 * 游戏分类 type(枚举值：[fc游戏:“35”][GB/GBC:“31”][街机模拟器 “31”][MD模拟器:“31”][PSP模拟器 :“31”][SFC模拟器:“31”[安卓单机游戏:“46”]
 */
public class GameGenresDataBean {

    /**
     * 0x23 is 35 and 0x1f, used by the next five constants, is 31.
     */
    public final static int FcGameGenres = 0x23;

    public final static int GbaGameGenres = 0x1f;

    public final static int JgGameGenres = 0x1f;

    public final static int MdGameGenres = 0x1f;

    public final static int PspGameGenres = 0x1f;

    public final static int SfcGameGenres = 0x1f;

    /**
     * 0x2e is 46.
     */
    public final static int AndroidGameGenres = 0x2e;

}
