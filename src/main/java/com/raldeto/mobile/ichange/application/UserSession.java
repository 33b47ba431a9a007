package com.raldeto.mobile.ichange.application;

import android.content.Context;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.User;

/**
 * What the app knows of the logged in user: the access token, the user and where the user's
 * images are served from. The base and share URLs are settings (string resources).
 */
public class UserSession {

    /**
     * Static, yet every UserSession constructor overwrites these values; they stay null until the
     * first session is built.
     */
    private static String baseUrl;
    private static String shareUrl;

    private String token;
    private User currentUser;
    private String imagesPath;

    /**
     * The token, user and images path all start null.
     */
    public UserSession(Context context) {
        baseUrl = context.getString(R.string.base_url);
        shareUrl = context.getString(R.string.share_url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public String getAccessToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        this.currentUser = user;
    }

    public String getImageBaseUrl() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }
}
