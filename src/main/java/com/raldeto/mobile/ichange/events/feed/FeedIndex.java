/*
 * Wraps an int index in a package-private field that classes in the same package can read
 * directly.
 */
package com.raldeto.mobile.ichange.events.feed;

public class FeedIndex {
    int index;
    public FeedIndex(int index){
        this.index = index;
    }
}
