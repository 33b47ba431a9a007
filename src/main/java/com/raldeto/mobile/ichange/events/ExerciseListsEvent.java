package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Exercise;

import java.util.List;

/**
 * Two exercise lists for the exercise chooser's adapter (AppController posts every exercise and
 * the recent ones), both stored by reference.
 */
public class ExerciseListsEvent {
    private List<Exercise> addedExercises;
    private List<Exercise> removedExercises;

    /**
     * Argument order decides which list is read as every exercise and which as the recent ones.
     * Neither list is copied.
     */
    public ExerciseListsEvent(List<Exercise> addedExercises, List<Exercise> removedExercises) {
        this.addedExercises = addedExercises;
        this.removedExercises = removedExercises;
    }

    public List<Exercise> getAddedExercises() {
        return addedExercises;
    }

    public List<Exercise> getRemovedExercises() {
        return removedExercises;
    }
}
