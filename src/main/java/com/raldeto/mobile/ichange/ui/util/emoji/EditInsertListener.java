/*
 * Inserts a clicked emoji into the editor's description field by rebuilding its whole text around
 * the current selection, then restores focus and places the cursor right after the inserted emoji.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

final class EditInsertListener implements EmojiconGridFragment.OnEmojiconClickedListener{
	final ICEmojiSwitchTextEdit editor;
	
	EditInsertListener(ICEmojiSwitchTextEdit editor) {
		super();
		this.editor = editor;
	}

	// Replaces the current selection with the emoji and puts the cursor after it.
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		String originalText = editor.descriptionEditText.getText().toString();
		
		// The cursor lands after prefix plus emoji: for "abcd" with selection 1..3 and a two-char
		// emoji, the text becomes "a" + emoji + "d" and the cursor 1 + 2 = 3.
		int futureCursor = (
				originalText.substring(0, editor.descriptionEditText.getSelectionStart()) 
				+ emojicon.getEmoji()
			).length();
		
		editor.descriptionEditText.setText(
				originalText.substring(0, editor.descriptionEditText.getSelectionStart())
				+ emojicon.getEmoji()
				+ originalText.substring(editor.descriptionEditText.getSelectionEnd()), 
				TextView.BufferType.EDITABLE
			);
		editor.descriptionEditText.requestFocus();
		editor.descriptionEditText.setSelection(futureCursor);
	}
}
