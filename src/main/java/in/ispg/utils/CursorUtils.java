/*
 * Reads values from the cursor's current row by column name instead of by index.
 */
package in.ispg.utils;

import android.database.Cursor;

public class CursorUtils {
	public static String getCursorString(Cursor cursor,String columnName){
		return cursor.getString(cursor.getColumnIndex(columnName));
		
	}
	
	public static int getCursorInt(Cursor cursor,String columnName){
		return cursor.getInt(cursor.getColumnIndex(columnName));
		
	}
	
	/**
	 * True only when the stored text is "1"; "true" or "0" give false, and a null value throws
	 * NullPointerException.
	 */
	public static boolean getCursorBoolian(Cursor cursor,String columnName){
		return cursor.getString(cursor.getColumnIndex(columnName)).equalsIgnoreCase("1")?true:false;
		
	}

}
