package com.rockerhieu.emojicon.emoji;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.emoji.People category (no jar is
 * available): faces from Unicode's Emoticons block.
 */
public class People {

    public static final Emojicon[] DATA = Emojicon.fromRange(0x1F600, 0x1F64F);
}
