/*
 * Gathers the DAO classes of one greenDAO schema. createAllTables runs each DAO's CREATE statement
 * on a given database. The constructor registers the same 21 DAO classes, in the same order, with
 * the base master, which keeps a config for each in daoConfigMap. Both newSession methods build a
 * DaoSession from that map, so a DAO is reachable through a session only if it is registered here.
 * Adding a DAO therefore means adding it in both places, because registering it creates no table.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.goals.GoalDao;
import com.raldeto.mobile.ichange.models.mentions.MentionDao;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;
import com.raldeto.mobile.ichange.models.notifications.PerformerDao;
import com.raldeto.mobile.ichange.models.summary.SummaryDataDao;

/**
 * Master of DAO (schema version 19): knows all DAOs and creates the sessions. The open helper of
 * the app is data.store.DatabaseHelper.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * The version FriendStatusMigration, the last step of the migration chain, brings a database
     * to.
     */
    public static final int SCHEMA_VERSION = 19;

    /**
     * Creates underlying database table using DAOs. The measurement tables come before the data
     * point table, because DataPointDao.createTable seeds them.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to every DAO. With false, the first table that already
        // exists makes execSQL throw, and the tables after it are not created.
        UserDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        NutritionClubDao.createTable(db, ifNotExists);
        TrackableDao.createTable(db, ifNotExists);
        ExerciseDao.createTable(db, ifNotExists);
        IntensityDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        TrackableTagDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        LikeDao.createTable(db, ifNotExists);
        ICNotificationDao.createTable(db, ifNotExists);
        PerformerDao.createTable(db, ifNotExists);
        MentionDao.createTable(db, ifNotExists);
        MeasurementDao.createTable(db, ifNotExists);
        MeasurementUnitDao.createTable(db, ifNotExists);
        UnitSystemDao.createTable(db, ifNotExists);
        DataPointDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        RecentExerciseDao.createTable(db, ifNotExists);
        AttachedImageDao.createTable(db, ifNotExists);
        SummaryDataDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Gives the base master the open database and SCHEMA_VERSION. Each session made later
        // works on this same database.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(NutritionClubDao.class);
        registerDaoClass(TrackableDao.class);
        registerDaoClass(ExerciseDao.class);
        registerDaoClass(IntensityDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(TrackableTagDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(LikeDao.class);
        registerDaoClass(ICNotificationDao.class);
        registerDaoClass(PerformerDao.class);
        registerDaoClass(MentionDao.class);
        registerDaoClass(MeasurementDao.class);
        registerDaoClass(MeasurementUnitDao.class);
        registerDaoClass(UnitSystemDao.class);
        registerDaoClass(DataPointDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(RecentExerciseDao.class);
        registerDaoClass(AttachedImageDao.class);
        registerDaoClass(SummaryDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in one
        // session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the caching, for example IdentityScopeType.None, under which each
        // load builds a new object.
        return new DaoSession(db, type, daoConfigMap);
    }

}
