/*
 * Defines the contract for turning a starting value and a latest data point into a Trend. Trend
 * itself is a mutable pair of a direction (UP, SAME, DOWN) and a quality (GOOD, BAD, NEUTRAL).
 */
package com.raldeto.mobile.ichange.data.util;

import com.raldeto.mobile.ichange.models.DataPoint;

/**
 * Calculates trends between a previous value and a data point
 */
public interface TrendCalculator {

    public Trend calculateTrend(float startingValue, DataPoint latestPoint);


    public class Trend {
        public enum Quality {
            GOOD,
            BAD,
            NEUTRAL
        }

        public enum Direction {
            UP,
            SAME,
            DOWN
        }

        /**
         * Both fields stay null until an implementation sets them.
         */
        private Quality quality;
        private Direction direction;

        public Quality getQuality() {
            return quality;
        }

        public void setQuality(Quality quality) {
            this.quality = quality;
        }

        public Direction getDirection() {
            return direction;
        }

        public void setDirection(Direction direction) {
            this.direction = direction;
        }
    }
}
