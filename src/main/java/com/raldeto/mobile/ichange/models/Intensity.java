package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

/**
 * Exercise-intensity entity in greenDAO style: plain fields per column, a transient session and
 * DAO set by __setDaoSession, and an Exercise relation loaded lazily from exerciseId. delete,
 * update and refresh forward to the DAO and throw DaoException while the entity is detached. The
 * display name is looked up from the string resource in resourceId. Sync state is not stored:
 * getSynced returns false and setSynced does nothing.
 */
public class Intensity extends IChangeObject {

    private String id;
    private Integer resourceId;
    private Double burnRate;
    private Boolean defaultIntensity;
    private String createdAtDate;
    private String lastUpdatedDate;
    private String exerciseId;

    /**
     * These are transient, so a Java-deserialized copy is detached until __setDaoSession is called
     * again.
     */
    private transient DaoSession daoSession;
    private transient IntensityDao myDao;

    private Exercise exercise;
    /**
     * Holds the exerciseId for which exercise was last loaded. getExercise compares it with the
     * current exerciseId to decide whether to reload.
     */
    private String exercise__resolvedKey;


    public Intensity() {
    }

    public Intensity(String id) {
        this.id = id;
    }

    public Intensity(String id, Integer resourceId, Double burnRate, Boolean defaultIntensity, String createdAtDate, String lastUpdatedDate, String exerciseId) {
        this.id = id;
        this.resourceId = resourceId;
        this.burnRate = burnRate;
        this.defaultIntensity = defaultIntensity;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.exerciseId = exerciseId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getIntensityDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Double getBurnRate() {
        return burnRate;
    }

    public void setBurnRate(Double burnRate) {
        this.burnRate = burnRate;
    }

    public Boolean getDefaultIntensity() {
        return defaultIntensity;
    }

    public void setDefaultIntensity(Boolean defaultIntensity) {
        this.defaultIntensity = defaultIntensity;
    }

    public String getCreatedAtDate() {
        return createdAtDate;
    }

    public void setCreatedAtDate(String createdAtDate) {
        this.createdAtDate = createdAtDate;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Exercise getExercise() {
        String __key = this.exerciseId;
        // This compares the two String references, not their text, so a different String object
        // holding the same id triggers a reload.
        if (exercise__resolvedKey == null || exercise__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the paired assignment is synchronized, so
            // exercise and its resolved key change together.
            Exercise exerciseNew = daoSession.getExerciseDao().load(__key);
            synchronized (this) {
                exercise = exerciseNew;
                exercise__resolvedKey = __key;
            }
        }
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        // exerciseId is treated as not-null, so a null relation is rejected instead of clearing
        // the key.
        if (exercise == null) {
            throw new DaoException("To-one property 'exerciseId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.exercise = exercise;
            // The foreign key and resolved key are updated together, so the next getExercise
            // returns this object without a DAO load. Nothing is written until update().
            exerciseId = exercise.getId();
            exercise__resolvedKey = exerciseId;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until a non-null session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public boolean getSynced() {
        // Sync state is not tracked for intensities.
        return false;
    }

    @Override
    public void setSynced(boolean synced) {

    }

    public String getName() {
        // The name is looked up on every call from resourceId rather than stored.
        return AndroidResourceLocator.get().getText(this.resourceId);
    }

}
