/*
 * Holds one notification as a Jackson-deserialized model and as a greenDAO-style entity, then
 * turns its fields into a display message and an icon resource id. After __setDaoSession attaches
 * a session, the related users and trackables load lazily from the foreign-key id fields, and the
 * *__resolvedKey fields record which id each cached object was loaded for. getMessage picks a
 * localized string from the notification type, the notifiable type, how the receiver relates to
 * the notifiable's owner and author, and totalPerformers. Performers come either from JSON through
 * setPerformers or from a query in getPerformers.
 */
package com.raldeto.mobile.ichange.models.notifications;

import de.greenrobot.dao.DaoException;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.data.store.DateFormatHelper;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.IChangeObject;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The listed names are skipped when Jackson reads or writes this object, and ignoreUnknown lets
 * unrecognized JSON keys through without failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {"myDao", "daoSession", "receiver", "receiver__resolvedKey", "trackable", "trackable__resolvedKey", "notifiableOwner", "notifiableOwner__resolvedKey", "synced", "resourceLocator", "timeHelper"})
public class ICNotification extends IChangeObject implements INotification, Comparable {

    @JsonProperty("_id")
    private String id;
    private boolean viewed;
    // Boxed, so it can be null; getMessage tests it with Boolean.TRUE.equals, so null counts the
    // same as false.
    private Boolean mentioned;
    // Local-only flag kept out of JSON; it is read and written through the overridden
    // getSynced/setSynced.
    @JsonIgnore
    private boolean synced;
    @JsonProperty("created_at")
    private String createdAtDate;
    @JsonProperty("updated_at")
    private String lastUpdatedDate;
    @JsonProperty("_type")
    private String type;
    @JsonProperty("notifiable_type")
    private String notifiableType;
    @JsonProperty("receiver_id")
    private String receiverId;
    private String status;

    // Not filled by Jackson, so it must be set some other way before getMessage runs a like or
    // comment branch, because the == 1 and == 2 tests unbox it.
    @JsonIgnore
    private Integer totalPerformers;

    @JsonProperty("notifiable_id")
    private String notifiableId;
    // These four have no field-level JSON name; the setters below carry the snake_case keys.
    private String notifiableOwnerId;
    private String notifiableOwnerUsername;
    private String notifiableAuthorId;
    private String notifiableAuthorUsername;
    @JsonProperty("notifiable_activity_id")
    private String notifiableActivityId;
    @JsonProperty("notifiable_activity_type")
    private String notifiableActivityType;

    // Each holds the foreign-key value its cached relation was loaded for; null means not yet
    // resolved, so a null id is looked up again on every get.
    private String receiver__resolvedKey;
    private String notifiableActivity__resolvedKey;
    private String notifiableAuthor__resolvedKey;
    private String notifiableOwner__resolvedKey;
    private String trackable__resolvedKey;

    // Transient, so Java serialization drops the session, and the entity has to be attached again
    // through __setDaoSession.
    private transient DaoSession daoSession;
    private transient ICNotificationDao myDao;

    // Lazily loaded caches for the id fields; each setter keeps the object, its id and its
    // resolved key consistent.
    private Trackable notifiableActivity;
    private User notifiableAuthor;
    private User notifiableOwner;
    private Trackable trackable;
    private User receiver;

    // Filled from JSON "main_performer" and kept only in memory; nothing here loads or stores it
    // through the DAO.
    @JsonProperty("main_performer")
    private User mainPerformer;

    // Null means "not loaded yet": getPerformers queries when null, while setPerformers always
    // leaves a non-null list.
    private List<Performer> performers;

    // Used by Jackson and the DAO layer; every field starts at its default, so relations stay
    // detached until __setDaoSession.
    public ICNotification() {
    }

    public ICNotification(String id) {
        this.id = id;
    }

