/*
 * Empty non-final class with no fields or methods, so subclasses inherit only its type.
 */
package com.raldeto.mobile.ichange.results;

public class ResultBase {
}
