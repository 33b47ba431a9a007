package com.rockerhieu.emojicon.emoji;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.emoji.Objects category (no jar is
 * available): the objects (money, office things, phones) of Unicode's Miscellaneous Symbols and Pictographs block.
 */
public class Objects {

    public static final Emojicon[] DATA = Emojicon.fromRange(0x1F4B0, 0x1F4FF);
}
