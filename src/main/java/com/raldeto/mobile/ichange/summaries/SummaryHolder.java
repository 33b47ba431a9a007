/*
 * Wraps one SummaryDataHolder passed to the constructor and returns the same reference from
 * getSummary; no setter exists.
 */
package com.raldeto.mobile.ichange.summaries;

import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;

public class SummaryHolder {
    private SummaryDataHolder summary;

    public SummaryHolder(SummaryDataHolder summary) {
        this.summary = summary;
    }

    public SummaryDataHolder getSummary() {
        return summary;
    }
}
