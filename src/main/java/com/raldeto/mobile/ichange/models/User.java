package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.DaoException;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Entity mapped to table "users". The same class is the user of the server's JSON, under the
 * property names of its getters ("userName", "firstName", ...).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true, value = {"myDao", "daoSession", "synced", "friends", "imagePath",
        "attachedImageId", "attachedImage__resolvedKey"})
public class User extends IChangeObject {

    // Text primary key of the users table; getFriends queries the friend records by it.
    private String id;
    private String firstName;
    private String lastName;
    private String userName;
    private String mobilePhone;
    private String emailAddress;
    private Double height;
    private Double weight;
    private String gender;
    private Integer age;
    /**
     * Column kept from the schema before attached images; only Migration7To8 writes it.
     */
    private String imagePath;
    private String birthday;
    private String country;
    private String timezone;
    private String zipcode;
    /** Name of a UnitSystem.System constant. */
    private String unitsOfMeasure;
    private String bio;
    private String createdAtDate;
    private String lastUpdatedDate;
    // Primitive because the synced column is NOT NULL; the ignore list above keeps it out of the
    // JSON.
    private boolean synced;
    private String countryCode;
    private String wechatId;
    private String qqId;
    private Integer commonFriends;
    /** First letter of the name, used for the sections of the friend list. */
    private String u_l;
    private String attachedImageId;
    /** A FriendStatus value: this user's status as a friend of the current user. */
    private String friendStatus;

    /**
     * Sent to the server on sign-up and password change only; the users table has no column for
     * it.
     */
    private String password;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    // Cached image, valid only for the id held in attachedImage__resolvedKey.
    private AttachedImage attachedImage;
    // Id the cached image was loaded or set for; null means nothing is resolved yet, so the next
    // get tries to load.
    private String attachedImage__resolvedKey;

    // Cached query result; null means not loaded yet or reset.
    private List<Friend> friends;


    public User() {
    }

    public User(String id) {
        this.id = id;
    }

    // Argument order follows the columns of UserDao.Properties (0 to 26). UserDao.readEntity and
    // getCopy pass values by position, so a new field has to be added in all three places.
    public User(String id, String firstName, String lastName, String userName, String mobilePhone, String emailAddress,
                Double height, Double weight, String gender, Integer age, String imagePath, String birthday,
                String country, String timezone, String zipcode, String unitsOfMeasure, String bio,
                String createdAtDate, String lastUpdatedDate, boolean synced, String countryCode, String wechatId,
                String qqId, Integer commonFriends, String u_l, String attachedImageId, String friendStatus) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.mobilePhone = mobilePhone;
        this.emailAddress = emailAddress;
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.age = age;
        this.imagePath = imagePath;
        this.birthday = birthday;
        this.country = country;
        this.timezone = timezone;
        this.zipcode = zipcode;
        this.unitsOfMeasure = unitsOfMeasure;
        this.bio = bio;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
        this.synced = synced;
        this.countryCode = countryCode;
        this.wechatId = wechatId;
        this.qqId = qqId;
        this.commonFriends = commonFriends;
        this.u_l = u_l;
        this.attachedImageId = attachedImageId;
        this.friendStatus = friendStatus;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so refresh throws and getAttachedImage returns the
        // image held in memory.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /** Height in centimetres. */
    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    /** Weight in kilograms. */
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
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

    @Override
    public boolean getSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public Integer getCommonFriends() {
        return commonFriends;
    }

    public void setCommonFriends(Integer commonFriends) {
        this.commonFriends = commonFriends;
    }

    public String getU_l() {
        return u_l;
    }

    public void setU_l(String u_l) {
        this.u_l = u_l;
    }

    public String getAttachedImageId() {
        return attachedImageId;
    }

