package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import android.text.TextUtils;

/**
 * Entity mapped to table "recent_exercises": one recently chosen exercise. The ids are positions,
 * 1 for the newest.
 */
public class RecentExercise {

    private Long id;
    private String exerciseId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Exercise exercise;
    /**
     * This is the exerciseId that exercise was last loaded or set for. It is null until the first
     * getExercise or setExercise.
     */
    private String exercise__resolvedKey;


    public RecentExercise() {
    }

    public RecentExercise(Long id, String exerciseId) {
        this.id = id;
        this.exerciseId = exerciseId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    /** To-one relationship, resolved on first access. */
    public Exercise getExercise() {
        String __key = this.exerciseId;
        if (exercise__resolvedKey == null || exercise__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the assignment of the pair is synchronized, so
            // exercise and exercise__resolvedKey always change together.
            Exercise exerciseNew = daoSession.getExerciseDao().load(__key);
            synchronized (this) {
                exercise = exerciseNew;
                exercise__resolvedKey = __key;
            }
        }
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        synchronized (this) {
            this.exercise = exercise;
            // exerciseId and the cached key follow the given exercise, so getExercise returns it
            // without loading. A null exercise clears both.
            exerciseId = exercise == null ? null : exercise.getId();
            exercise__resolvedKey = exerciseId;
        }
    }

    /**
     * Two entries are equal when they name the same exercise, whatever their ids, so a list of
     * recent exercises can find the entry of a newly chosen exercise.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RecentExercise && TextUtils.equals(exerciseId, ((RecentExercise) o).exerciseId);
    }

    @Override
    public int hashCode() {
        // Only exerciseId is used, matching equals, so two entries for one exercise hash alike. A
        // null exerciseId hashes to 0.
        return exerciseId != null ? exerciseId.hashCode() : 0;
    }

}
