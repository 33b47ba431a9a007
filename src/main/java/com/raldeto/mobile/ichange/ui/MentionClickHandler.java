package com.raldeto.mobile.ichange.ui;

import android.text.util.Linkify;

import com.raldeto.mobile.ichange.data.store.IChangeDataStore;

/**
 * Makes a mention, "@" plus a username, into a link only when the local database knows that user,
 * so that a link leads to a profile that can be shown.
 */
public class MentionClickHandler implements Linkify.MatchFilter {

    private final IChangeDataStore dataStore;

    public MentionClickHandler(IChangeDataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public boolean acceptMatch(CharSequence s, int start, int end) {
        // start + 1 skips the "@": for "@sam" at 0..4 the lookup is "sam". This is one database
        // lookup per match.
        return dataStore.findUserByName(s.subSequence(start + 1, end).toString()) != null;
    }
}