    public void setAttachedImageId(String attachedImageId) {
        this.attachedImageId = attachedImageId;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * To-one relationship, resolved on first access. A detached user (one built here or read from
     * JSON) returns the image it holds instead of throwing.
     */
    public AttachedImage getAttachedImage() {
        String __key = this.attachedImageId;
        if (attachedImage__resolvedKey == null || attachedImage__resolvedKey != __key) {
            // Detached: nothing is loaded and the key stays unresolved, so the lookup runs again
            // once a session is set.
            if (daoSession == null) {
                return attachedImage;
            }
            // Loaded outside the lock; the lock only makes the image and its key change together,
            // as in setAttachedImage.
            AttachedImage attachedImageNew = daoSession.getAttachedImageDao().load(__key);
            synchronized (this) {
                attachedImage = attachedImageNew;
                attachedImage__resolvedKey = __key;
            }
        }
        return attachedImage;
    }

    public void setAttachedImage(AttachedImage attachedImage) {
        synchronized (this) {
            this.attachedImage = attachedImage;
            // Keeps the id column in step with the object and marks it resolved, so the next get
            // returns this object without loading.
            attachedImageId = attachedImage == null ? null : attachedImage.getId();
            attachedImage__resolvedKey = attachedImageId;
        }
    }

    /**
     * Makes a new image with a random id the user's image. It is stored when the user is saved
     * (IChangeDataStore.saveUser).
     */
    @JsonIgnore
    public void addImage(String fileName) {
        // A random UUID id, so the image can be made before anything is stored.
        AttachedImage image = new AttachedImage(UUID.randomUUID().toString());
        image.setFilename(fileName);
        // The user's id at call time goes into the image, so set the id before calling this.
        image.setUserId(getId());
        setAttachedImage(image);
    }

    /** File name of the user's image, or null when there is none. */
    @JsonIgnore
    public String getImageFilename() {
        AttachedImage image = getAttachedImage();
        return image != null ? image.getFilename() : null;
    }

    /** The birthday as a date, or null when none is set; the birthday is an ISO 8601 string. */
    @JsonIgnore
    public Date getBirthdayAsDate() {
        return birthday != null ? ISO8601Utils.parse(birthday) : null;
    }

    public void setBirthdayDate(Date birthday) {
        // Written with ISO8601Utils, the same form getBirthdayAsDate parses back.
        this.birthday = ISO8601Utils.format(birthday);
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Friend> getFriends() {
        if (friends == null) {
            if (daoSession == null) {
                // Unlike getAttachedImage, a detached user cannot answer this and throws.
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Friend> friendsNew = daoSession.getFriendDao()._queryUser_Friends(id);
            // If two threads load at once, the first list stored wins and the other result is
            // dropped.
            synchronized (this) {
                if (friends == null) {
                    friends = friendsNew;
                }
            }
        }
        return friends;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFriends() {
        friends = null;
    }

    /** True when this user has an accepted friend record for the given user. */
    public boolean isFriend(User user) {
        return hasFriendRecord(user, FriendStatus.Accepted);
    }

    /** True when this user has a pending friend record for the given user. */
    public boolean isFriendStatusPending(User user) {
        return hasFriendRecord(user, FriendStatus.Pending);
    }

    private boolean hasFriendRecord(User user, FriendStatus status) {
        // Needs an attached user, since getFriends throws when detached. The argument and each
        // record's friend id must be non-null, or this throws NullPointerException.
        for (Friend friend : getFriends()) {
            if (friend.getFriendId().equals(user.getId()) && status.isEqual(friend.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A detached copy with the same values and image, to edit without changing this user; the
     * password is copied too.
     */
    @JsonIgnore
    public User getCopy() {
        // Built through the constructor, so the copy has no session: getFriends and refresh throw
        // on it.
        User copy = new User(id, firstName, lastName, userName, mobilePhone, emailAddress, height, weight, gender,
                age, imagePath, birthday, country, timezone, zipcode, unitsOfMeasure, bio, createdAtDate,
                lastUpdatedDate, synced, countryCode, wechatId, qqId, commonFriends, u_l, attachedImageId,
                friendStatus);
        // The password has no column, so the constructor does not take it.
        copy.setPassword(password);
        // Setting the image object, not only its id, lets the detached copy return it without a
        // session.
        copy.setAttachedImage(getAttachedImage());
        return copy;
    }

    /** Convenient call for {@link UserDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
