/*
 * Maps a Uri from a picker or a provider to a filesystem path. getPath branches on the scheme and,
 * for document uris, on the authority. Some paths are built directly from the document id. Others
 * are read from a provider's _data column through getDataColumn. Any case it cannot resolve
 * returns null, so callers must handle null.
 */
package com.evberio.clm.core.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

/**
 * Uri转文件路径
 */
public final class ContentProviderUtils {

    private static final String TAG = ContentProviderUtils.class.getSimpleName();

    private ContentProviderUtils() {
    }

    /**
     * The file path behind uri: file uris give their path; documents of the external storage,
     * downloads and media providers and plain content uris are looked up through their _data
     * column. Returns null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Document uris exist from KitKat on. Their id encodes the target, so it is parsed
        // differently for each authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids have the form volume:relative path. For example "primary:DCIM/a.jpg" gives
                // the external storage dir plus "/DCIM/a.jpg". Any other volume returns null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" prefix already carries an absolute path, so "raw:/storage/x.pdf" gives
                // "/storage/x.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Otherwise the id is parsed as a numeric row id and appended to the public
                // downloads uri. A non-numeric id makes parseLong throw, and the method returns
                // null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Ids have the form type:rowId. For example "image:42" queries the images table
                // with _id=42. Unknown types use the generic external files table.
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // The row id is passed as a selection argument bound to the ? placeholder, not
                // concatenated into the selection.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Plain content uris are queried for _data directly. Any other scheme, such as http, gives
        // null.
        if ("content".equalsIgnoreCase(scheme)) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the _data value of the first row. It returns null when the query gives no cursor, no
     * rows, no such column or an empty value, or when it throws a RuntimeException such as a
     * SecurityException.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // The projection holds only the _data column, with no sort order.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    return TextUtils.isEmpty(path) ? null : path;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Query path fail: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return from inside the try, so the cursor is
            // always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
