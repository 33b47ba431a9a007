package com.raldeto.mobile.ichange.likes;

import com.raldeto.mobile.ichange.models.Like;

import java.util.List;

/**
 * The likes list is fixed at construction, while the paging values can be set later.
 */
public class LikePage {

    private List<Like> likes;

    public LikePage(List<Like> likes) {
        this.likes = likes;
    }

    public List<Like> getLikes() {
        return this.likes;
    }

    /**
     * Offset and limit stay null until set, so readers must expect null rather than zero.
     */
    private Integer offset = null;
    private Integer limit = null;
    private String cursor;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * The cursor has a setter but no getter, so this class never reads it back.
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }


}
