/*
 * Keeps media rows in memory as a content provider. insert tags each row with its uri string and
 * appends it to a shared list. query returns the rows whose tag matches the uri, in insertion
 * order, with only the requested columns.
 */
package testutil;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the device's media store: keeps the inserted rows and answers queries with them. */
public class MediaRows extends ContentProvider {
    /**
     * Static and public, so it outlives every provider instance. Nothing in this class ever
     * empties it.
     */
    public static final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Changes the caller's values in place. A caller column named "table" would be
        // overwritten.
        values.put("table", uri.toString());
        rows.add(values);
        // The id is the row's 1-based position across all uris. For example, the third insert
        // overall gets id 3 even if it is the first one for its uri.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            if (!uri.toString().equals(row.get("table"))) continue;
            Object[] values = new Object[projection.length];
            // A requested column that the row lacks comes back as null.
            for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes and updates change nothing and report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
