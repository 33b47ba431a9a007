package com.raldeto.mobile.ichange.data.store;

import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.UnitSystem;

/**
 * Conversions between the metric values the app stores (kg, cm) and imperial ones (lb, ft and in).
 */
public class UnitConverter {

    private static final double POUNDS_PER_KILOGRAM = 2.20462262185;
    private static final double CENTIMETERS_PER_INCH = 2.54;

    /**
     * The systems in the order of the units spinners: imperial at 0, metric at 1.
     */
    public static UnitSystem.System[] getSystems() {
        return new UnitSystem.System[]{UnitSystem.System.Imperial, UnitSystem.System.Metric};
    }

    /**
     * Converts a value of the measurement into the given system: to Imperial from metric, to
     * Metric from imperial. Only mass (kg, lb) and length (cm, in) differ between the systems;
     * other values come back unchanged.
     */
    public static float convertMeasurement(Measurement measurement, UnitSystem.System system, float value) {
        double factor;
        if ("mass".equals(measurement.getUnit())) {
            factor = POUNDS_PER_KILOGRAM;
        } else if ("length".equals(measurement.getUnit())) {
            // Inverted so the same multiply-for-imperial rule turns centimeters into inches: 2.54
            // cm gives 1 in.
            factor = 1 / CENTIMETERS_PER_INCH;
        } else {
            return value;
        }
        // Imperial multiplies and any other system divides. For example, 10 kg to Imperial gives
        // about 22.05 lb, and 22.05 lb to Metric gives about 10 kg.
        return (float) (system == UnitSystem.System.Imperial ? value * factor : value / factor);
    }

    /**
     * Whole feet at 0 and the remaining inches at 1, from the height rounded to the inch; e.g.
     * 180 cm gives {5, 11}.
     */
    public static int[] centimetersToFeetInches(Double centimeters) {
        // centimeters must not be null. Rounding before the split keeps the inches in 0 to 11 for
        // non-negative heights.
        int inches = (int) Math.round(centimeters / CENTIMETERS_PER_INCH);
        return new int[]{inches / 12, inches % 12};
    }

    /**
     * Inches first, then feet.
     */
    public static Double feetInchesToCentimeters(long inches, long feet) {
        // Summed in long before the multiply; 5 ft 11 in gives 71 × 2.54 = 180.34 cm.
        return (feet * 12 + inches) * CENTIMETERS_PER_INCH;
    }

    public static double kilogramsToPounds(Double kilograms) {
        return kilograms * POUNDS_PER_KILOGRAM;
    }

    public static Double poundsToKilograms(Double pounds) {
        return pounds / POUNDS_PER_KILOGRAM;
    }
}
