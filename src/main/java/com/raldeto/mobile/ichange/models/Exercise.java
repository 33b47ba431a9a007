/*
 * Holds one exercise row plus its intensity list, which is loaded on first access through the DAO
 * session. ExerciseDao attaches the session via __setDaoSession, and getIntensities, delete,
 * update and refresh all require it, throwing DaoException when the entity is detached. Jackson
 * ignores unknown JSON fields on deserialization. The synced flag is fixed to false and cannot be
 * changed.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

import java.util.Iterator;
import java.util.List;

/**
 * Entity mapped to table exercise
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Exercise extends IChangeObject {

    private String id;
    /**
     * Android resource id for the localized name that getName looks up.
     */
    private Integer resourceId;
    private String createdAtDate;
    private String lastUpdatedDate;
    private Double burnRate;
    private String icon;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExerciseDao myDao;

    /**
     * Cached to-many list; null means it has not been loaded yet or was reset.
     */
    private List<Intensity> intensities;

    public Exercise() {
    }

    public Exercise(String id) {
        this.id = id;
    }

    public Exercise(String id, Integer resourceId, String createdAtDate, String lastUpdatedDate, Double burnRate, String icon) {
        this.id = id;
        this.resourceId = resourceId;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.burnRate = burnRate;
        this.icon = icon;
    }

    /**
     * Passing null detaches both the session and the DAO, so later relation and active-entity
     * calls throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExerciseDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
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

    public Double getBurnRate() {
        return burnRate;
    }

    public void setBurnRate(Double burnRate) {
        this.burnRate = burnRate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Intensity> getIntensities() {
        // The query runs outside the lock. If two threads race, the first assignment wins and the
        // other query result is discarded.
        if (intensities == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Intensity> intensitiesNew = daoSession.getIntensityDao()._queryExercise_Intensities(id);
            synchronized (this) {
                if (intensities == null) {
                    intensities = intensitiesNew;
                }
            }
        }
        return intensities;
    }

    /**
     * The next getIntensities call queries the database again.
     */
    public synchronized void resetIntensities() {
        intensities = null;
    }

    /** Convenient call for {@link ExerciseDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link ExerciseDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link ExerciseDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Always false for exercises, regardless of setSynced.
     */
    @Override
    public boolean getSynced() {
        return false;
    }

    /**
     * Intentionally a no-op, which keeps getSynced fixed at false.
     */
    @Override
    public void setSynced(boolean synced) {

    }

    /**
     * Returns the intensity whose id equals the argument. Otherwise it returns the last one
     * flagged default, or null. Example: for [A(default), B, C], the id "C" gives C and "X" gives
     * A. The argument must be non-null, because it is passed to compareTo.
     */
    public Intensity getIntensity(String id) {
        Intensity intensity = null;
        if (getIntensities() != null) {
            // Reads the field directly, which getIntensities has just filled. The call above may
            // also throw when the entity is detached.
            Iterator<Intensity> iterator = intensities.iterator();
            while (iterator.hasNext()) {
                Intensity i = iterator.next();
                if (i.getDefaultIntensity()) {
                    intensity = i;
                }
                if (i.getId().compareTo(id) == 0) {
                    intensity = i;
                    break;
                }
            }
        }
        return intensity;
    }

    /**
     * Replaces the cached list. Setting null makes the next getIntensities call query again.
     */
    public void setIntensities(List<Intensity> intensities) {
        this.intensities = intensities;
    }

    /** Convenient method for getting the localized name of exercise **/
    public String getName() {
        // Returns null if resourceId is null; toString depends on this too.
        return resourceId != null ? AndroidResourceLocator.get().getText(resourceId.intValue()) : null;
    }

    @Override
    public String toString() {
        return getName();
    }

}
