package com.raldeto.mobile.ichange.models;

/**
 * Kinds of trackable. The constant names are the "_type" values of the JSON and of the type column
 * of the trackables table, so TrackableDao and the migrations pick the subclass with valueOf.
 */
public enum TrackableType {
    /**
     * Renaming a constant makes valueOf throw IllegalArgumentException for rows and JSON still
     * holding the old name.
     */
    Food,
    Water,
    Exercise,
    StatusUpdate,
    FriendPost,
    NutritionClubCheckin,
    MeasurementTracker,
    ChallengeParticipation,
    ChallengeCoach
}
