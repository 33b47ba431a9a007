package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Entity mapped to table "friends": a friendship or friend request between the user (userId) and
 * the friend (friendId), with a FriendStatus value as its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"myDao", "daoSession", "synced", "user__resolvedKey", "friend__resolvedKey"})
public class Friend extends IChangeObject implements Comparable<Friend> {

    private String id;
    // The server's JSON uses user_id and friend_id; these annotations map them onto the camel-case
    // fields.
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("friend_id")
    private String friendId;
    private String status;
    private String createdAtDate;
    private boolean viewed;
    private String message;
    /**
     * Held in memory only; the friends table has no column for it.
     */
    private String lastUpdatedDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FriendDao myDao;

    private User user;
    // The userId the cached user was loaded for; getUser loads again when it no longer matches
    // userId.
    private String user__resolvedKey;

    private User friend;
    private String friend__resolvedKey;


    public Friend() {
    }

    // There is no lastUpdatedDate parameter, since that field is not stored.
    public Friend(String id, String userId, String friendId, String status, String createdAtDate, boolean viewed, String message) {
        this.id = id;
        this.userId = userId;
        this.friendId = friendId;
        this.status = status;
        this.createdAtDate = createdAtDate;
        this.viewed = viewed;
        this.message = message;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getFriendDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getCreatedAtDate() {
        return createdAtDate;
    }

    @Override
    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public boolean getViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
        return false;
    }

    @Override
    public void setSynced(boolean synced) {

    }

    /** To-one relationship, resolved on first access. */
    @JsonIgnore
    public User getUser() {
        // userId is read once, so the check, the load and the cached key all use the same value.
        String __key = this.userId;
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; it gives null when no user row has this id, and
            // getUser then returns null.
            User userNew = daoSession.getUserDao().load(__key);
            // User and its key are set together under the lock, so another thread never sees one
            // without the other.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        if (user == null) {
            // Null is rejected because user_id is a NOT NULL column.
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            // The id comes from the given user, so userId, the cache and its key agree without a
            // database load.
            userId = user.getId();
            user__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @JsonIgnore
    public User getFriend() {
        String __key = this.friendId;
        if (friend__resolvedKey == null || friend__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User friendNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                friend = friendNew;
                friend__resolvedKey = __key;
            }
        }
        return friend;
    }

    public void setFriend(User friend) {
        if (friend == null) {
            // Null is rejected because friend_id is a NOT NULL column.
            throw new DaoException("To-one property 'friendId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.friend = friend;
            friendId = friend.getId();
            friend__resolvedKey = friendId;
        }
    }

    /**
     * Friends sort by the friend's u_l, ignoring case, the order the sections of the friend list
     * need. Both friends must be attached or have their friend set.
     */
    @Override
    public int compareTo(Friend another) {
        // Case is ignored, so "alice" sorts before "Bob".
        return getFriend().getU_l().compareToIgnoreCase(another.getFriend().getU_l());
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

    /**
     * The friend's user name, the label lists show for the friend.
     */
    @Override
    public String toString() {
        // This loads the friend, so a detached Friend with no friend set throws DaoException here.
        return getFriend().getUserName();
    }
}
