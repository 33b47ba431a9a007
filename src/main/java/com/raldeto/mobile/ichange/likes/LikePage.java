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
     * Total count and page count stay null until set, so readers must expect null rather than zero.
     */
    private Integer totalCount = null;
    private Integer pageCount = null;
    private String trackableId;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * The trackable id has a setter but no getter, so this class never reads it back.
     */
    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }


}
