/*
 * Hides the emoji popup at once, without raising the keyboard, whenever the description field
 * loses focus; gaining focus changes nothing.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener{
	final ICEmojiSwitchTextEdit editor;
	
	
	FocusChangeListener(ICEmojiSwitchTextEdit editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			editor.setPopupVisible(false, false);
		}
	}
}
