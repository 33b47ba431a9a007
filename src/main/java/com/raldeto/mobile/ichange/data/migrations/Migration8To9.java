/*
 * Moves the schema from version 8 to 9 mainly by dropping tables and recreating them from greenDAO
 * definitions, which discards the rows in trackables, comments, likes, users and friends; the
 * notification and performer tables are created new.
 */
package com.raldeto.mobile.ichange.data.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.raldeto.mobile.ichange.models.CommentDao;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.LikeDao;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.UserDao;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;
import com.raldeto.mobile.ichange.models.notifications.PerformerDao;

public class Migration8To9 extends AbstractMigration {

    @Override
    public int migrate(SQLiteDatabase db, int oldVersion) {
        //added current_user_liked to trackable
        db.execSQL("ALTER TABLE trackables ADD COLUMN current_user_liked INTEGER;");

        //added likes table
        LikeDao.createTable(db, false);

        //rebuild friends table
        db.execSQL("DROP TABLE friends;");
        FriendDao.createTable(db, false);

        //rebuild trackables table
        db.execSQL("DROP TABLE trackables;");
        TrackableDao.createTable(db, false);

        //rebuild comments table
        db.execSQL("DROP TABLE comments;");
        CommentDao.createTable(db, false);

        //rebuild likes table
        db.execSQL("DROP TABLE likes;");
        LikeDao.createTable(db, false);

        db.execSQL("DROP TABLE users;");
        UserDao.createTable(db, false);

        db.execSQL("DROP TABLE friends;");
        FriendDao.createTable(db, false);

        // These two tables are created without a drop, so with ifNotExists false they must not
        // already exist at version 8.
        ICNotificationDao.createTable(db, false);
        PerformerDao.createTable(db, false);

        return getToVersion();
    }

    @Override
    public Migration getNextMigration() {
        return new Migration7To8();
    }

    @Override
    public int getFromVersion() {
        return 8;
    }

    public int getToVersion() {
        return 9;
    }
}
