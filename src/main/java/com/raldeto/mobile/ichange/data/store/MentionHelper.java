package com.raldeto.mobile.ichange.data.store;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.drafts.TextWithMentions;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.mentions.Mention;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns mentions between their two forms: the text the user writes and sees names a mentioned
 * user as "@" plus the username (a match of R.string.mention_pattern), the stored text as "@" plus
 * the user id.
 */
public class MentionHelper {

    private static MentionHelper instance;

    /**
     * Gives parseMentions the logged in user's database; set by getInstance(application).
     */
    private IChangeMobileApplication application;

    /**
     * Leaves any earlier application binding as it was, or null if there was none.
     */
    public static synchronized MentionHelper getInstance() {
        if (instance == null) {
            instance = new MentionHelper();
        }
        return instance;
    }

    public static synchronized MentionHelper getInstance(IChangeMobileApplication application) {
        // Each call rebinds the shared instance to the given application.
        getInstance().application = application;
        return instance;
    }

    private MentionHelper() {
    }

    /**
     * Replaces each "@username" of a locally stored user with "@" plus the user's id and lists
     * those users once each; unknown names stay as written. The owner's id is put on the mentions
     * by the store when it saves them.
     */
    public TextWithMentions parseMentions(String text, String ownerId) {
        // The pattern is compiled from the resource on every call.
        Pattern pattern = Pattern.compile(AndroidResourceLocator.get().getString(R.string.mention_pattern));
        Matcher matcher = pattern.matcher(text);
        StringBuffer stored = new StringBuffer();
        List<Mention> mentions = new ArrayList<>();
        List<String> mentionedIds = new ArrayList<>();

        while (matcher.find()) {
            // Drops the first character of the match, the "@".
            String username = matcher.group().substring(1);
            // Needs an open database: getDatabase() returns null before openDatabase and after
            // logout.
            User user = application.getDatabase().findUserByName(username);
            if (user != null) {
                // quoteReplacement keeps any "$" or "\" in the id from being read as group
                // references.
                matcher.appendReplacement(stored, Matcher.quoteReplacement("@" + user.getId()));
                // A user mentioned twice, e.g. "@bob hi @bob", has both places replaced but
                // appears in the list only once.
                if (!mentionedIds.contains(user.getId())) {
                    mentionedIds.add(user.getId());
                    // Keeps the username as written in the text.
                    mentions.add(new Mention(null, username, user.getId(), null, null));
                }
            }
        }
        // Copies the text after the last match; with no match, the whole text is copied unchanged.
        matcher.appendTail(stored);

        TextWithMentions result = new TextWithMentions();
        result.setText(stored.toString());
        result.setMentions(mentions);
        return result;
    }

    /**
     * The stored text with each mentioned "@" plus user id shown as "@" plus username.
     */
    public String replaceMentionsWithUsernames(String text, List<Mention> mentions) {
        for (Mention mention : mentions) {
            // Literal replacement of every occurrence; the mention strings are not read as a
            // pattern.
            text = text.replace("@" + mention.getMentionedUserId(), "@" + mention.getMentionedUsername());
        }
        return text;
    }
}
