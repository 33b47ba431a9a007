/*
 * Holds one comment both as a greenDAO entity and as a Jackson-mapped server object. Plain fields
 * are the stored columns, while user and trackable are loaded lazily through the attached
 * DaoSession by their key ids, and the mention list is queried once by this comment's id. JSON
 * input fills the same state through setters: a nested user also sets userId, and a mentions map
 * replaces the mention list and rebuilds the client content. The client content is a cache derived
 * from content and the mention list, cleared by setContent and rebuilt on the next read.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.data.store.MentionHelper;
import com.raldeto.mobile.ichange.models.mentions.IMentionable;
import com.raldeto.mobile.ichange.models.mentions.Mention;
import com.raldeto.mobile.ichange.models.mentions.MentionList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entity mapped to table "comments": a comment on a trackable. The content holds mentions as user
 * ids; the client content shows them by username.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"daoSession", "synced", "trackableId", "trackable",
        "user__resolvedKey", "trackable__resolvedKey"})
public class Comment extends IChangeObject implements IMentionable {

    // Jackson reads and writes the id under the key _id; the next three ids use snake_case keys
    // the same way.
    @JsonProperty("_id")
    private String id;
    private String content;
    @JsonProperty("commentable_id")
    private String commentableId;
    @JsonProperty("commentable_type")
    private String commentableType;
    @JsonProperty("user_id")
    private String userId;
    // Set only locally: JsonIgnoreProperties lists it, together with synced and the two resolved
    // keys.
    private String trackableId;
    private String createdAtDate;
    private String lastUpdatedDate;
    private boolean synced;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private User user;
    // Id that user was last loaded or set for; while it is null, getUser goes to the DAO.
    private String user__resolvedKey;

    private Trackable trackable;
    private String trackable__resolvedKey;

    // Written and read under mentions_attributes; a server mentions map arrives separately through
    // setMentions.
    @JsonProperty("mentions_attributes")
    private List<Mention> mentionList;

    /**
     * Content with the mentions resolved. It is cleared whenever the content changes and rebuilt
     * on demand.
     */
    @JsonIgnore
    private String clientContent;


    public Comment() {
    }

    // Fills only the stored columns; relations and mentions stay unset and load on first access
    // once a session is set.
    public Comment(String id, String content, String commentableId, String commentableType, String userId,
                   String trackableId, String createdAtDate, String lastUpdatedDate, boolean synced) {
        this.id = id;
        this.content = content;
        this.commentableId = commentableId;
        this.commentableType = commentableType;
        this.userId = userId;
        this.trackableId = trackableId;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.synced = synced;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // Clearing the cached text makes getClientContent rebuild it from the new content.
        this.clientContent = null;
    }

    public String getCommentableId() {
        return commentableId;
    }

    public void setCommentableId(String commentableId) {
        this.commentableId = commentableId;
    }

    public String getCommentableType() {
        return commentableType;
    }

    public void setCommentableType(String commentableType) {
        this.commentableType = commentableType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrackableId() {
        return trackableId;
    }

    public void setTrackableId(String trackableId) {
        this.trackableId = trackableId;
    }

    @Override
    public String getCreatedAtDate() {
        return createdAtDate;
    }

    @Override
    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    @Override
    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    @Override
    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    @Override
    public boolean getSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /** To-one relationship, resolved on first access. */
    @JsonIgnore
    public User getUser() {
        String __key = this.userId;
        // Loads when nothing is resolved yet or when userId is not the very same String object as
        // the resolved key; != compares references, so an equal but distinct id string also causes
        // a reload.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                // Only a resolved user can be read without a session; e.g. after setUser(null) the
                // key is null, so the next getUser needs one.
                throw new DaoException("Entity is detached from DAO context");
            }
            User userNew = daoSession.getUserDao().load(__key);
            // The load runs outside the lock; the lock only keeps user and its key changing
            // together.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    // The server sends the commenter as a nested user, which also sets userId.
    @JsonProperty("user")
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // Taking the id from the user keeps userId and the resolved key equal, so getUser
            // returns this object without touching the DAO.
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Trackable getTrackable() {
        String __key = this.trackableId;
        // Same rule as getUser: trackableId is compared by reference with the last resolved key.
        if (trackable__resolvedKey == null || trackable__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Trackable trackableNew = daoSession.getTrackableDao().load(__key);
            synchronized (this) {
                trackable = trackableNew;
                trackable__resolvedKey = __key;
            }
        }
        return trackable;
    }

    public void setTrackable(Trackable trackable) {
        synchronized (this) {
            this.trackable = trackable;
            trackableId = trackable == null ? null : trackable.getId();
            trackable__resolvedKey = trackableId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). A detached comment gets a
     * stored empty list instead, so this never returns null.
     */
    public List<Mention> getMentionList() {
        if (mentionList == null) {
            if (daoSession == null) {
                // The empty list is stored, so later calls skip the query even once a session is
                // set, unless setMentionList(null) clears it.
                return getMentions();
            }
            List<Mention> mentionListNew = daoSession.getMentionDao()._queryComment_MentionList(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list meanwhile, that
                // list is kept and this query result is dropped.
                if (mentionList == null) {
                    mentionList = mentionListNew;
                }
            }
        }
        return mentionList;
    }

    // Does not clear clientContent, so the cached text keeps the old mention names until
    // initializeClientContent runs again.
    public void setMentionList(List<Mention> mentionList) {
        this.mentionList = mentionList;
    }

    @JsonIgnore
    private List<Mention> getMentions() {
        if (this.mentionList == null) {
            this.mentionList = new ArrayList<>();
        }
        return this.mentionList;
    }

    /**
     * Reads the server's username to user id map, as Trackable.setMentions does. An empty map
     * keeps the mentions already held.
     */
    @JsonProperty("mentions")
    public void setMentions(MentionList mentions) {
        // mentions itself must be non-null; only its map may be null or empty.
        Map<String, String> mentionMap = mentions.getMentions();
        List<Mention> newMentionList = new ArrayList<>();

        if (mentionMap != null && mentionMap.size() != 0) {
            for (Map.Entry<String, String> entry : mentionMap.entrySet()) {
                // Each entry becomes a Mention linked to getId() as it is at this moment, which is
                // null if the id has not been set yet.
                newMentionList.add(new Mention(null, entry.getKey(), entry.getValue(), null, this.getId()));
            }
            this.setMentionList(newMentionList);
        }

        // Runs even when the map is empty, so the text is rebuilt from whatever mentions are held;
        // with no content yet it does nothing.
        initializeClientContent();
    }

    @JsonIgnore
    @Override
    public String getMentionableUserId(String username) {
        // Linear scan, first match wins; username and each mention's username must be non-null,
        // since compareTo is called on one with the other.
        for (Mention item : getMentionList()) {
            if (item.getMentionedUsername().compareTo(username) == 0)
                return item.getMentionedUserId();
        }
        return null;
    }

    @JsonIgnore
    @Override
    public String getMentionableUsername(String userId) {
        for (Mention item : getMentionList()) {
            // Same scan by user id; userId and each mention's user id must be non-null.
            if (item.getMentionedUserId().compareTo(userId) == 0)
                return item.getMentionedUsername();
        }
        return null;
    }

    @JsonIgnore
    @Override
    public String getClientContent() {
        if (clientContent == null) {
            initializeClientContent();
        }
        return clientContent;
    }

    @Override
    public void initializeClientContent() {
        // Empty content leaves clientContent null, so getClientContent tries again on every call.
        if (!TextUtils.isEmpty(getContent())) {
            setClientContent(MentionHelper.getInstance().replaceMentionsWithUsernames(getContent(), getMentionList()));
        }
    }

    @Override
    public void setClientContent(String clientContent) {
        this.clientContent = clientContent;
    }

}
