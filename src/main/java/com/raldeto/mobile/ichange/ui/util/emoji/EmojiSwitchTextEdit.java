/*
 * Compound view that pairs an emoji check box with the inner emoji editor and keeps the two in
 * step. Checking the box shows or hides the emoji popup through CheckedChangeListener. Popup
 * changes reported by the editor set the box back through CheckBoxSync.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldeto.mobile.ichange.R;

public class EmojiSwitchTextEdit extends LinearLayout {

	CheckBox useEmojiCheckBox;
	ICEmojiSwitchTextEdit switchTextEdit;
	
	private Context context;
	
	/**
	 * Kept in a field so CheckBoxSync can detach and reattach this same listener while it sets the
	 * box.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener;

	public EmojiSwitchTextEdit(Context context) {
		this(context, null);
	}

	public EmojiSwitchTextEdit(Context cx, AttributeSet attributeSet) {
		super(cx, attributeSet);
		
		LayoutInflater layoutInflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.emoji_switch_text_edit, this);
		
		switchTextEdit = (ICEmojiSwitchTextEdit) view.findViewById(R.id.ic_emoji_switch_text_edit);
		useEmojiCheckBox = (CheckBox) view.findViewById(R.id.use_emoji);
		
        context = cx;
		
        checkedListener = new CheckedChangeListener(this); 
		useEmojiCheckBox.setOnCheckedChangeListener(checkedListener);
		
		switchTextEdit.setPopupHandler(new CheckBoxSync(this));

	}
	
	public EditText getDescriptionEditText() {
		return switchTextEdit.getDescriptionEditText();
	}
}
