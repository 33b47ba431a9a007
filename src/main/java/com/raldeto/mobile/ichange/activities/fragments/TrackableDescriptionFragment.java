/*
 * Provides the editor for a trackable's text, with a live count of characters left that turns red
 * near the limit, and lets the user insert mentions of other users. The limit defaults to 250
 * characters with a warning at 20 left; a StatusTrackable raises these to 1000 and 200. A mention
 * request starts SelectMentionUserActivity with request code 0, and the chosen user comes back
 * through onActivityResult and is inserted at the cursor.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.mentions.SelectMentionUserActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.MentionHelper;
import com.raldeto.mobile.ichange.ui.util.emoji.EmojiSwitchTextEdit;

public class TrackableDescriptionFragment extends TrackableFragment<Trackable> implements MentionHelper.MentionListener {

    private EmojiSwitchTextEdit descriptionHolder;
    private MentionHelper mentionHelper;
    private String hint;

    private int maxLength = 250;

    private TextView limitTextView;
    private int normalColor;

    private int warningThreshold = 20;

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);

        // Only attribute index 0 is read. If it is missing, hint stays null and onCreateView sets
        // no hint.
        TypedArray a = activity.obtainStyledAttributes(attrs, R.styleable.TrackableDescriptionFragment);

        CharSequence seq = a.getText(0);
        if(seq != null) {
            hint = seq.toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trackable_description_fragment, container, false);
        descriptionHolder = (EmojiSwitchTextEdit) rootView.findViewById(R.id.trackable_description_fragment_editText_holder);

        if(hint != null) {
            descriptionHolder.getDescriptionEditText().setHint(hint);
        }

        // The limits change before the MentionHelper and the counter below are set up, because
        // both read maxLength.
        if(trackable instanceof StatusTrackable) {
            maxLength = 1000;
            warningThreshold = 200;
            descriptionHolder.getDescriptionEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // The text is filled in before the watcher is attached, so loading the existing content
        // does not pass through DescriptionTextWatcher.
        descriptionHolder.getDescriptionEditText().setText(trackable.getClientContent());
        descriptionHolder.getDescriptionEditText().addTextChangedListener(new DescriptionTextWatcher(this));

        // mentions
        mentionHelper = new MentionHelper(descriptionHolder.getDescriptionEditText(), maxLength, this, getString(R.string.mention_pattern));

        // set limit text
        limitTextView = (TextView) rootView.findViewById(R.id.trackable_description_fragment_limit_textView);
        normalColor = limitTextView.getCurrentTextColor();

        // Shows the starting count for the preloaded text: 40 characters against a 250 limit shows
        // 210.
        updateCount(descriptionHolder.getDescriptionEditText().length());
        return rootView;
    }

    /**
     * Shows maxLength minus length and turns red at or below warningThreshold. With 250 and 20,
     * length 230 shows 20 in red, while 229 shows 21 in the normal colour saved in onCreateView.
     * It is package-visible, so other classes in this package can call it.
     */
    final void updateCount(int length) {
        int charLeft = maxLength - length;
        limitTextView.setText(String.valueOf(charLeft));
        int color = normalColor;
        if (charLeft <= warningThreshold) {
            color = Color.RED;
        }
        limitTextView.setTextColor(color);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used in onMentionRequested. Cancelled results are
        // ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String mentionedUser = data.getStringExtra("ichange.MENTIONED_USER");
            descriptionHolder.getDescriptionEditText().getText().insert(
                    Selection.getSelectionStart(descriptionHolder.getDescriptionEditText().getText()),
                    mentionedUser);
        }
    }

    @Override
    public void onMentionRequested() {
        startActivityForResult(new Intent(getActivity(), SelectMentionUserActivity.class), 0);
    }
}
