/*
 * Holds one like that links a user to a trackable by their ids, and serves both as a Jackson JSON
 * model and as a database entity stored by LikeDao. The annotations map the JSON field names and
 * keep the DAO fields out of JSON. The user and trackable objects are resolved lazily through the
 * attached DaoSession. delete, update and refresh go through the LikeDao set by __setDaoSession,
 * so a like must be attached before those calls.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * Entity mapped to table "likes".
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"myDao", "daoSession", "trackable", "synced", "viewed"})
public class Like extends IChangeObject {

    // The JSON key "_id" reads into and writes from this id.
    @JsonProperty("_id")
    private String id;
    private String createdAtDate;
    private String lastUpdatedDate;
    // Left out of JSON by the class annotation, as viewed is. Both are stored in NOT NULL columns.
    private boolean synced;
    private boolean viewed;
    @JsonProperty("liker_id")
    private String userId;
    @JsonProperty("activity_id")
    private String trackableId;

    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LikeDao myDao;

    private User user;
    // The id the cached user was loaded for. getUser reloads when this is null or differs from
    // userId.
    private String user__resolvedKey;

    private Trackable trackable;
    private String trackable__resolvedKey;


    public Like() {
        // New likes get a random UUID as their text id, since LikeDao keys on this string rather
        // than on a SQLite row id.
        id = UUID.randomUUID().toString();
    }

    public Like(String id) {
        this.id = id;
    }

    public Like(String id, String createdAtDate, String lastUpdatedDate, boolean synced, boolean viewed, String userId, String trackableId) {
        this.id = id;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.synced = synced;
        this.viewed = viewed;
        this.userId = userId;
        this.trackableId = trackableId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. The relation getters, delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getLikeDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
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

    public boolean getViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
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

    // @JsonIgnore keeps serialization from calling this getter, which would query the database and
    // throw on a detached like.
    @JsonIgnore
    public User getUser() {
        String __key = this.userId;
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads outside the lock and only publishes the result and key under it. A user
            // missing from the table gives null.
            User userNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    // Lets a nested "user" object in the JSON set both the user and userId.
    @JsonProperty("user")
    public void setUser(User user) {
        // Refuses null because userId must stay non-null for the NOT NULL user_id column.
        if (user == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            // Marks the new id as resolved, so the next getUser returns this object without a
            // load.
            userId = user.getId();
            user__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Trackable getTrackable() {
        String __key = this.trackableId;
        if (trackable__resolvedKey == null || trackable__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Uses the same lazy scheme as getUser, through TrackableDao.
            Trackable trackableNew = daoSession.getTrackableDao().load(__key);
            synchronized (this) {
                trackable = trackableNew;
            	trackable__resolvedKey = __key;
            }
        }
        return trackable;
    }

    public void setTrackable(Trackable trackable) {
        // Refuses null for the same reason as setUser: trackable_id is NOT NULL.
        if (trackable == null) {
            throw new DaoException("To-one property 'trackableId' has not-null constraint; cannot set to-one to null");
        }
    
        synchronized (this) {
            this.trackable = trackable;
            trackableId = trackable.getId();
            trackable__resolvedKey = trackableId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
