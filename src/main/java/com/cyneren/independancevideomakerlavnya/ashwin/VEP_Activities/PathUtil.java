/*
 * Turns a Uri from the gallery into a file path that file-based code can open. A file: Uri gives
 * its path directly; a content: Uri is looked up through the content resolver.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {

    /**
     * The file path of a file: Uri, or of a MediaStore content: Uri (its _data); null otherwise.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // Only the data column is requested, so it is read as column 0. The cursor is closed
        // whatever the outcome.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
