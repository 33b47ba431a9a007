/*
 * Holds one Like given at construction, with a getter and no setter, so callers cannot replace it.
 */
package com.raldeto.mobile.ichange.likes;

import com.raldeto.mobile.ichange.models.Like;

public class LikeItem {
    private Like like;

    public LikeItem(Like like) {
        this.like = like;
    }

    public Like getLike() {
        return like;
    }


}
