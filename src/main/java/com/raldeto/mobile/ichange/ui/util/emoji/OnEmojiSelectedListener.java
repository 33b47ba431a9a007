/*
 * Callback for an emoji picked in a grid page, given the grid's context.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;

import com.rockerhieu.emojicon.emoji.Emojicon;

public interface OnEmojiSelectedListener {
    public void onEmojiSelected(Context context, Emojicon emojicon);
}