    // Sets all scalar fields in a single call; the relation objects, performers and mainPerformer
    // stay unset and resolve later.
    public ICNotification(String id, boolean viewed, Boolean mentioned, boolean synced, String createdAtDate, String lastUpdatedDate, Integer totalPerformers, String type, String notifiableType, String receiverId, String status, String notifiableId, String notifiableOwnerId, String notifiableOwnerUsername, String notifiableAuthorId, String notifiableAuthorUsername, String notifiableActivityId, String notifiableActivityType) {
        this.id = id;
        this.viewed = viewed;
        this.mentioned = mentioned;
        this.synced = synced;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.totalPerformers = totalPerformers;
        this.type = type;
        this.notifiableType = notifiableType;
        this.receiverId = receiverId;
        this.status = status;
        this.notifiableId = notifiableId;
        this.notifiableOwnerId = notifiableOwnerId;
        this.notifiableOwnerUsername = notifiableOwnerUsername;
        this.notifiableAuthorId = notifiableAuthorId;
        this.notifiableAuthorUsername = notifiableAuthorUsername;
        this.notifiableActivityId = notifiableActivityId;
        this.notifiableActivityType = notifiableActivityType;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete/update/refresh and
        // the throwing getters raise DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getICNotificationDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public boolean getViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public Boolean getMentioned() {
        return mentioned;
    }

    public void setMentioned(Boolean mentioned) {
        this.mentioned = mentioned;
    }

    @Override
    public boolean getSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @Override
    @JsonIgnore
    public String getCreatedAtDate() {
        return createdAtDate;
    }

    @Override
    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    @Override
    @JsonIgnore
    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    @Override
    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public Integer getTotalPerformers() {
        return totalPerformers;
    }

    public void setTotalPerformers(Integer totalPerformers) {
        this.totalPerformers = totalPerformers;
    }

    @JsonIgnore
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonIgnore
    public String getNotifiableType() {
        return notifiableType;
    }

    public void setNotifiableType(String notifiableType) {
        this.notifiableType = notifiableType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @JsonIgnore
    public String getNotifiableId() {
        return notifiableId;
    }

    public void setNotifiableId(String notifiableId) {
        this.notifiableId = notifiableId;
    }

    @JsonIgnore
    public String getNotifiableOwnerId() {
        return notifiableOwnerId;
    }

    // The JSON key lives on the setter while the getter is @JsonIgnore, so this value is read from
    // JSON but left out when the object is written.
    @JsonProperty("notifiable_owner_id")
    public void setNotifiableOwnerId(String notifiableOwnerId) {
        this.notifiableOwnerId = notifiableOwnerId;
    }

    @JsonProperty("notifiable_owner_username")
    public void setNotifiableOwnerUsername(String notifiableOwnerUsername) {
        this.notifiableOwnerUsername = notifiableOwnerUsername;
    }

    @JsonIgnore
    public String getNotifiableAuthorId() {
        return notifiableAuthorId;
    }

    @JsonProperty("notifiable_author_id")
    public void setNotifiableAuthorId(String notifiableAuthorId) {
        this.notifiableAuthorId = notifiableAuthorId;
    }

    @JsonProperty("notifiable_author_username")
    public void setNotifiableAuthorUsername(String notifiableAuthorUsername) {
        this.notifiableAuthorUsername = notifiableAuthorUsername;
    }

    public String getNotifiableActivityId() {
        return notifiableActivityId;
    }

    public void setNotifiableActivityId(String notifiableActivityId) {
        this.notifiableActivityId = notifiableActivityId;
    }

    public String getNotifiableActivityType() {
        return notifiableActivityType;
    }

    public void setNotifiableActivityType(String notifiableActivityType) {
        this.notifiableActivityType = notifiableActivityType;
    }

    /** To-one relationship, resolved on first access. */
    public User getReceiver() {
        // The key is read once into a local, so the load and the cached resolved key both use the
        // same value even if receiverId changes meanwhile.
        String __key = this.receiverId;
        // Compared by reference, not equals: assigning an equal but distinct String to receiverId
        // triggers one more load, after which the new instance is cached.
        if (receiver__resolvedKey == null || receiver__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the assignment of the object and its key is
            // synchronized, so the two stay paired.
            User receiverNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                receiver = receiverNew;
                receiver__resolvedKey = __key;
            }
        }
        return receiver;
    }

