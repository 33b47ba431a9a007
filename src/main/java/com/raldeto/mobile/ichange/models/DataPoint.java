/*
 * Holds one measured value of a user: an amount, a metric name, a source, a capture time kept as
 * an ISO 8601 string, and a synced flag. Jackson maps userId, type and captureTime to the JSON
 * names user_id, metric and capture_time. After __setDaoSession attaches the entity, delete,
 * update and refresh go through DataPointDao, and getMeasurement loads the related Measurement by
 * using the type string as its key. The capture time stays a string, and getCaptureDate,
 * setCaptureDate and getCaptureFormatedTime convert it on each call. DataPointSummary groups a
 * starting point, a previous point and a last point.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import android.text.format.DateFormat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class DataPoint extends IChangeObject {

    /**
     * The convenience constructor stores these constant names as strings in source.
     */
    public enum Source {USER, SMART_SCALE}

    private String id;
    @JsonProperty("user_id")
    private String userId;
    private float value;
    @JsonProperty("metric")
    private String type;
    private String source;
    @JsonProperty("capture_time")
    private String captureTime;
    private Boolean synced;
    /** Used for active entity operations. */
    private transient DataPointDao myDao;
    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Filled in by setTypeEnum, or on the first getTypeEnum call when it is still null.
     */
    @JsonIgnore
    private Measurement.TYPE typeEnum;

    @JsonIgnore
    private Measurement measurement;

    /**
     * Holds the type value that the cached measurement was loaded for, and is null until the first
     * load or set.
     */
    private String measurement__resolvedKey;


    public DataPoint(String id, String userId, float value, String type,
            String source, String captureTime, Boolean synced) {
        this.id = id;
        this.userId = userId;
        this.value = value;
        this.type = type;
        this.source = source;
        this.captureTime = captureTime;
        this.synced = synced;
    }

    public DataPoint() {
    }

    public DataPoint(String id) {
        this.id = id;
    }

    /**
     * Creates a new point with a random UUID id, the enum constants' names as strings, the current
     * time formatted as ISO 8601, and synced set to false. For example, Source.SMART_SCALE is
     * stored as "SMART_SCALE".
     */
    public DataPoint(String user_id, float value, Measurement.TYPE type, Source source) {
        this(UUID.randomUUID().toString(), user_id, value, type.toString(),
            source.toString(), ISO8601Utils.format(Calendar.getInstance().getTime()), false);
    }

    /**
     * Passing null detaches the entity. After that, delete, update, refresh and getMeasurement
     * throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDataPointDao() : null;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCaptureTime() {
        // A missing capture time is filled with the current time on first read and kept after
        // that, so every later read returns the same value.
        if (this.captureTime == null) {
            this.captureTime = ISO8601Utils.format(Calendar.getInstance().getTime());
        }
        return this.captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    @Override
    public boolean getSynced() {
        return this.synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public String getCreatedAtDate() {
        return null;
    }

    @Override
    public void setCreatedAtDate(String createdAtDate) {

    }

    @Override
    public String getLastUpdatedDate() {
        return null;
    }

    @Override
    public void setLastUpdatedDate(String lastUpdatedDate) {

    }

    /** To-one relationship, resolved on first access. */
    public Measurement getMeasurement() {
        // A load from MeasurementDao runs only when nothing has been resolved yet or when the
        // resolved key is not the same reference as type; otherwise the cached measurement is
        // returned without touching the database.
        String __key = this.type;
        if (measurement__resolvedKey == null || measurement__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasurementDao targetDao = daoSession.getMeasurementDao();
            Measurement measurementNew = targetDao.load(__key);
            // The database load runs outside the lock, and only the cache and its key are assigned
            // together under it.
            synchronized (this) {
                measurement = measurementNew;
            	measurement__resolvedKey = __key;
            }
        }
        return measurement;
    }

    public void setMeasurement(Measurement measurement) {
        if (measurement == null) {
            throw new DaoException(
                    "To-one property 'type' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.measurement = measurement;
            // The type is copied from the given measurement and marked as resolved, so the next
            // getMeasurement call returns this object without a load.
            type = measurement.getType();
            measurement__resolvedKey = type;
        }
    }

    /**
     * Deletes this entity through its DAO. The entity must be attached to a
     * DAO context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO. The entity must be attached to a
     * DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO. The entity must be attached to a
     * DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @JsonIgnore
    public Date getCaptureDate() {
        // This reads the field directly rather than calling getCaptureTime, so no current-time
        // default is filled in here.
        return ISO8601Utils.parse(this.captureTime);
    }

    @JsonIgnore
    public void setCaptureDate(Date captureDate) {
        this.captureTime = ISO8601Utils.format(captureDate);
    }

    public void setTypeEnum(Measurement.TYPE enumType) {
        this.typeEnum = enumType;
    }

    public Measurement.TYPE getTypeEnum() {
        if (typeEnum == null) {
            // A null or empty type yields null. Any other text must exactly match a
            // Measurement.TYPE constant name, or valueOf throws IllegalArgumentException.
            typeEnum = type != null && !type.isEmpty() ? Measurement.TYPE.valueOf(type) : null;
        }

        return typeEnum;
    }

    public static class DataPointSummary {
        private DataPoint starting;
        private DataPoint previous;
        private DataPoint last;

        public DataPointSummary() {
        }

        public DataPointSummary(DataPoint starting, DataPoint previous, DataPoint last) {
            this.starting = starting;
            this.previous = previous;
            this.last = last;
        }

        public DataPoint getStarting() {
            return starting;
        }

        public void setStarting(DataPoint starting) {
            this.starting = starting;
        }

        public DataPoint getLast() {
            return last;
        }

        public void setLast(DataPoint last) {
            this.last = last;
        }

        public DataPoint getPrevious() {
            return previous;
        }

        public void setPrevious(DataPoint previous) {
            this.previous = previous;
        }

        public boolean isOnlyStarting() {
            // The result is true whenever previous or last is null. Otherwise it is true only when
            // previous has the same id as starting and last has the same value as starting. For
            // example, with starting and previous both at id "a" and values 70.0 and 70.0 it
            // returns true, while a last value of 71.5 returns false.
            return !(previous != null & last != null) || (previous.getId().compareTo(starting.getId()) == 0
                    && last.getValue() == starting.getValue());
        }
    }

    @JsonIgnore
    public String getCaptureFormatedTime(String format) {
        // The pattern follows android.text.format.DateFormat, for example "dd/MM/yyyy". The raw
        // captureTime field is parsed on each call.
        DateFormat formatter = new DateFormat();
        return formatter.format(format, ISO8601Utils.parse(this.captureTime)).toString();
    }

    @Override public String toString() {
        // Produces text such as "[type] [70.5] [capture time] ", with a trailing space after each
        // bracket.
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(type).append("] ");
        builder.append("[").append(value).append("] ");
        builder.append("[").append(captureTime).append("] ");
        return builder.toString();
    }

}
