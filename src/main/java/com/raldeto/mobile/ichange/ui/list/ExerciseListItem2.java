/*
 * Wraps one value as a list row that is not a header.
 */
package com.raldeto.mobile.ichange.ui.list;

/**
 * Value row; its label is the value's toString().
 */
public class ExerciseListItem2<T> implements ExerciseListItem {

    private final T value;

    public ExerciseListItem2(T value) {
        this.value = value;
    }

    @Override
    public boolean isSection() {
        // False, so ItemListAdapter gives this row view type 1.
        return false;
    }

    @Override
    public String getLabel() {
        // Throws NullPointerException when the row was built with a null value.
        return value.toString();
    }

    @Override
    public T getValue() {
        return value;
    }
}
