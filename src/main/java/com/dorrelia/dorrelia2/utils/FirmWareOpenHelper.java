/*
 * Opens the local firmware.db SQLite database at schema version 1. On first creation it makes a
 * firmwares table keyed by versionname, with an integer versioncode. onUpgrade is empty, so
 * raising the version leaves existing tables untouched.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FirmWareOpenHelper extends SQLiteOpenHelper {

	public FirmWareOpenHelper(Context context) {
		super(context, "firmware.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase  sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE firmwares(versionname varchar(20) primary key,versioncode integer);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

	}
}
