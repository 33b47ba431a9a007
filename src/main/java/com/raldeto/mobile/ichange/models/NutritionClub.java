package com.raldeto.mobile.ichange.models;

import java.util.UUID;

/**
 * Entity mapped to table "nutrition_clubs". Clubs are kept on the device only; a check-in refers
 * to one by its id.
 */
public class NutritionClub extends IChangeObject {

    /**
     * Kinds of club, stored by name in the type column.
     */
    public enum TYPE {
        /**
         * Stored by name, so renaming a constant leaves existing rows with a name no constant
         * matches.
         */
        Virtual,
        Physical
    }

    /**
     * Also serves as the IChangeObject id; getId and setId read and write this same field.
     */
    private String nutritionClubId;
    private String name;
    private String type;
    /** Only a physical club entered at its place has coordinates; both stay null otherwise. */
    private Double latitude;
    private Double longitude;
    private String createdAtDate;
    private String lastUpdatedDate;

    public NutritionClub() {
        // A new club gets a random UUID id at once, so it has its key before insert.
        nutritionClubId = UUID.randomUUID().toString();
    }

    /**
     * No UUID is made here, so a null argument leaves the club without a key.
     */
    public NutritionClub(String nutritionClubId) {
        this.nutritionClubId = nutritionClubId;
    }

    /**
     * Takes every stored column; the id is used as given, with no UUID generated.
     */
    public NutritionClub(String nutritionClubId, String name, String type, Double latitude, Double longitude, String createdAtDate, String lastUpdatedDate) {
        this.nutritionClubId = nutritionClubId;
        this.name = name;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.createdAtDate = createdAtDate;
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getNutritionClubId() {
        return nutritionClubId;
    }

    public void setNutritionClubId(String nutritionClubId) {
        this.nutritionClubId = nutritionClubId;
    }

    /** The same value as getNutritionClubId. */
    @Override
    public String getId() {
        return nutritionClubId;
    }

    @Override
    public void setId(String id) {
        // Changing the id changes nutritionClubId itself, the value a check-in refers to.
        this.nutritionClubId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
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
        return false;
    }

    @Override
    public void setSynced(boolean synced) {

    }

}
