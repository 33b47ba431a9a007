/*
 * Forwards a tapped emoji from a grid page first to the popup window's click listener, if set,
 * then to the page's selection listener, if set, with the grid's context.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

class GridClickListener implements EmojiconGridFragment.OnEmojiconClickedListener{
	
	final EmojiGridController owner;

	GridClickListener(EmojiGridController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		if (owner.popupWindow.getOnEmojiconClickedListener() != null) {
			owner.popupWindow.getOnEmojiconClickedListener().onEmojiconClicked(emojicon);
		}
		if (owner.listener!=null)
			owner.listener.onEmojiSelected(owner.rootView.getContext(), emojicon);
	}
}
