package com.raldeto.mobile.ichange.ui.util.emoji;

/**
 * Mirrors popup visibility onto the owner's check box. It relies on owner.checkedListener being
 * the listener to put back.
 */
class CheckBoxSync implements ICEmojiSwitchTextEdit.PopupHandler{
	
	final EmojiSwitchTextEdit owner;
	
	CheckBoxSync(EmojiSwitchTextEdit owner) {
		super();
		this.owner = owner;
	}

	// The listener is detached so that syncing the check box does not toggle the popup again.
	@Override
	public void onPopupVisibilityChanged(boolean showing) {
		owner.useEmojiCheckBox.setOnCheckedChangeListener(null);
		owner.useEmojiCheckBox.setChecked(showing);
		owner.useEmojiCheckBox.setOnCheckedChangeListener(owner.checkedListener);
	}
}
