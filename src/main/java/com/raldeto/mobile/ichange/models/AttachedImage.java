/*
 * Entity for an image attached to a trackable, stored in a greenDAO table and serialized by
 * Jackson for the server. Jackson writes the id as "_id" and hides the foreign keys and DAO
 * plumbing. The picture itself is written as an "img" data URI, and only for local files whose
 * names start with "IMG_". The "filename" value is read from incoming JSON but never written out.
 * After loading, the DAO hands the entity its session through __setDaoSession. That session
 * enables lazy loading of the user and trackable and the delete, update and refresh shortcuts;
 * without it those calls throw DaoException.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.data.util.ImageUtils;

/**
 * NON_NULL drops null properties from the output, so when getImg returns null no "img" key is sent
 * at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true, value = {"myDao", "daoSession", "userId", "trackableId", "user", "trackable", "user__resolvedKey", "trackable__resolvedKey"})
public class AttachedImage {

	@JsonProperty("_id")
	private String id;
	
	@JsonIgnore
	private String userId;
	
	@JsonIgnore
	private String trackableId;
	
	// Serialized under its own name; once sync finishes, BulkSyncDao deletes any local row of the
	// trackable that still has this set to true.
	private Boolean _destroy;
	
	private String filename;
	

	/** Used for active entity operations. */
    private transient DaoSession daoSession;
    private transient AttachedImageDao myDao;

    private Trackable trackable;
    // Holds the trackableId used for the last load, so getTrackable goes back to the database only
    // when the foreign key has changed since then.
    private String trackable__resolvedKey;

    
    
    
    private User user;

    private String user__resolvedKey;

    
    public AttachedImage() {
    	
    }
    
    public AttachedImage(String imageId) {
    	this.id = imageId;
    }

    // Argument order matches the column order that AttachedImageDao.readEntity reads.
    public AttachedImage(
    	String id, 
		String userId,
		String trackableId,
        Boolean _destroy,
        String filename
    ) {
    	this.id = id;
    	this.userId = userId;
    	this.trackableId = trackableId;
        this._destroy = _destroy;
        this.filename = filename;
    }
    
    // Sets the same fields with _destroy second; the two overloads are told apart only by where
    // the Boolean sits.
    public AttachedImage(
        	String id, 
			Boolean _destroy,
	        String filename,
	        String userId,
			String trackableId
    	) {
        	this.id = id;
            this._destroy = _destroy;
            this.filename = filename;
            this.userId = userId;
        	this.trackableId = trackableId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which leaves the entity detached so that delete,
        // update and refresh throw.
        myDao = daoSession != null ? daoSession.getAttachedImageDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Boolean get_destroy() {
        return _destroy;
    }

    public void set_destroy(Boolean _destroy) {
        this._destroy = _destroy;
    }

    @JsonIgnore
    public String getFilename() {
        return filename;
    }
    
    /** Locally captured images are sent inline as a base64 data URI. */
    @JsonProperty("img")
    public String getImg() {
    	// A filename that is empty, null or lacks the "IMG_" prefix yields null, so "IMG_1.jpg" is
    	// encoded but "abc.jpg" is not sent inline.
    	if (TextUtils.isEmpty(this.filename) || !this.filename.startsWith("IMG_")) {
    		return null;
    	}
    	
    	// When the encoder returns null, the method also returns null, and the key is omitted.
    	String img = ImageUtils.encodeJpegBase64(this.filename);
    	if (img != null) {
    		return "data:image/jpg;base64," + img;
    	}
    	
    	return null;
    }

    // The annotation sits on the setter while the getter is ignored, so JSON can fill this field
    // but serialization never writes it.
    @JsonProperty("filename")
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.userId;
        // Loads when nothing has been resolved yet or the stored key differs from the current
        // userId; otherwise it returns the cached user.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // Stores the object and its key together under the same lock that setUser uses, so the
            // two stay paired.
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    // Sets the foreign key from the given user and marks it resolved, so the next getUser returns
    // this object without a database load; null clears userId.
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getId();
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
            TrackableDao targetDao = daoSession.getTrackableDao();
            Trackable trackableNew = targetDao.load(__key);
            synchronized (this) {
                trackable = trackableNew;
            	trackable__resolvedKey = __key;
            }
        }
        return trackable;
    }

    // Mirrors setUser for the trackable foreign key.
    public void setTrackable(Trackable trackable) {
        synchronized (this) {
            this.trackable = trackable;
            trackableId = trackable == null ? null : trackable.getId();
            trackable__resolvedKey = trackableId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Requires the session set by the DAO; an entity built with new and never loaded or
        // inserted has none.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
