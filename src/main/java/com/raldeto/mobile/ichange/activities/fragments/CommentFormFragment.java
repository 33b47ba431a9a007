/*
 * Hosts the comment entry box, using the editable text inside an emoji switch widget and a
 * MentionHelper bound to that text with the mention pattern. When the helper calls
 * onMentionRequested, the mention picker activity starts with request code 0, and onActivityResult
 * appends the returned string to the text. Focus, click, submit, text change and emoticon toggle
 * events go to separate listener objects, each given this fragment.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.mentions.SelectMentionUserActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.MentionHelper;
import com.raldeto.mobile.ichange.ui.util.emoji.ICEmojiSwitchTextEdit;

/**
 * Fragment to display the form used to enter and submit new comments.
 * 
 * 
 */
public class CommentFormFragment extends TrackableFragment<Trackable> implements
		MentionHelper.MentionListener {
	private TextView emoticonToggle;
	private ICEmojiSwitchTextEdit emojiSwitch;
	/**
	 * Limits the box's height to six lines of text.
	 */
	private final int maxLines = 6;
	EditText editText;
	/**
	 * Tracks whether the emoji popup is shown; toggleEmoji flips it and hands it to emojiSwitch.
	 */
	private boolean emojiVisible = false;
	private MentionHelper mentionHelper;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View formFragment = inflater.inflate(
				R.layout.comment_form_fragment, container, false);
		
		// initialize emoji switch 
		emojiSwitch = (ICEmojiSwitchTextEdit) formFragment.findViewById(R.id.cmt_2_contentComment_editText);
		// The helper watches the same EditText that editText is set to below.
		mentionHelper = new MentionHelper(emojiSwitch.getDescriptionEditText(), this,
										  getString(R.string.mention_pattern));

		// setup comment form
		editText = emojiSwitch.getDescriptionEditText();

		editText.setBackgroundResource(R.color.transparent_color);
		editText.setHint(getActivity().getString(R.string.ftr_2_comment_hint));
		editText.setMaxLines(maxLines);

		editText.setOnFocusChangeListener(new CommentFormFocusListener(this));

		editText.setOnClickListener(new CommentFormClickListener(this));
		
		// post comment button
		final TextView postCommentView = (TextView) formFragment
				.findViewById(R.id.cmt_2_postComment_textView);
		postCommentView.setOnClickListener(new CommentFormSubmitListener(this));

		editText.addTextChangedListener(new CommentTextWatcher(this, postCommentView));

		emoticonToggle = (TextView) formFragment.findViewById(R.id.cmt_2_emoticonToggleIcon);
		emoticonToggle.setOnClickListener(new CommentFormCancelListener(this));
		return formFragment;
	}

	final void clearInput() {
		editText.setText("");
		// Refocusing leaves the box ready for the next comment once the text is cleared.
		editText.requestFocus();
	}

	final void toggleEmoji() {

		emojiVisible = !emojiVisible;

		if(emojiVisible) {
			emoticonToggle.setTextColor(getResources().getColor(R.color.emoji_button_on));
			emoticonToggle.setText(getString(R.string.fig_1_smiley_toggle_on_icon));
		}
		else {
			emoticonToggle.setTextColor(getResources().getColor(R.color.black));
			emoticonToggle.setText(getString(R.string.fig_1_smiley_toggle_off_icon));
		}

		// The popup follows the same flag as the icon colour and glyph, so the two stay in step.
		emojiSwitch.setPopupVisible(emojiVisible, true);
	}

	final void showKeyboardDelayed() {
		// The runnable runs 500 ms later on the looper of the calling thread.
		new Handler().postDelayed(new CommentFormPostRunnable(this), 500);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (requestCode == 0) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // Request code 0 is the one onMentionRequested uses; the string is appended at the
                // end of the text, not at the cursor.
                String result = data.getStringExtra("ichange.MENTIONED_USER");
				editText.getText().append(result);
			}
		}
	}

	@Override
	public void onMentionRequested() {
		Intent mentionsIntent = new Intent(getActivity(),
										   SelectMentionUserActivity.class);
        startActivityForResult(mentionsIntent, 0);
	}
}
