/*
 * Static helpers that read a named column from a cursor's current row. The integer read is shared
 * by the formatted and boolean variants; a missing column makes getColumnIndexOrThrow throw.
 */
package com.ralbenex.videopro.listvideoandmyvideo;

import android.database.Cursor;

public class CursorHelper {
  public static int getIntColumn(Cursor c, String columnName) {
    return c.getInt(c.getColumnIndexOrThrow(columnName));
  }

  public static String getIdString(Cursor c) {
    return "" + c.getLong(c.getColumnIndexOrThrow("_id"));
  }

  public static String getFormattedColumn(Cursor c, String columnName) {
    return ValueFormatter.format(getIntColumn(c, columnName));
  }

  public static boolean getBooleanColumn(Cursor c, String columnName) {
    // Any positive value counts as true; zero or a negative value counts as false.
    return getIntColumn(c, columnName) > 0;
  }
}
