/*
 * Provides one process-wide SQLiteOpenHelper for "APPLICATION.db" at schema version 1, shared by
 * both DAOs. onCreate builds both tables the first time the file is opened.
 */
package jp.co.solnevan.mtl.happyballoon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDbOpenHelper extends SQLiteOpenHelper {
	private static AppDbOpenHelper instance;

	private AppDbOpenHelper( Context context ) {
		super( context, "APPLICATION.db", null, 1 );
	}

	public static AppDbOpenHelper getInstance(Context context) {
		// Only the first caller's context is used; later calls return the existing helper and
		// ignore their argument.
		if (instance == null) {
			instance = new AppDbOpenHelper(context);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(  BitHistoryColumns.CREATE_TABLE_SQL  );
		db.execSQL(  SymbolListColumns.CREATE_TABLE_SQL  );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
