/*
 * Classifies the change from a previous value to a latest data point as a direction and a quality.
 * calculateTrend wraps the starting value in a synthetic previous point that shares the latest
 * point's measurement, derives the direction from previous minus latest, then picks the quality.
 * For most polarities the quality comes from the measurement's fixed polarity; for RANGE polarity
 * it comes from which configured range the values fall into. The listed body-composition types
 * share one set of ranges read from dimension resources, and any other RANGE type has no ranges
 * and fails an assertion.
 */
package com.raldeto.mobile.ichange.data.util;

import android.content.res.Resources;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * TrendCalculator for generic measurements.
 * <p>
 * Range based measurements use the BMI ranges defined in the dimension resources.
 */
public class MeasurementTrendCalculator implements TrendCalculator {

    /**
     * Source of the range bounds; it must be non-null before any RANGE measurement is scored.
     */
    Resources resources;

    /**
     * Default constructor
     *
     * @param resources for obtaining measurements
     */
    public MeasurementTrendCalculator(Resources resources) {
        this.resources = resources;
    }

    /**
     * Calculates the trend for the Measurement data
     *
     * @param startingValue value used as the previous measurement
     * @param latestPoint   the most recent measurement
     * @return the Trend
     */
    @Override
    public Trend calculateTrend(float startingValue, DataPoint latestPoint) {
        Trend result = new Trend();
        DataPoint.DataPointSummary summary = new DataPoint.DataPointSummary();
        // The synthetic previous point borrows the latest point's measurement, so type and
        // polarity always come from latestPoint, which must therefore be non-null.
        DataPoint prev = new DataPoint();
        prev.setValue(startingValue);
        prev.setMeasurement(latestPoint.getMeasurement());
        summary.setPrevious(prev);
        summary.setLast(latestPoint);

        if (summary.getPrevious() == null || summary.getLast() == null) {
            result.setDirection(Trend.Direction.SAME);
            result.setQuality(Trend.Quality.NEUTRAL);
            return result;
        }
        Trend.Direction dir = getDirection(summary);
        result.setDirection(dir);
        Measurement measurement = summary.getPrevious().getMeasurement();

        // RANGE polarity means whether a rise is good depends on where the values sit, so the
        // ranges decide instead of the measurement's own polarity.
        if (summary.getPrevious().getMeasurement().getPolarityEnum() == Measurement.POLARITY.RANGE) {
            //In this scenario the quality depends on the ranges
            Trend.Quality quality = getQualityForMeasurement(summary, measurement);
            result.setQuality(quality);
        } else {

            Trend.Quality quality = qualityFromDirection(summary, result.getDirection(), measurement);
            result.setQuality(quality);
        }
        return result;
    }

    /**
     * A Measurement has to fall within a range - in which case its polarity can change depending on its range
     */
    private Trend.Quality getQualityForMeasurement(DataPoint.DataPointSummary summary, Measurement measurement) {
        Trend.Quality quality = Trend.Quality.NEUTRAL;

        List<Range> ranges = null;
        // All six types share the BMI ranges; any other type leaves ranges null, which
        // qualityFromRanges rejects.
        switch (measurement.getTypeEnum()) {
            case bmi:
            case bodyfat:
            case watercontent:
            case watercontentrate:
            case musclemass:
            case basalmetabolicrate:
                ranges = buildBmiRanges();
                break;

        }

        quality = qualityFromRanges(summary, ranges);

        return quality;
    }

    private Trend.Quality qualityFromDirection(DataPoint.DataPointSummary summary, Trend.Direction direction, Measurement measurement) {
        Trend.Quality quality;
        // With GOOD polarity a rise is GOOD and a fall is BAD; every other polarity reverses this,
        // and no change is NEUTRAL.
        if (direction != Trend.Direction.SAME) {
            if (measurement.getPolarityEnum() == Measurement.POLARITY.GOOD) {
                quality = direction == Trend.Direction.UP ? Trend.Quality.GOOD : Trend.Quality.BAD;
            } else {
                quality = direction == Trend.Direction.UP ? Trend.Quality.BAD : Trend.Quality.GOOD;
            }
        } else {
            quality = Trend.Quality.NEUTRAL;
        }
        return quality;
    }

    private float getValueDelta(DataPoint.DataPointSummary summary) {
        // Computed as previous minus latest, so a positive delta means the value fell.
        return subtract(summary.getPrevious().getValue(), summary.getLast().getValue());
    }

    private float subtract(float value1, float value2) {
        return value1 - value2;
    }


