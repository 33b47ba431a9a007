/*
 * Models a measurement summary reply whose payload is a list of per-metric summaries read from
 * summary_values. Each summary holds a metric name and three DataPoint snapshots: starting,
 * current and previous. Both nested classes are static and have setters, so they can be created
 * and filled without an outer instance. getAll gathers the three snapshots for callers that
 * iterate over them.
 */
package com.raldeto.mobile.ichange.services.responses.measurement;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;

import java.util.Arrays;
import java.util.List;

public class GetMeasurementSummaryResponse extends RestResponseWrapper<GetMeasurementSummaryResponse.Payload> {

    public static class Payload {
        /**
         * Maps the snake-case key summary_values onto the camel-case field.
         */
        @JsonProperty("summary_values")
        private List<MeasurementSummary> summaryValues;

        public List<MeasurementSummary> getSummaryValues() {
            return summaryValues;
        }

        public void setSummaryValues(List<MeasurementSummary> summaryValues) {
            this.summaryValues = summaryValues;
        }
    }

    /**
     * One entry per metric; no field is validated, so any of the three points may be null.
     */
    public static class MeasurementSummary {
        private String metric;
        private DataPoint starting;
        private DataPoint current;
        private DataPoint previous;

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public DataPoint getStarting() {
            return starting;
        }

        public void setStarting(DataPoint starting) {
            this.starting = starting;
        }

        public DataPoint getCurrent() {
            return current;
        }

        public void setCurrent(DataPoint current) {
            this.current = current;
        }

        public DataPoint getPrevious() {
            return previous;
        }

        public void setPrevious(DataPoint previous) {
            this.previous = previous;
        }

        /**
         * Returns a fixed-size list ordered starting, current, previous, with nulls kept; add and
         * remove throw, and set changes only the list, never these fields.
         */
        public List<DataPoint> getAll() {
            return Arrays.asList(starting, current, previous);
        }
    }
}
