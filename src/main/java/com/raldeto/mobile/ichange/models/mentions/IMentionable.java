package com.raldeto.mobile.ichange.models.mentions;

/**
 * Content that can mention users: the stored text holds user ids, and the client content shows
 * the mentions by username.
 */
public interface IMentionable {

    /** User id of the mention with this username, or null when there is none. */
    String getMentionableUserId(String username);

    /** Username of the mention with this user id, or null when there is none. */
    String getMentionableUsername(String userId);

    /** Text with the mentions shown by username. */
    String getClientContent();

    /** Rebuilds the client content from the stored text and the mentions. */
    void initializeClientContent();

    /**
     * Replaces the text with mentions shown by username; a later initializeClientContent call
     * rebuilds it and overwrites this value.
     */
    void setClientContent(String clientContent);
}