    /**
     * Gets the direction by the delta between the two measurements
     *
     * @param summary measurement summary
     * @return the Trend direction
     */
    public final Trend.Direction getDirection(DataPoint.DataPointSummary summary) {
        return directionFromDelta(getValueDelta(summary));
    }

    public final Trend.Direction directionFromDelta(float value) {
        Trend.Direction direction = null;

        // Exact float comparison, so any nonzero difference counts as a move; for example previous
        // 80 and latest 78 give 2, which is DOWN.
        if (value == 0) {
            direction = Trend.Direction.SAME;
        } else if (value > 0) {
            direction = Trend.Direction.DOWN;
        } else if (value < 0) {
            direction = Trend.Direction.UP;
        }

        return direction;
    }

    /**
     * Get the quality from the ranges
     *
     * @param summary containing past and most recent measurement
     * @param ranges  list of range
     * @return the quality as determined by the ranges
     */
    private final Trend.Quality qualityFromRanges(DataPoint.DataPointSummary summary, List<Range> ranges) {
        float delta = getValueDelta(summary);
        // Spring's Assert.notNull throws IllegalArgumentException with this message when the type
        // had no ranges.
        org.springframework.util.Assert.notNull(ranges, summary.getLast().getMeasurement().getType() + " Measurements must have defined ranges.");
        //Default
        Trend.Quality quality = Trend.Quality.NEUTRAL;
        // Every range is checked and each match overwrites quality, so when bounds touch or
        // overlap the last matching range in list order wins; if the latest value is in no range
        // the result stays NEUTRAL.
        for (Range range : ranges) {
            boolean previousIsInRange = range.contains(summary.getPrevious().getValue());
            boolean lastIsInRange = range.contains(summary.getLast().getValue());

            // When both values are in one range, quality follows direction and the range's
            // polarity: a rise inside a GOOD range is GOOD and a fall there is BAD. When only the
            // latest value is in this range, the quality is simply that range's polarity, whatever
            // the direction.
            if (previousIsInRange & lastIsInRange) {
                //Determine the direction

                Trend.Direction direction = directionFromDelta(delta);
                if (direction == Trend.Direction.UP) {
                    quality = range.getPolarity() == Measurement.POLARITY.GOOD ?
                            Trend.Quality.GOOD : Trend.Quality.BAD;
                } else if (direction == Trend.Direction.DOWN) {
                    quality = range.getPolarity() == Measurement.POLARITY.GOOD ?
                            Trend.Quality.BAD : Trend.Quality.GOOD;
                } else {
                    quality = Trend.Quality.NEUTRAL;
                }

            } else if (lastIsInRange) {
                //The trend is exactly whatever the polarity is (good, bad)
                quality = range.getPolarity() == Measurement.POLARITY.GOOD ? Trend.Quality.GOOD : Trend.Quality.BAD;
            }

        }

        return quality;
    }

    private final List<Range> buildBmiRanges() {
        // The ranges are listed in the order skinny, normal, overweight, obese; only skinny has
        // GOOD polarity, so gaining inside it is good and gaining inside the others is bad.
        List<Range> ranges = new ArrayList<Range>();
        ranges.add(new Range(getDimension(R.dimen.bmi_male_skinny_floor), getDimension(R.dimen.bmi_male_skinny_ceil), Measurement.POLARITY.GOOD));
        ranges.add(new Range(getDimension(R.dimen.bmi_male_normal_floor), getDimension(R.dimen.bmi_male_normal_ceil), Measurement.POLARITY.BAD));
        ranges.add(new Range(getDimension(R.dimen.bmi_male_overweight_floor), getDimension(R.dimen.bmi_male_overweight_ceil), Measurement.POLARITY.BAD));
        ranges.add(new Range(getDimension(R.dimen.bmi_male_obese_floor), getDimension(R.dimen.bmi_male_obese_ceil), Measurement.POLARITY.BAD));

        return ranges;
    }

    private final float getDimension(int resourceId) {
        // Fails with IllegalArgumentException if the calculator was built with null Resources.
        org.springframework.util.Assert.notNull(resources, "Cant obtain resources if Context Resoruces is null");
        return resources.getDimension(resourceId);

    }

    /**
     * Closed interval with a polarity; contains includes both floor and ceil, so a value on a
     * shared boundary matches both neighbouring ranges.
     */
    private class Range {

        float floor;

        float ceil;

        Measurement.POLARITY polarity;


        public Range(float floor, float ceil, Measurement.POLARITY polarity) {
            this.floor = floor;
            this.ceil = ceil;
            this.polarity = polarity;
        }

        public Measurement.POLARITY getPolarity() {
            return polarity;
        }

        public boolean contains(float value) {
            return value <= ceil && value >= floor;
        }
    }
}
