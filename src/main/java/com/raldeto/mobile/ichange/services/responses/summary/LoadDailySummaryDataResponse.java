/*
 * Models a daily summary reply whose payload reads the activities array into SummaryData items.
 * The payload exposes the list as it is, or wrapped in a new SummaryDataHolder on each call.
 */
package com.raldeto.mobile.ichange.services.responses.summary;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.summary.SummaryData;
import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoadDailySummaryDataResponse extends RestResponseWrapper<LoadDailySummaryDataResponse.Payload> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload {

        /**
         * The JSON key activities maps onto this field.
         */
        @JsonProperty("activities")
        private List<SummaryData> summaryDataList;

        /**
         * Builds a new holder on each call, passing null for the other two constructor arguments.
         */
        public SummaryDataHolder getDataHolder() {
            // When the activities key is absent or null this returns null instead of a holder, so
            // callers must check.
            if (summaryDataList != null) {
                return new SummaryDataHolder(summaryDataList, null, null);
            }
            return null;
        }

        public List<SummaryData> getSummaryDataList() {
            return summaryDataList;
        }
    }

}
