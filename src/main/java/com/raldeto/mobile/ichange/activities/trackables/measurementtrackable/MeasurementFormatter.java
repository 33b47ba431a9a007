package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.Measurement.TYPE;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.models.UnitSystem.System;
import com.raldeto.mobile.ichange.models.UnitSystemType;

/**
 * measurementFormatter class for labels and measurement units
 */
public class MeasurementFormatter {

    /**
     * The first application passed to getInstance is kept; later arguments are ignored.
     */
    private static MeasurementFormatter instance;
    private static IChangeMobileApplication application;

    /**
     * private constructor
     *
     * @param app The app is needed for context retrieval
     */
    private MeasurementFormatter(IChangeMobileApplication app) {
        application = app;
    }

    /**
     * Singleton method to retrieve the MeasurementFormatter
     *
     * @param app The app is needed for context retrieval
     * @return an instance of the MeasurementFormatter
     */
    public static MeasurementFormatter getInstance(IChangeMobileApplication app) {
        if (instance == null) {
            instance = new MeasurementFormatter(app);
        }
        return instance;
    }

    /**
     * Returns a label to the given measurement type.
     *
     * @param type the measurement Type
     * @return a label to the given measurement type
     */
    public String getLabel(TYPE type) {
        // Types without a case, listed by the default branch, return null rather than a label. A
        // null type throws NullPointerException in the switch.
        String label = null;

        switch (type) {
            case weight:
                label = application.getResources().getString(R.string.msrmt_weight_label);
                break;
            case bmi:
                label = application.getResources().getString(R.string.msrmt_bmi_label);
                break;
            case bodyfat:
                label = application.getResources().getString(R.string.msrmt_body_fat_label);
                break;
            case bodyfatrate:
                label = application.getResources().getString(R.string.msrmt_body_fat_rate_label);
                break;
            case fatfreemass:
                label = application.getResources().getString(R.string.msrmt_fat_free_mass_label);
                break;
            case watercontent:
                label = application.getResources().getString(R.string.msrmt_water_content_label);
                break;
            case watercontentrate:
                label = application.getResources().getString(R.string.msrmt_water_content_rate_label);
                break;
            case visceralfatindex:
                label = application.getResources().getString(R.string.msrmt_viseral_fat_index_label);
                break;
            case bonemass:
                label = application.getResources().getString(R.string.msrmt_bone_mass_label);
                break;
            case musclemass:
                label = application.getResources().getString(R.string.msrmt_muscle_mass_label);
                break;
            case basalmetabolicrate:
                label = application.getResources()
                        .getString(R.string.msrmt_basal_metabolic_rate_label);
                break;
            case physicalage:
                label = application.getResources().getString(R.string.msrmt_physical_age_label);
                break;
            case chestgirth:
                label = application.getResources().getString(R.string.msrmt_chest_girth_label);
                break;
            case waistgirth:
                label = application.getResources().getString(R.string.msrmt_waist_girth_label);
                break;
            case hipgirth:
                label = application.getResources().getString(R.string.msrmt_hip_girth_label);
                break;
            case upperarmgirth:
                label = application.getResources().getString(R.string.msrmt_upperarm_girth_label);
                break;
            case thighgirth:
                label = application.getResources().getString(R.string.msrmt_thigh_girth_label);
                break;
            case calfgirth:
                label = application.getResources().getString(R.string.msrmt_calf_girth_label);
                break;
            default:
                break;

        }
        return label;
    }

    /**
     * Returns the unit label of a given measurement with respect to the given unitsOfMeasure.
     *
     * @param measurement   the measurement
     * @param unitsOfMeasure the unitsOfMeasure
     * @return the unit label of the measurement
     */
    public String formatValue(Measurement measurement, String unitsOfMeasure) {
        return formatValueWithUnit(measurement, System.valueOf(unitsOfMeasure));
    }

    /**
     * Returns the unit label of a measurement with respect to unitSystem, or an empty string
     * if no unit is known.
     *
     * @param measurement the measurement
     * @param unitSystem the unit system
     * @return the unit label of the measurement
     */
    public String formatValueWithUnit(Measurement measurement, System unitSystem) {

        // When the database has no unit system for this unit, or it maps to no unit type, an empty
        // string is returned.
        UnitSystem system = getUnitSystem(measurement, unitSystem);
        UnitSystemType unit = system != null ? UnitSystemType.valueOf(system.getType()) : null;
        return unit != null ? unit.getString(unitSystem) : "";
    }

    /**
     * Returns the UnitSystem of the given measurement's unit.
     *
     * @param measurement the measurement
     * @param unitsystem  gives the option whether the requested UnitSystem should be metric or imperial
     *                    (System.Imperial or System.Metric)
     * @return the UnitSystem of the measurement's unit
     */
    public UnitSystem getUnitSystem(Measurement measurement, System unitsystem) {
        return application.getDatabase().findUnitSystem(unitsystem,measurement.getUnit());
    }

    /**
     * name must be an exact TYPE constant name, or TYPE.valueOf throws IllegalArgumentException.
     */
    public String getLabelByName(String name) {
        return getLabel(TYPE.valueOf(name));
    }


}
