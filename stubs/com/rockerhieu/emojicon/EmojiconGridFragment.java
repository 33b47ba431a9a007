package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stands in for the emoji library's com.rockerhieu.emojicon.EmojiconGridFragment (no jar is
 * available). The project never creates the fragment; it only implements its click listener.
 */
public class EmojiconGridFragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
