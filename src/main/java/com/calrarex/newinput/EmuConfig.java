/*
 * Defines gamepad bit masks that combine with bitwise OR into one int of pressed buttons, and
 * builds the diagonals from two direction bits.
 */
package com.calrarex.newinput;

public class EmuConfig {

    static public final int GAMEPAD_TURBO = 1;
    static public final int GAMEPAD_AB = 3;

    static public final int A = 0x0001;
    static public final int B = 0x0100;
    static public final int X = 0x0002;
    static public final int Y = 0x0200;
    static public final int L1 = 0x0400;
    static public final int R1 = 0x0800;

    /**
     * The turbo masks reuse the bit values of B and Y, so what a set bit means depends on which
     * group of constants the reader checks.
     */
    static public final int A_TURBO = 0x0100;
    static public final int X_TURBO = 0x0200;
    
    static public final int SELECT = 0x0004;
    static public final int START = 0x0008;
    
    static public final int UP = 0x0010;
    static public final int DOWN = 0x0020;
    static public final int LEFT = 0x0040;
    static public final int RIGHT = 0x0080;
    
    /**
     * For example, UP_RIGHT is 0x0010 | 0x0080 = 0x0090.
     */
    static public final int UP_RIGHT = UP | RIGHT;
    static public final int UP_LEFT = UP | LEFT;
    static public final int DOWN_RIGHT = DOWN | RIGHT;
    static public final int DOWN_LEFT = DOWN | LEFT;
    
    static public final int VALUE_RESET = 0x1000;
    static public final int VALUE_DIAG = 0x2000;
    static public final int VALUE_SERVICE = 0x4000;
    static public final int VALUE_DIP = 0x8000;

    /**
     * EXT1 to EXT4 are aliases for the four high bits, 0x1000 to 0x8000.
     */
    static public final int EXT1 = VALUE_RESET;
    static public final int EXT2 = VALUE_DIAG;
    static public final int EXT3 = VALUE_SERVICE;
    static public final int EXT4 = VALUE_DIP;
}
