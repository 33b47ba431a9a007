/*
 * Maps User entities to and from rows of the SQLite users table for greenDAO, keyed by the user's
 * string id. createTable and dropTable manage the table itself. bindValues writes an entity's
 * fields into a prepared insert or update statement by 1-based parameter index, and readKey and
 * the two readEntity methods read them back from a cursor by 0-based column offset. The Properties
 * ordinals, the CREATE TABLE column order, the bind indices (ordinal plus one) and the cursor
 * offsets must all agree, so adding or moving a column means changing all four together.
 * attachEntity passes the session to each attached user so its lazy relations can load.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * DAO for table "users".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * Table name; createTable and dropTable write 'users' literally in their SQL, so renaming the
     * table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "users";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: ordinal n is cursor offset n in
         * readEntity and statement parameter n + 1 in bindValues. The last argument is the SQL
         * column name, which may differ from the Java property name, e.g. createdAtDate is stored
         * in created_at. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "first_name");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "last_name");
        public final static Property UserName = new Property(3, String.class, "userName", false, "user_name");
        public final static Property MobilePhone = new Property(4, String.class, "mobilePhone", false, "mobile_phone");
        public final static Property EmailAddress = new Property(5, String.class, "emailAddress", false, "email_address");
        public final static Property Height = new Property(6, Double.class, "height", false, "height");
        public final static Property Weight = new Property(7, Double.class, "weight", false, "weight");
        public final static Property Gender = new Property(8, String.class, "gender", false, "gender");
        public final static Property Age = new Property(9, Integer.class, "age", false, "age");
        public final static Property ImagePath = new Property(10, String.class, "imagePath", false, "image_path");
        public final static Property Birthday = new Property(11, String.class, "birthday", false, "birthday");
        public final static Property Country = new Property(12, String.class, "country", false, "country");
        public final static Property Timezone = new Property(13, String.class, "timezone", false, "timezone");
        public final static Property Zipcode = new Property(14, String.class, "zipcode", false, "zipcode");
        public final static Property UnitsOfMeasure = new Property(15, String.class, "unitsOfMeasure", false, "units_of_measure");
        public final static Property Bio = new Property(16, String.class, "bio", false, "bio");
        public final static Property CreatedAtDate = new Property(17, String.class, "createdAtDate", false, "created_at");
        public final static Property LastUpdatedDate = new Property(18, String.class, "lastUpdatedDate", false, "last_updated_at");
        /**
         * Primitive boolean rather than a nullable wrapper, matching the NOT NULL column; it is
         * stored as 0 or 1.
         */
        public final static Property Synced = new Property(19, boolean.class, "synced", false, "synced");
        public final static Property CountryCode = new Property(20, String.class, "countryCode", false, "country_code");
        public final static Property WechatId = new Property(21, String.class, "wechatId", false, "wechat_id");
        public final static Property QqId = new Property(22, String.class, "qqId", false, "qq_id");
        public final static Property CommonFriends = new Property(23, Integer.class, "commonFriends", false, "common_friends");
        public final static Property U_l = new Property(24, String.class, "u_l", false, "u_l");
        /**
         * Holds the key that User.getAttachedImage loads through the attached image DAO; this
         * table keeps only the id, not the image's data.
         */
        public final static Property AttachedImageId = new Property(25, String.class, "attachedImageId", false, "attached_image_id");
        public final static Property FriendStatus = new Property(26, String.class, "friendStatus", false, "friend_status");
    };

    /**
     * Session handed to each attached user; it stays null when the DAO is built with the
     * one-argument constructor, and then attached users cannot load friends or refresh, and
     * getAttachedImage returns only the image they already hold.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity passes null to users.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes both to the base class and to this field, which attachEntity reads.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'users' (", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The last seven columns came with schema versions 14 to 19 (UnitsMigration,
        // FriendsMigration, MentionsMigration, FriendStatusMigration add them to older tables).
        db.execSQL("CREATE TABLE " + constraint + "'users' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'first_name' TEXT," + // 1: firstName
                "'last_name' TEXT," + // 2: lastName
                "'user_name' TEXT," + // 3: userName
                "'mobile_phone' TEXT," + // 4: mobilePhone
                "'email_address' TEXT," + // 5: emailAddress
                "'height' REAL," + // 6: height
                "'weight' REAL," + // 7: weight
                "'gender' TEXT," + // 8: gender
                "'age' INTEGER," + // 9: age
                "'image_path' TEXT," + // 10: imagePath
                "'birthday' TEXT," + // 11: birthday
                "'country' TEXT," + // 12: country
                "'timezone' TEXT," + // 13: timezone
                "'zipcode' TEXT," + // 14: zipcode
                "'units_of_measure' TEXT," + // 15: unitsOfMeasure
                "'bio' TEXT," + // 16: bio
                "'created_at' TEXT," + // 17: createdAtDate
                "'last_updated_at' TEXT," + // 18: lastUpdatedDate
                "'synced' INTEGER NOT NULL ," + // 19: synced
                "'country_code' TEXT," + // 20: countryCode
                "'wechat_id' TEXT," + // 21: wechatId
                "'qq_id' TEXT," + // 22: qqId
                "'common_friends' INTEGER," + // 23: commonFriends
                "'u_l' TEXT," + // 24: u_l
                "'attached_image_id' TEXT," + // 25: attachedImageId
                "'friend_status' TEXT);"); // 26: friendStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this runs "DROP TABLE IF EXISTS 'users'", which does not fail when
        // the table is missing; with false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'users'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first makes every field skipped below bind as NULL instead of keeping a value
        // from the previous entity.
        stmt.clearBindings();
 
        // The id column is TEXT PRIMARY KEY NOT NULL, so a user with a null id leaves parameter 1
        // as NULL and the insert fails on that constraint.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(5, mobilePhone);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(6, emailAddress);
        }
 
        // Height and weight are unboxed to double for the REAL columns; a null skips the bind, so
        // the column gets NULL rather than 0.0.
        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(7, height);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(8, weight);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }
 
        // The Integer is widened to long for bindLong; skipping nulls keeps an unknown age as NULL
        // instead of 0.
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(10, age);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(11, imagePath);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(12, birthday);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(13, country);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(14, timezone);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(15, zipcode);
        }
 
        String unitsOfMeasure = entity.getUnitsOfMeasure();
        if (unitsOfMeasure != null) {
            stmt.bindString(16, unitsOfMeasure);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(17, bio);
        }
 
        String createdAtDate = entity.getCreatedAtDate();
        if (createdAtDate != null) {
            stmt.bindString(18, createdAtDate);
        }
 
        String lastUpdatedDate = entity.getLastUpdatedDate();
        if (lastUpdatedDate != null) {
            stmt.bindString(19, lastUpdatedDate);
        }
        // Always bound and never NULL, matching the NOT NULL column: true is stored as 1 and false
        // as 0.
        stmt.bindLong(20, entity.getSynced() ? 1L: 0L);
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(21, countryCode);
        }
 
        String wechatId = entity.getWechatId();
        if (wechatId != null) {
            stmt.bindString(22, wechatId);
        }
 
        String qqId = entity.getQqId();
        if (qqId != null) {
            stmt.bindString(23, qqId);
        }
 
        // Same null handling as age: a missing count stays NULL rather than being stored as 0.
        Integer commonFriends = entity.getCommonFriends();
        if (commonFriends != null) {
            stmt.bindLong(24, commonFriends);
        }
 
        String u_l = entity.getU_l();
        if (u_l != null) {
            stmt.bindString(25, u_l);
        }
 
        // Only the image id is written here. The AttachedImage set through setAttachedImage is not
        // saved by this method.
        String attachedImageId = entity.getAttachedImageId();
        if (attachedImageId != null) {
            stmt.bindString(26, attachedImageId);
        }
 
        // Parameter 27 is the last one and matches column position 26, friend_status; the password
        // field has no parameter because the table has no column for it.
        String friendStatus = entity.getFriendStatus();
        if (friendStatus != null) {
            stmt.bindString(27, friendStatus);
        }
    }

    /**
     * Runs whenever the base DAO attaches a user to this session, for example after loading or
     * inserting it.
     */
    @Override
    protected void attachEntity(User entity) {
        // The base call comes first so the entity is registered with the DAO before it receives
        // its session.
        super.attachEntity(entity);
        // Gives the entity the session it needs to load its image and friends lazily and to run
        // its own refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the same code works
        // when these columns follow others in a wider cursor; with offset 0 the key is read from
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order. Each
        // nullable column is checked with isNull first, so a NULL turns into a Java null rather
        // than whatever getString, getDouble or getInt return for NULL. The password is left null
        // and no session is set here; attachEntity supplies the session later.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobilePhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailAddress
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // height
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gender
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imagePath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // birthday
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // country
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // timezone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // zipcode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unitsOfMeasure
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bio
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdAtDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastUpdatedDate
            cursor.getShort(offset + 19) != 0, // synced
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // countryCode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // wechatId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // qqId
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // commonFriends
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // u_l
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // attachedImageId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // friendStatus
        );
        // The new user stays detached until the base DAO attaches it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every column-backed field of an existing user in place, the id included,
        // using the same offsets as the constructing readEntity; the password and the friends list
        // it may already hold are left as they are.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobilePhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmailAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeight(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImagePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBirthday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountry(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimezone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setZipcode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnitsOfMeasure(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBio(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedAtDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastUpdatedDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The column is NOT NULL, so there is no isNull check; any non-zero value reads as true.
        entity.setSynced(cursor.getShort(offset + 19) != 0);
        entity.setCountryCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWechatId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setQqId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Same check as in the constructing readEntity: a NULL count stays null and is not read as
        // a number.
        entity.setCommonFriends(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setU_l(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAttachedImageId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Offset 26 is the last column and matches the FriendStatus property's ordinal.
        entity.setFriendStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the text id the user already carries, so the SQLite row id from the insert is
        // not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets this DAO update rows of existing users instead of only inserting
        // them.
        return true;
    }
    
}
