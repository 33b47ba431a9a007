package com.rockerhieu.emojicon.emoji;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.emoji.Emojicon (no jar is available):
 * one emoji held as its text (a surrogate pair for emoji outside the BMP). Two Emojicons are equal
 * when their text is.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }

    /**
     * Builds a category's emoji from a range of Unicode code points, both ends included.
     */
    static Emojicon[] fromRange(int first, int last) {
        Emojicon[] emojicons = new Emojicon[last - first + 1];
        for (int i = 0; i < emojicons.length; i++) {
            emojicons[i] = new Emojicon(new String(Character.toChars(first + i)));
        }
        return emojicons;
    }
}
