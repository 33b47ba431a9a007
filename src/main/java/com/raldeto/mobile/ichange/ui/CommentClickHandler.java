package com.raldeto.mobile.ichange.ui;

import android.text.util.Linkify;

import com.raldeto.mobile.ichange.models.mentions.IMentionable;

import java.util.regex.Matcher;

/**
 * Ends a mention link, made from "@" plus a username, with the mentioned user's id, taken from the
 * mentions of the trackable or comment the text belongs to. A username with no mention there
 * keeps the matched text.
 */
public class CommentClickHandler implements Linkify.TransformFilter {

    private final IMentionable mentionable;

    public CommentClickHandler(IMentionable trackableOrComment) {
        this.mentionable = trackableOrComment;
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        // substring(1) drops the leading "@", so "@sam" is looked up as "sam"; an empty match
        // would throw here.
        String userId = mentionable.getMentionableUserId(url.substring(1));
        return userId != null ? userId : url;
    }
}
