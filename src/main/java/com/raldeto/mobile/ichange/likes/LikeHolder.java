/*
 * Wraps a single Like passed to the constructor and returns that same reference from getLike.
 */
package com.raldeto.mobile.ichange.likes;

import com.raldeto.mobile.ichange.models.Like;

public class LikeHolder {
    public LikeHolder(Like like) {
        this.like = like;
    }

    public Like getLike() {
        return like;
    }

    private Like like;
}