    public void setReceiver(User receiver) {
        // Unlike the other to-one setters, null is rejected here because receiverId is treated as
        // required.
        if (receiver == null) {
            throw new DaoException("To-one property 'receiverId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.receiver = receiver;
            receiverId = receiver.getId();
            receiver__resolvedKey = receiverId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Trackable getTrackable() {
        // The trackable relation is keyed by notifiableId, so setTrackable overwrites notifiableId
        // as well.
        String __key = this.notifiableId;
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

    // Null clears notifiableId and the resolved key together, so a later getTrackable looks up a
    // null key again.
    public void setTrackable(Trackable trackable) {
        synchronized (this) {
            this.trackable = trackable;
            notifiableId = trackable == null ? null : trackable.getId();
            trackable__resolvedKey = notifiableId;
        }
    }

    public User getNotifiableOwner() {
        String __key = this.notifiableOwnerId;
        if (notifiableOwner__resolvedKey == null || notifiableOwner__resolvedKey != __key) {
            // Unlike getReceiver, a detached entity returns null here rather than throwing;
            // getNotifiableOwnerUsername relies on this to fall back to "".
            if (daoSession == null) {
                return null;
            }
            User notifiableOwnerNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                notifiableOwner = notifiableOwnerNew;
                notifiableOwner__resolvedKey = __key;
            }
        }
        return notifiableOwner;
    }

    public void setNotifiableOwner(User notifiableOwner) {
        synchronized (this) {
            this.notifiableOwner = notifiableOwner;
            notifiableOwnerId = notifiableOwner == null ? null : notifiableOwner.getId();
            notifiableOwner__resolvedKey = notifiableOwnerId;
        }
    }

    public User getNotifiableAuthor() {
        String __key = this.notifiableAuthorId;
        if (notifiableAuthor__resolvedKey == null || notifiableAuthor__resolvedKey != __key) {
            // Returns null when detached, for the same username fallback as the owner relation.
            if (daoSession == null) {
                return null;
            }
            User notifiableAuthorNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                notifiableAuthor = notifiableAuthorNew;
                notifiableAuthor__resolvedKey = __key;
            }
        }
        return notifiableAuthor;
    }

    public void setNotifiableAuthor(User notifiableAuthor) {
        synchronized (this) {
            this.notifiableAuthor = notifiableAuthor;
            notifiableAuthorId = notifiableAuthor == null ? null : notifiableAuthor.getId();
            notifiableAuthor__resolvedKey = notifiableAuthorId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Trackable getNotifiableActivity() {
        // Throws when detached, like getReceiver and getTrackable, unlike the owner and author
        // getters.
        String __key = this.notifiableActivityId;
        if (notifiableActivity__resolvedKey == null || notifiableActivity__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Trackable notifiableActivityNew = daoSession.getTrackableDao().load(__key);
            synchronized (this) {
                notifiableActivity = notifiableActivityNew;
                notifiableActivity__resolvedKey = __key;
            }
        }
        return notifiableActivity;
    }

    public void setNotifiableActivity(Trackable notifiableActivity) {
        synchronized (this) {
            this.notifiableActivity = notifiableActivity;
            notifiableActivityId = notifiableActivity == null ? null : notifiableActivity.getId();
            notifiableActivity__resolvedKey = notifiableActivityId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Performer> getPerformers() {
        // Lazy load keyed by this entity's id; a list already supplied by setPerformers is
        // returned as is, with no query.
        if (performers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Performer> performersNew = daoSession.getPerformerDao()._queryICNotification_Performers(id);
            // The query result is adopted only if no other thread set the list first, so all
            // callers see the same list object.
            synchronized (this) {
                if(performers == null) {
                    performers = performersNew;
                }
            }
        }
        return performers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPerformers() {
        // Only clears the cache; the next getPerformers call queries again and needs an attached
        // session.
        performers = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, update and refresh all need the entity
        // to be attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Refreshes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    @JsonIgnore
    public int compareTo(Object obj) {
        // Newest first: if this was updated later than obj, the result is -1, so an ascending sort
        // puts it ahead.
        if (obj instanceof ICNotification) {
            ICNotification notification = (ICNotification) obj;

            if (getUpdatedAt().after(notification.getUpdatedAt())) {
                return -1;
            } else if (getUpdatedAt().before(notification.getUpdatedAt())) {
                return 1;
            } else {
                return 0;
            }
        }
        // Anything that is not an ICNotification compares as equal instead of throwing.
        return 0;
    }

    @JsonIgnore
    public String getNotifiableAuthorUsername() {
        // The stored JSON username wins; otherwise the loaded author's name, otherwise "". The
        // second getNotifiableAuthor call uses the cache when the key was resolved.
        return notifiableAuthorUsername != null ? notifiableAuthorUsername
                : (getNotifiableAuthor() != null ? getNotifiableAuthor().getUserName() : "");
    }

    @JsonIgnore
    public String getNotifiableOwnerUsername() {
        return notifiableOwnerUsername != null ? notifiableOwnerUsername
                : (getNotifiableOwner() != null ? getNotifiableOwner().getUserName() : "");
    }

    @JsonIgnore
    public String getTimestamp() {
        // Formats the inherited update time as text relative to now, using the helper from
        // getTimeHelper.
        return getTimeHelper().getRelativeTime(getUpdatedAt());
    }

    @Override
    @JsonIgnore
    public String getMessage(String performerName) {
        String message = "";

        // Enum.valueOf throws for a null or unknown type name; a type with no case here leaves
        // message as "".
        switch (ICNotificationType.valueOf(getType())) {
            case FriendRequestNotification:

                // Any status other than "pending" gets the accepted text; a null status throws.
                if (getStatus().equals("pending")) {
                    message = resourceLocator.getText(R.string.ntf_friend);
                } else {
                    message = resourceLocator.getText(R.string.ntf_friend_accept);
                }
                break;
            case LikeNotification: {
                // Throws for a notifiable type that is not a TrackableType name.
                TrackableType trackableType = TrackableType.valueOf(notifiableType);
                String trackableStr = this.getTrackableTypeString(trackableType);

                // Types that getTrackableTypeString does not map give no like message, so the
                // method returns "".
                if (trackableStr == null) break;

                AndroidResourceLocator locator = AndroidResourceLocator.get();

                // For challenges and friend posts the wording depends on whether the receiver
                // wrote the item; receiverId is dereferenced, so it must be non-null here.
                if (trackableType.equals(TrackableType.ChallengeCoach) || trackableType.equals(TrackableType.ChallengeParticipation)) {
                    // Receiver is the author: the text names the owner, whose wall it is on;
                    // otherwise it names the author.
                    if (receiverId.equals(notifiableAuthorId)) {
                        if (totalPerformers == 1) {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_i_published_like, performerName, getNotifiableOwnerUsername());
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_i_published_other_like, performerName, getNotifiableOwnerUsername());
                        } else {
                            // The count passed excludes performerName: with totalPerformers 5 the
                            // argument is 4.
                            message = locator.getFormattedString(R.string.ntf_challenge_post_i_published_others_like, performerName, (totalPerformers - 1), getNotifiableOwnerUsername());
                        }
                    } else {
                        if (totalPerformers == 1) {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_like, performerName, getNotifiableAuthorUsername());
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_other_like, performerName, getNotifiableAuthorUsername());
                        } else {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_others_like, performerName, (totalPerformers - 1), getNotifiableAuthorUsername());
                        }
                    }
                }
                else if (trackableType.equals(TrackableType.FriendPost)) {
                    if (receiverId.equals(notifiableAuthorId)) {
                        if (totalPerformers == 1) {
                            message = locator.getFormattedString(R.string.ntf_friend_post_i_published_like, performerName, getNotifiableOwnerUsername());
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_friend_post_i_published_other_like, performerName, getNotifiableOwnerUsername());
                        } else {
                            message = locator.getFormattedString(R.string.ntf_friend_post_i_published_others_like, performerName, (totalPerformers - 1), getNotifiableOwnerUsername());
                        }
                    } else {
                        if (totalPerformers == 1) {
                            message = locator.getFormattedString(R.string.ntf_friend_post_like, performerName, getNotifiableAuthorUsername());
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_friend_post_other_like, performerName, getNotifiableAuthorUsername());
                        } else {
                            message = locator.getFormattedString(R.string.ntf_friend_post_others_like, performerName, (totalPerformers - 1), getNotifiableAuthorUsername());
                        }
                    }
                } else {
                    if (totalPerformers == 1) {
                        // The single-performer text takes only the trackable word, not
                        // performerName.
                        message = locator.getFormattedString(R.string.ntf_like, trackableStr);
                    } else if (totalPerformers == 2) {
                        message = locator.getFormattedString(R.string.ntf_other_like, performerName, trackableStr);
                    } else {
                        message = locator.getFormattedString(R.string.ntf_others_like, performerName, (totalPerformers - 1), trackableStr);
                    }
                }
                break;
            }
            case CommentNotification: {
                TrackableType trackableType = TrackableType.valueOf(notifiableType);
                String trackableStr = this.getTrackableTypeString(trackableType);

                if (trackableStr == null) break;

                AndroidResourceLocator locator = AndroidResourceLocator.get();

                // The first split is whether the receiver owns the commented item;
                // TextUtils.equals also counts two nulls as equal.
                if (TextUtils.equals(getNotifiableOwnerId(), getReceiverId())) {
                    if (trackableType == TrackableType.FriendPost) {
                        if (totalPerformers == 1) {
                            message = locator.getFormattedString(R.string.ntf_friend_post_comment, performerName, getNotifiableAuthorUsername());
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_friend_post_other_comment, performerName, getNotifiableAuthorUsername());
                        } else {
                            message = locator.getFormattedString(R.string.ntf_friend_post_others_comment, performerName, (totalPerformers - 1), getNotifiableAuthorUsername());
                        }
                    } else if (trackableType.equals(TrackableType.ChallengeCoach)
                            || trackableType.equals(TrackableType.ChallengeParticipation)) {
                        if (totalPerformers == 1) {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_comment, performerName, getNotifiableAuthorUsername());
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_other_comment, performerName, getNotifiableAuthorUsername());
                        } else {
                            message = locator.getFormattedString(R.string.ntf_challenge_post_others_comment, performerName, (totalPerformers - 1), getNotifiableAuthorUsername());
                        }
                    } else {
                        if (totalPerformers == 1) {
                            message = resourceLocator.getFormattedString(R.string.ntf_comment, trackableStr);
                        } else if (totalPerformers == 2) {
                            message = locator.getFormattedString(R.string.ntf_other_comment, performerName, trackableStr);
                        } else {
                            message = locator.getFormattedString(R.string.ntf_others_comment, performerName, (totalPerformers - 1), trackableStr);
                        }
                    }
                } else {
                    // Read once and reused by every branch below that names the owner.
                    String notifiableOwnerUsername = getNotifiableOwnerUsername();

                    if (trackableType.equals(TrackableType.FriendPost)) {
                        // Receiver wrote the item on someone else's wall, so the text names that
                        // owner.
                        if(TextUtils.equals(getNotifiableAuthorId(), getReceiverId())) {
                            if (totalPerformers == 1) {
                                message = locator.getFormattedString(R.string.ntf_friend_post_i_published_comment, performerName, notifiableOwnerUsername);
                            } else if (totalPerformers == 2) {
                                message = locator.getFormattedString(R.string.ntf_friend_post_i_published_other_comment, performerName, notifiableOwnerUsername);
                            } else {
                                message = locator.getFormattedString(R.string.ntf_friend_post_i_published_others_comment, performerName, (totalPerformers - 1), notifiableOwnerUsername);
                            }
                        } else {
                            // With no author id, the receiver is treated as mentioned and a single
                            // mention text is used whatever the count.
                            if(TextUtils.isEmpty(getNotifiableAuthorId())) {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_user_commented_post, performerName);
                            } else {
                                String notifiableAuthorUsername = getNotifiableAuthorUsername();

                                if (totalPerformers == 1) {
                                    message = locator.getFormattedString(R.string.ntf_friend_post_also_comment, performerName, notifiableAuthorUsername, notifiableOwnerUsername);
                                } else if (totalPerformers == 2) {
                                    message = locator.getFormattedString(R.string.ntf_friend_post_other_also_comment, performerName, notifiableAuthorUsername, notifiableOwnerUsername);
                                } else {
                                    message = locator.getFormattedString(R.string.ntf_friend_post_others_also_comment, performerName, (totalPerformers - 1), notifiableAuthorUsername, notifiableOwnerUsername);
                                }
                            }
                        }
                    } else if (trackableType.equals(TrackableType.ChallengeCoach)
                            || trackableType.equals(TrackableType.ChallengeParticipation)) {
                        if(TextUtils.equals(getNotifiableAuthorId(), getReceiverId())) {
                            if (totalPerformers == 1) {
                                message = locator.getFormattedString(R.string.ntf_challenge_post_i_published_comment, performerName, notifiableOwnerUsername);
                            } else if (totalPerformers == 2) {
                                message = locator.getFormattedString(R.string.ntf_challenge_post_i_published_other_comment, performerName, notifiableOwnerUsername);
                            } else {
                                message = locator.getFormattedString(R.string.ntf_challenge_post_i_published_others_comment, performerName, (totalPerformers - 1), notifiableOwnerUsername);
                            }
                        } else {
                            if(TextUtils.isEmpty(getNotifiableAuthorId())) {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_user_commented_challenge, performerName);
                            } else {
                                String notifiableAuthorUsername = getNotifiableAuthorUsername();

                                if (totalPerformers == 1) {
                                    message = locator.getFormattedString(R.string.ntf_challenge_post_also_comment, performerName, notifiableAuthorUsername, notifiableOwnerUsername);
                                } else if (totalPerformers == 2) {
                                    message = locator.getFormattedString(R.string.ntf_challenge_post_other_also_comment, performerName, notifiableAuthorUsername, notifiableOwnerUsername);
                                } else {
                                    message = locator.getFormattedString(R.string.ntf_challenge_post_others_also_comment, performerName, (totalPerformers - 1), notifiableAuthorUsername, notifiableOwnerUsername);
                                }
                            }
                        }
                    } else {
                        // Comments on activities or status updates by others: when mentioned, the
                        // text depends only on the item type, not on the count.
                        if (Boolean.TRUE.equals(mentioned)) {
                            if(trackableType == TrackableType.StatusUpdate) {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_user_commented_status, performerName);
                            } else if(trackableType == TrackableType.MeasurementTracker) {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_user_commented_weight_activity, performerName);
                            } else {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_user_commented_activity, performerName, trackableStr);
                            }
                        } else {
                            if (totalPerformers == 1) {
                                // The single-performer variant passes the owner name and trackable
                                // word but not performerName.
                                message = resourceLocator.getFormattedString(R.string.ntf_also_comment, notifiableOwnerUsername, trackableStr);
                            } else if (totalPerformers == 2) {
                                message = locator.getFormattedString(R.string.ntf_other_also_comment, performerName, notifiableOwnerUsername, trackableStr);
                            } else {
                                message = locator.getFormattedString(R.string.ntf_others_also_comment, performerName, (totalPerformers - 1), notifiableOwnerUsername, trackableStr);
                            }
                        }
                    }
                }
                break;
            }
            case MentionNotification:
                // Mention on challenge/post/activity.

                if (notifiableType.equals("Comment")) {
                    message = resourceLocator.getFormattedString(R.string.ntf_mention_comment, performerName);

                } else {
                    TrackableType trackableType = TrackableType.valueOf(notifiableType);
                    String trackableStr = this.getTrackableTypeString(trackableType);

                    if (trackableStr == null) break;

                    // Trackable types without a case here leave the message "".
                    switch (trackableType) {
                        case ChallengeParticipation:
                        case ChallengeCoach:
                            // Mention on the receiver's own profile versus on someone else's,
                            // named by getNotifiableOwnerUsername.
                            if (TextUtils.equals(receiverId, notifiableOwnerId)) {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_in_challenge_on_your_profile, performerName);
                            } else {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_friend_challenge, performerName, getNotifiableOwnerUsername());
                            }
                            break;
                        case FriendPost:
                            if (TextUtils.equals(receiverId, notifiableOwnerId)) {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_in_post_on_your_profile, performerName);
                            } else {
                                message = resourceLocator.getFormattedString(R.string.ntf_mention_friend_post, performerName, getNotifiableOwnerUsername());
                            }
                            break;
                        case StatusUpdate:
                            message = resourceLocator.getFormattedString(R.string.ntf_mention_status, performerName);
                            break;
                        case MeasurementTracker:
                            message = resourceLocator.getFormattedString(R.string.ntf_mention_weight_activity, performerName);
                            break;
                        case Food:
                        case Exercise:
                        case Water:
                            message = resourceLocator.getFormattedString(R.string.ntf_mention_activity, performerName, trackableStr);
                            break;
                        case NutritionClubCheckin:
                            message = resourceLocator.getFormattedString(R.string.ntf_mention_check_in, performerName);
                            break;

                    } // end switch trackableType
                } // end ifelse
                break;

            case ChallengeNotification: {
                // trackableStr is used only as a guard here; unmapped types return "" before the
                // inner switch.
                TrackableType trackableType = TrackableType.valueOf(notifiableType);
                String trackableStr = this.getTrackableTypeString(trackableType);

                if (trackableStr == null) break;

                // Only the two challenge types produce text; other mapped types leave "".
                switch (trackableType) {
                    case ChallengeCoach:
                        message = resourceLocator.getText(R.string.ntf_challenge_coach_added);
                        break;
                    case ChallengeParticipation:
                        message = resourceLocator.getText(R.string.ntf_challenge_participant_added);
                        break;
                }
                break;
            }
            case FriendPostNotification:
                // Uses only performerName, with no trackable lookup, so notifiableType is not
                // needed here.
                message = AndroidResourceLocator.get().getFormattedString(R.string.ntf_new_friend_post, performerName);
                break;
        }

        // Returns "" whenever no branch matched or a guard broke out early.
        return message;
    }

    private String getTrackableTypeString(TrackableType trackableType) {
        // Null marks an unsupported type; every caller in getMessage stops on it.
        String str = null;

        // Lowercases each label with the default locale; both challenge types share one word.
        switch(trackableType) {
            case MeasurementTracker:
                str = resourceLocator.getText(R.string.weight_activity).toLowerCase();
                break;

            case Exercise:
                str = resourceLocator.getText(R.string.exercise).toLowerCase();
                break;

            case Food:
                str = resourceLocator.getText(R.string.food).toLowerCase();
                break;

            case Water:
                str = resourceLocator.getText(R.string.water).toLowerCase();
                break;

            case ChallengeCoach:
            case ChallengeParticipation:
                str = resourceLocator.getText(R.string.challenge).toLowerCase();
                break;

            case NutritionClubCheckin:
                str = resourceLocator.getText(R.string.checkin).toLowerCase();
                break;

            case StatusUpdate:
                str = resourceLocator.getText(R.string.status).toLowerCase();
                break;

            case FriendPost:
                str = resourceLocator.getText(R.string.post).toLowerCase();
                break;
        }
        return str;
    }

    @Override
    @JsonIgnore
    public int getIcon() {
        int icon = 0;

        // Same enum lookup as getMessage, so an unknown or null type throws here as well.
        switch (ICNotificationType.valueOf(getType())) {
            case FriendRequestNotification:

                if (getStatus().equals("pending")) {
                    icon = R.string.ntf_friend_icon;
                } else {
                    icon = R.string.ntf_friend_accept_icon;
                }
                break;
            // Comments and mentions share an icon.
            case CommentNotification:
            case MentionNotification:
                icon = R.string.fig_1_comment_icon;
                break;
            case LikeNotification:
                icon = R.string.fig_1_like_on_icon;
                break;
            case FriendPostNotification:
                icon = R.string.status_icon;
                break;
            case ChallengeNotification:
                icon = R.string.challenge_icon;
                break;
        }

        // A string resource id, or 0 when the type has no case.
        return icon;
    }

    @JsonProperty("performers")
    public void setPerformers(List<Performer> performers) {
        this.performers = performers;
        // Null is turned into an empty list, so getPerformers will not query for this entity
        // afterwards.
        if (performers == null) {
            this.performers = new ArrayList<>();
        }

        // Each performer is linked through the id current at call time, so the id should be set
        // before performers for the link to be right.
        for (Performer performer : this.performers) {
            performer.setNotificationId(this.getId());
        }
    }

    public void setMainPerformer(User mainPerformer) {
        this.mainPerformer = mainPerformer;
    }

    @JsonIgnore
    public User getMainPerformer() {
        return mainPerformer;
    }

    @JsonIgnore
    public List<Performer> getPerformerList() {
        // Raw field access: may return null and never queries, unlike getPerformers.
        return performers;
    }

    @JsonIgnore
    public ICNotificationType getTypeEnum() {
        // Throws for a null or unknown type name, as Enum.valueOf does.
        return ICNotificationType.valueOf(getType());
    }

    // Protected, so subclasses can supply a different helper; getTimestamp goes through it.
    protected DateFormatHelper getTimeHelper() {
        return DateFormatHelper.getInstance(null);
    }

    // Captured once when the class initializes and shared by every instance, while getMessage also
    // fetches a locator with AndroidResourceLocator.get() at call time.
    protected static AndroidResourceLocator resourceLocator = AndroidResourceLocator.get();

    @JsonIgnore
    public NotifiableType getNotifiableTypeEnum() {
        // Throws for a null or unknown notifiable type, as Enum.valueOf does.
        return NotifiableType.valueOf(getNotifiableType());
    }
}
