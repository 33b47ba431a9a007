/*
 * Connects the emoji popup's backspace button to the owning editor, so a press deletes text in its
 * description field as a typed delete would.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.view.KeyEvent;
import android.view.View;

import com.raldeto.mobile.ichange.ui.util.EmojiPopupWindow;

class BackspaceListener implements EmojiPopupWindow.ButtonListener{
	
	final ICEmojiSwitchTextEdit editor;
	
	
	BackspaceListener(ICEmojiSwitchTextEdit editor) {
		super();
		this.editor = editor;
	}

	// Sends a soft-keyboard delete key press to the edit text.
	@Override
	public void onBackspace(View v) {
		// Only a key-down is sent; times, repeat count and meta state are all zero.
		KeyEvent e = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,  0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		editor.descriptionEditText.dispatchKeyEvent(e);
	}
}
