package com.raldeto.mobile.ichange.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches an edit text for mentions. Typing "@" asks the listener for a user to mention, unless
 * the text already holds maxLength characters and so has no room for a name; the listener puts
 * the chosen name in. The mentions in the text, the matches of the mention pattern, are shown in
 * bold.
 */
public class MentionHelper implements TextWatcher {

    public interface MentionListener {
        void onMentionRequested();
    }

    /**
     * Marks the bold spans this helper set, so they can be told from other spans and cleared.
     */
    private static class MentionSpan extends StyleSpan {
        MentionSpan() {
            super(Typeface.BOLD);
        }
    }

    private final int maxLength;
    private final MentionListener listener;
    private final Pattern mentionPattern;

    /**
     * Without a length limit.
     */
    public MentionHelper(EditText editText, MentionListener listener, String mentionPattern) {
        // Integer.MAX_VALUE makes the length check always pass.
        this(editText, Integer.MAX_VALUE, listener, mentionPattern);
    }

    public MentionHelper(EditText editText, int maxLength, MentionListener listener, String mentionPattern) {
        this.maxLength = maxLength;
        this.listener = listener;
        this.mentionPattern = Pattern.compile(mentionPattern);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only a single typed "@" asks for a mention; pasted text, deletions and the inserted name do
     * not.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length already counts the new "@": with maxLength 10, an "@" typed as the 10th
        // character asks nothing.
        if (before == 0 && count == 1 && s.charAt(start) == '@' && s.length() < maxLength) {
            listener.onMentionRequested();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spans are rebuilt on every edit, since edits can shift, split or merge old matches. Only
        // MentionSpan is removed, so other bold spans stay.
        for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
            s.removeSpan(span);
        }
        Matcher matcher = mentionPattern.matcher(s);
        while (matcher.find()) {
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the bold span until the
            // next rescan.
            s.setSpan(new MentionSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
