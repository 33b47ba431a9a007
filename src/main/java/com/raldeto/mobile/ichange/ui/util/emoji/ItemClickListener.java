/*
 * Click handler for one adapter row: looks up the emoji at its fixed position and passes it to the
 * adapter's emoji click listener.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final EmojiconAdapter adapter;
	
	final int position;

	ItemClickListener(EmojiconAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.emojiClickListener.onEmojiconClicked(adapter.getItem(position));
	}
}
