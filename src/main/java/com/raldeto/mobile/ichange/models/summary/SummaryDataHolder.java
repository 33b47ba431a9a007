/*
 * Groups up to three SummaryData records for one user and one date, one slot for each
 * SummaryDataType: Food, Water and Exercise. The list constructor puts each record into its slot
 * by passing the record's type string to the enum's valueOf. A later record of the same type
 * replaces an earlier one. getSummaryDataList returns the three slots in the order Food, Water,
 * Exercise, including null for any slot never filled.
 */
package com.raldeto.mobile.ichange.models.summary;

import java.util.Arrays;
import java.util.List;

public class SummaryDataHolder {

    private SummaryData foodData;
    private SummaryData waterData;
    private SummaryData exerciseData;
    private String summaryDate;
    private String userId;

    public enum SummaryDataType {
        Food, Water, Exercise
    }

    public SummaryDataHolder() {
    }

    public SummaryDataHolder(SummaryData foodData, SummaryData waterData, SummaryData exerciseData, String summaryDate, String userId) {
        this.foodData = foodData;
        this.waterData = waterData;
        this.exerciseData = exerciseData;
        this.summaryDate = summaryDate;
        this.userId = userId;
    }

    public SummaryDataHolder(List<SummaryData> summaryDataList, String summaryDate, String userId) {

        // A null list leaves all three slots null, while the date and user are still stored.
        if(summaryDataList!=null)
            populateData(summaryDataList);

        this.summaryDate = summaryDate;
        this.userId = userId;
    }

    public SummaryData getFoodData() {
        return foodData;
    }

    public SummaryData getWaterData() {
        return waterData;
    }

    public SummaryData getExerciseData() {
        return exerciseData;
    }

    public String getSummaryDateString() {
        return summaryDate;
    }

   public void setSummaryDateString(String summary) {
        this.summaryDate = summary;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SummaryData> getSummaryDataList() {

        // Arrays.asList returns a fixed-size list, so calling add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList(foodData, waterData,exerciseData);
    }


    private void setFoodData(String id, String meal) {
        foodData = new SummaryData();
        foodData.setType(SummaryDataType.Food.toString());
        // Integer.parseInt rejects decimal text such as "2.5", unlike the float-based JSON setters
        // in SummaryData.
        foodData.setValue(Integer.parseInt(meal));
    }

    private void setWaterData(String id, String water) {
        waterData = new SummaryData();
        waterData.setType(SummaryDataType.Water.toString());
        waterData.setValue(Integer.parseInt(water));
    }


    private void setExerciseData(String id, String exercise) {
        exerciseData = new SummaryData();
        exerciseData.setType(SummaryDataType.Exercise.toString());
        exerciseData.setValue(Integer.parseInt(exercise));
    }


    private void populateData(List<SummaryData> summaryDataList) {

        for(SummaryData data : summaryDataList) {
            // The match is exact and case-sensitive: "Food" maps to Food, but "food" throws
            // IllegalArgumentException and a null type throws NullPointerException.
            SummaryDataType type = SummaryDataType.valueOf(data.getType());

            switch(type) {
                case Food:
                    foodData=data;
                    break;
                case Water:
                    waterData=data;
                    break;
                case Exercise:
                    exerciseData=data;
                    break;
            }
        }


    }

}
