/*
 * Copies the given likes, in their original order, into a new list of this type.
 */
package com.raldeto.mobile.ichange.models;

import java.util.ArrayList;
import java.util.List;

public class LikeList extends ArrayList<Like> {

    public LikeList(List<Like> likes) {
        super();
        for (Like like : likes) {
            this.add(like);
        }
    }
}
