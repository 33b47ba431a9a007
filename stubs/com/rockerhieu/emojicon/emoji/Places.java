package com.rockerhieu.emojicon.emoji;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.emoji.Places category (no jar is
 * available): the vehicles and signs of Unicode's Transport and Map Symbols block.
 */
public class Places {

    public static final Emojicon[] DATA = Emojicon.fromRange(0x1F680, 0x1F6C5);
}
