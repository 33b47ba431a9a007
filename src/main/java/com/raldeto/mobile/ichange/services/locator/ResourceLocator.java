/*
 * Declares no methods; AndroidResourceLocator implements it, and its init returns this type.
 */
package com.raldeto.mobile.ichange.services.locator;

public interface ResourceLocator {

}
