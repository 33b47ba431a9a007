/*
 * Links one user, the performer, to one notification, holding both foreign-key ids and an update
 * time string. It is filled either by Jackson from JSON, where user_id and updated_at are mapped
 * and unknown fields ignored, or by greenDAO through PerformerDao. The to-one getters load the
 * referenced ICNotification or User lazily through the DaoSession and cache it against the key it
 * was loaded for. The setters replace object and key together. __setDaoSession with a non-null
 * session must come before the lazy getters, delete, update or refresh, which otherwise throw
 * DaoException.
 */
package com.raldeto.mobile.ichange.models.notifications;

import de.greenrobot.dao.DaoException;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.User;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Performer {
    /**
     * Transient, so these fields are left out of Java serialization; they are set only through
     * __setDaoSession.
     */
    private transient DaoSession daoSession;
    private transient PerformerDao myDao;

    //cascading to notification
    private String notificationId;
    private ICNotification notification;
    /**
     * Holds the notificationId the cached notification was loaded for. A mismatch with the current
     * id makes getNotification query again.
     */
    private String notification__resolvedKey;

    //cascading to performer
    @JsonProperty("user_id")
    private String performerId;
    private User performer;
    /**
     * Holds the performerId the cached performer was loaded for, and plays the same role for
     * getPerformer.
     */
    private String performer__resolvedKey;

    @JsonProperty("updated_at")
    private String lastUpdatedDate;

    private String username;

    public Performer() {

    }

    public Performer(String notificationId, String performerId, String lastUpdatedDate) {
        this.notificationId = notificationId;
        this.performerId = performerId;
        this.lastUpdatedDate = lastUpdatedDate;
    }


    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getPerformerDao() : null;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getPerformerId() {
        return performerId;
    }

    public void setPerformerId(String performerId) {
        this.performerId = performerId;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    /** To-one relationship, resolved on first access. */
    public ICNotification getNotification() {
        String notificationId = this.notificationId;
        // The comparison uses != on String references, not equals. An id replaced by an equal but
        // distinct String instance therefore also triggers a reload.
        if (notification__resolvedKey == null || notification__resolvedKey != notificationId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ICNotificationDao targetDao = daoSession.getICNotificationDao();
            // The load runs outside the lock. Only the paired assignment is synchronized, so the
            // cached object and its key are always updated together.
            ICNotification notificationNew = targetDao.load(notificationId);
            synchronized (this) {
                notification = notificationNew;
            	notification__resolvedKey = notificationId;
            }
        }
        return notification;
    }

    public void setNotification(ICNotification notification) {
        // Rejects null because notificationId is treated as a required foreign key.
        if (notification == null) {
            throw new DaoException(
                    "To-one property 'notificationId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.notification = notification;
            // Setting the object also rewrites notificationId and marks it resolved, so the next
            // getNotification returns this object without a query.
            notificationId = notification.getId();
            notification__resolvedKey = notificationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getPerformer() {
        String performerId = this.performerId;
        // Same lazy-load rule as getNotification, keyed on performerId and loaded through the
        // UserDao.
        if (performer__resolvedKey == null || performer__resolvedKey != performerId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User performerNew = daoSession.getUserDao().load(performerId);
            synchronized (this) {
                performer = performerNew;
            	performer__resolvedKey = performerId;
            }
        }
        return performer;
    }

    public void setPerformer(User performer) {
        if (performer == null) {
            throw new DaoException(
                    "To-one property 'performerId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.performer = performer;
            // As with setNotification, the foreign key and the resolved key both take the new
            // user's id, so no later query is needed.
            performerId = performer.getId();
            performer__resolvedKey = performerId;
        }
    }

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

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @JsonIgnore
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @JsonIgnore
    public Date getUpdatedAt() {
        // Parses lastUpdatedDate as ISO-8601 on every call. @JsonIgnore keeps this derived value
        // from appearing as an extra JSON property beside updated_at.
        return ISO8601Utils.parse(getLastUpdatedDate());
    }

}
