package com.rockerhieu.emojicon.emoji;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.emoji.Symbols category (no jar is
 * available): the arrows, buttons and shapes of Unicode's Miscellaneous Symbols and Pictographs block.
 */
public class Symbols {

    public static final Emojicon[] DATA = Emojicon.fromRange(0x1F500, 0x1F53D);
}
