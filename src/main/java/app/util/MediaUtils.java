/*
 * Turns a picked Uri into a file path and formats lengths as minutes and seconds. getPath first
 * handles document Uris by authority, splitting the document id at ":" into a type and an id.
 * Plain content Uris are queried for their DATA column through getDataColumn, and any other Uri
 * yields its own path. formatSize converts milliseconds to seconds and then calls formatDuration.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Media helpers: file paths for picked Uris and display texts for lengths.
 */
public class MediaUtils {

    /**
     * 把选择器返回的 Uri（文档、content 或 file）转换成文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Document Uris from any other authority give null.
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // The part after the colon is treated as a path under external storage, so
                    // "primary:DCIM/a.mp4" gives the storage root plus "/DCIM/a.mp4".
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    // An id of type "raw" already holds a full path after the colon.
                    if ("raw".equals(split[0])) {
                        return split[1];
                    }
                    // Otherwise the last part of the id is parsed as a number and appended to the
                    // public downloads Uri; a non-numeric id throws NumberFormatException.
                    Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return getDataColumn(context, download, null, null);
                case "com.android.providers.media.documents":
                    // Any type other than "video" is looked up among images.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return uri.getPath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; a null cursor or an empty result falls through to
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * 时长（秒）显示为 "mm:ss"
     */
    public static String formatDuration(long secs) {
        // 125 seconds gives "02:05". Minutes are not wrapped into hours, so 3700 seconds gives
        // "61:40".
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }

    /**
     * The one caller (MusicAdapter) passes a track's length in ms, which LocalMusicActivity keeps
     * as its size; it is shown as "mm:ss".
     */
    public static String formatSize(int size) {
        // Integer division drops the leftover milliseconds, so 65999 ms becomes 65 s and shows
        // "01:05".
        return formatDuration(size / 1000L);
    }
}
