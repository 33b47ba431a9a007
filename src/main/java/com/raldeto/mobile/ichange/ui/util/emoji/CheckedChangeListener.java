/*
 * Turns check box changes into popup requests on the inner editor, animated so the keyboard is
 * raised first when it is hidden.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

	final EmojiSwitchTextEdit editor;
	
	CheckedChangeListener(EmojiSwitchTextEdit editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		editor.switchTextEdit.setPopupVisible(isChecked, true);
		// Focus is requested only if missing, so the field can take the emoji input.
		if (! editor.switchTextEdit.getDescriptionEditText().hasFocus()) {
			editor.switchTextEdit.getDescriptionEditText().requestFocus();
		}
	}
}
