/*
 * Kinds of trackable entry; each trackables menu item carries one to identify what it opens.
 */
package com.raldeto.mobile.ichange.activities.main.trackables;

public enum TrackableType2 {
    Food, Water, Exercise, Friend, Status, Checkin, Sleep, Mood, Measurement
}
