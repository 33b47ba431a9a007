package com.raldeto.mobile.ichange.ui.list;

/**
 * Section header row; its label is the text shown in the header and it carries no value.
 */
public class ListHeaderItem implements ExerciseListItem {

    private final String label;

    public ListHeaderItem(String label) {
        this.label = label;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * toString gives the label, so a header shows its text wherever the item is turned into text.
     */
    @Override
    public String toString() {
        return label;
    }
}
