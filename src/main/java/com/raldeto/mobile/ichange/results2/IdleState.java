/*
 * Class with no fields or methods; instances carry only their type.
 */
package com.raldeto.mobile.ichange.results2;

public class IdleState {
}
