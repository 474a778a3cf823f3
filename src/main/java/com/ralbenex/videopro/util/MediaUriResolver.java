/*
 * Finds the MediaStore content uri of a file by matching its path against the DATA column with SQL
 * LIKE. It takes the row with the largest _ID and appends that id to the uri that was queried. The
 * three lookups differ only in how the path is given, the columns they project and their logging.
 */
package com.ralbenex.videopro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ralbenex.videopro.listvideoandmyvideo.CursorHelper;

import java.io.File;

public class MediaUriResolver {

    /**
     * Looks up the content uri of a file in queryURI.
     * @return null if not found else uri.
     */
    public static Uri queryByFile(Context context, File toFind, Uri queryURI) {
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(
                queryURI,
                new String[] {       // Which columns to return
                        MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns.DURATION,
                },
                MediaStore.MediaColumns.DATA + " like?",  // Which rows to return
                new String[] {"%" + toFind.getAbsolutePath() + "%"},       // Selection arguments
                // Ordering
                MediaStore.MediaColumns._ID + " DESC");
        // Rows come sorted by _ID descending, so the first row is the match with the largest id.
        // An empty result closes the cursor and yields null.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        final Uri uri = Uri.withAppendedPath(queryURI, CursorHelper.getIdString(cursor));
        cursor.close();
        return uri;
    }

    /**
     * Same lookup, but the path string is used as given, so a relative path or a bare file name
     * matches wherever it appears in DATA.
     */
    public static Uri queryByPath(Context context, String path, Uri queryURI) {
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(
                queryURI,
                new String[] {       // Which columns to return
                        MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns.DURATION,
                },
                MediaStore.MediaColumns.DATA + " like?",  // Which rows to return
                new String[] {"%" + path + "%"},       // Selection arguments
                // Ordering
                MediaStore.MediaColumns._ID + " DESC");
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        final Uri uri = Uri.withAppendedPath(queryURI, CursorHelper.getIdString(cursor));
        cursor.close();
        return uri;
    }

    /**
     * Same lookup, projecting the image SIZE column and logging the searched path and the match
     * count.
     */
    public static Uri queryWithSize(Context context, String toFind ,Uri queryURI) {
        final ContentResolver resolver = context.getContentResolver();
        Log.e("fileText","path == "+toFind);

        final Cursor cursor = resolver.query(
                queryURI,
                new String[] {       // Which columns to return
                        MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns._ID,
                        MediaStore.Images.ImageColumns.SIZE,
                },
                MediaStore.MediaColumns.DATA + " like?",  // Which rows to return
                new String[] {"%" +toFind + "%"},       // Selection arguments
                // Ordering
                MediaStore.MediaColumns._ID + " DESC");
        final int count = cursor.getCount() ;
        Log.e("fileText","count == "+count);
        if ( count <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        final Uri uri = Uri.withAppendedPath(queryURI, CursorHelper.getIdString(cursor));
        cursor.close();
        return uri;
    }

}
