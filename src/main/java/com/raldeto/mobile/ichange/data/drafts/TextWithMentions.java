/*
 * Holds a text string and a list of Mention objects behind plain getters and setters; the list
 * starts empty, the text starts null, and getMentions returns the stored list object itself.
 */
package com.raldeto.mobile.ichange.data.drafts;

import com.raldeto.mobile.ichange.models.mentions.Mention;

import java.util.ArrayList;
import java.util.List;

public class TextWithMentions {
    private String text;
    private List<Mention> mentions = new ArrayList<>();

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMentions(List<Mention> mentions) {
        this.mentions = mentions;
    }

    public List<Mention> getMentions() {
        return mentions;
    }
}
