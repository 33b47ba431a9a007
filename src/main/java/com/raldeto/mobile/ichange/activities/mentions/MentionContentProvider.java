/*
 * Content provider that stores and serves nothing: every call returns a fixed value, so queries
 * and inserts give null and deletes and updates report zero rows.
 */
package com.raldeto.mobile.ichange.activities.mentions;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class MentionContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public String getType(Uri uri) {
        // The same MIME type string is returned for every URI, because the uri argument is never
        // inspected.
        return "vnd.hrbl.mobile.ichange.item/vnd.hrbl.mention";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
