/*
 * Text field with an emoji popup whose visibility follows both a requested flag and the soft
 * keyboard's state. setPopupVisible records the request; the popup is shown at once, or only after
 * the keyboard appears when it must first be raised. KeyboardStateSync receives keyboard show and
 * hide events from the popup window and shows or dismisses the popup to match. Emoji clicks,
 * backspace and focus loss are handled by listeners that share this object's fields.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.util.EmojiPopupWindow;

public class ICEmojiSwitchTextEdit extends LinearLayout {

	Context context;
	
	EditText descriptionEditText;
	
	EmojiPopupWindow popupWindow;
	
	public EditText getDescriptionEditText() {
		return descriptionEditText;
	}

	/**
	 * Set by KeyboardStateSync and starts false, so the first animated request raises the
	 * keyboard.
	 */
	boolean keyboardVisible;
	/**
	 * Requested visibility, kept even while the popup is dismissed because the keyboard hid.
	 */
	boolean popupVisible = false;
	
	public interface PopupHandler{
		void onPopupVisibilityChanged(boolean visible);
	}
	
	private PopupHandler popupHandler;
	
	public void setPopupHandler(PopupHandler popupHandler) {
		this.popupHandler = popupHandler;
	}
	
	/**
	 * Brings the window in line with popupVisible, then notifies the handler even when nothing
	 * changed.
	 */
	private void updatePopup() {
		if (popupVisible) {
			if (! popupWindow.isShowing()) {
				popupWindow.show();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		if (popupHandler != null) {
			popupHandler.onPopupVisibilityChanged(popupVisible);
		}
	}

	// When the keyboard is not up yet, it is requested first; the popup then follows the keyboard state.
	public void setPopupVisible(boolean visible, boolean animate) {
		this.popupVisible = visible;
		if (animate && !keyboardVisible) {
			descriptionEditText.post(new ShowKeyboardTask(this));
		} else {
			updatePopup();
		}
	}

	public ICEmojiSwitchTextEdit(Context context) {
		this(context, null);
	}

	public ICEmojiSwitchTextEdit(Context cx, AttributeSet attributeSet) {
		super(cx, attributeSet);
		
		LayoutInflater layoutInflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.ic_emoji_switch_text_edit, this);
		
		keyboardVisible = false;
		
		descriptionEditText = (EditText) view.findViewById(R.id.trackable_description_fragment_editText);
		
		popupWindow = new EmojiPopupWindow(view, cx);
		
		context = cx;
		
		popupWindow.initialize();
		
		popupWindow.setOnEmojiconClickedListener(new EditInsertListener(this));
		
		popupWindow.setPopupStateListener(new KeyboardStateSync(this));
		
		popupWindow.setButtonListener(new BackspaceListener(this));
		
		descriptionEditText.setOnFocusChangeListener(new FocusChangeListener(this));

	}
}
