/*
 * An in-memory content provider: insert appends the given values to one list shared by every URI,
 * and query returns all of those rows projected onto the requested columns, ignoring selection,
 * arguments and sort order. Delete and update change nothing and report zero rows.
 */
package com.galreria.funny;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Test helper: the device's media store (register it under MediaStore.AUTHORITY with
 * Robolectric.setupContentProvider). Every table holds the rows the test inserts, in any projection.
 */
public class FakeMediaStore extends ContentProvider {
    final ArrayList<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row never set comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Ids count from one: the first insert returns the URI with /1 appended, the second with
        // /2.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
