/*
 * Holds one summary amount for a user and a date. Jackson reads it from JSON and SummaryDataDao
 * stores it. Unknown JSON fields are ignored, and the JSON "name" fills type. Any of
 * "calories_burned", "count" or "volume" sets the single int value through a setter that parses
 * the text as a float and truncates it. A null string gives 0. When several of these keys are
 * present, the last one Jackson applies wins.
 */
package com.raldeto.mobile.ichange.models.summary;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder("name , count")
public class SummaryData {
    private Long id;
    private String userId;
    private int value;
    /**
     * The type string is later passed to SummaryDataType.valueOf in SummaryDataHolder, so it must
     * exactly match Food, Water or Exercise.
     */
    @JsonProperty("name")
    private String type;
    /** Not-null value. */
    private String summaryDate;

    public SummaryData() {
    }

    public SummaryData(Long id) {
        this.id = id;
    }

    public SummaryData(Long id, String userId, int value, String type, String summaryDate) {
        this.id = id;
        this.userId = userId;
        this.value = value;
        this.type = type;
        this.summaryDate = summaryDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /** Not-null value. */
    public String getType() {
        return type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setType(String type) {
        this.type = type;
    }

    /** Not-null value. */
    public String getSummaryDate() {
        return summaryDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSummaryDate(String summaryDate) {
        this.summaryDate = summaryDate;
    }

    //JSON setters for JSON parsing
    @JsonProperty("calories_burned")
    public void setCalories(String calories) {
        // For example, "245.7" parses to 245.7f and the cast truncates toward zero to 245, while
        // "-1.9" becomes -1. Text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        this.value = calories != null ? (int)Float.parseFloat(calories) : 0;
    }
    
    @JsonProperty("count")
    public void setMealCount(String count) {
        this.value = count != null ? (int)Float.parseFloat(count) : 0;
    }
    
    @JsonProperty("volume")
    public void setVolume(String volume) {
        this.value = volume!=null? (int)Float.parseFloat(volume) : 0;
    }
}
