/*
 * Posted to the description field to focus it and ask the input method to show the keyboard; the
 * popup then appears through KeyboardStateSync once the keyboard is reported shown.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable{

	final ICEmojiSwitchTextEdit editor;
	
	ShowKeyboardTask(ICEmojiSwitchTextEdit editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.descriptionEditText.requestFocusFromTouch();
		InputMethodManager lManager = (InputMethodManager) editor.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		lManager.showSoftInput(editor.descriptionEditText, 0);
	}
}
