/*
 * Declares an empty class with no fields or methods; instances carry no state.
 */
package com.raldeto.mobile.ichange.pairs;

public class PairMarker {
}
