package com.rockerhieu.emojicon.emoji;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.emoji.Nature category (no jar is
 * available): the animals of Unicode's Miscellaneous Symbols and Pictographs block.
 */
public class Nature {

    public static final Emojicon[] DATA = Emojicon.fromRange(0x1F400, 0x1F43F);
}
