/*
 * Declares an empty class with no fields or methods; its instances carry no state.
 */
package com.raldeto.mobile.ichange.measurements;

public class MeasurementPlaceholder {
}
