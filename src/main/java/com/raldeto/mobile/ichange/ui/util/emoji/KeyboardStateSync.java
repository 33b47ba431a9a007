/*
 * Keeps the editor's keyboard flag current and ties the popup to the keyboard. The popup reappears
 * when the keyboard shows if it is still requested, and is dismissed when the keyboard hides
 * without clearing the request.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import com.raldeto.mobile.ichange.ui.util.EmojiPopupWindow;

final class KeyboardStateSync implements 
EmojiPopupWindow.PopupStateListener{
	final ICEmojiSwitchTextEdit owner;
	
	KeyboardStateSync(ICEmojiSwitchTextEdit owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onKeyboardShown(int keyboardHeight) {
		owner.keyboardVisible = true;
		if (owner.popupVisible && (! owner.popupWindow.isShowing())) {
			owner.popupWindow.show();
		}
	}

	@Override
	public void onKeyboardHidden() {
		owner.keyboardVisible = false;
		if (owner.popupWindow.isShowing()) {
			owner.popupWindow.dismiss();
		}
	}
}
