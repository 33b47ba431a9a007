package com.raldeto.mobile.ichange.ui.list;

/**
 * One row of an {@link ItemListAdapter}: either a section header or a row holding a value.
 */
public interface ExerciseListItem {

    /**
     * True for a header row, which carries no value.
     */
    boolean isSection();

    String getLabel();

    Object getValue();
}
