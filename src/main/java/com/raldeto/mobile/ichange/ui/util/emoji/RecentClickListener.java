/*
 * Click handler for the recent-emoji page: forwards the emoji only to the popup window's click
 * listener, if set, and unlike GridClickListener calls no selection listener.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

class RecentClickListener implements EmojiconGridFragment.OnEmojiconClickedListener{
	
	final RecentGridController owner;

	RecentClickListener(RecentGridController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		if (owner.popupWindow.getOnEmojiconClickedListener() != null) {
			owner.popupWindow.getOnEmojiconClickedListener().onEmojiconClicked(emojicon);
		}
	}
}
