/*
 * Names the BIT_HISTORY table and its columns, and builds the CREATE TABLE statement that
 * AppDbOpenHelper runs.
 */
package jp.co.solnevan.mtl.happyballoon.db;

import android.provider.BaseColumns;

/**
 * ルームごとの最後のbit IDを保存する
 *
 */
public class BitHistoryColumns implements BaseColumns {

	public static final String TABLE_NAME = "BIT_HISTORY";
	/** ルームID */
	public static final String ROOM_ID = "ROOM_ID";
	/** 最後のbitのID */
	public static final String LATEST_BIT_ID = "BIT_ID";

	/**
	 * _id autoincrements and both text columns are NOT NULL. IF NOT EXISTS makes a repeated run
	 * leave an existing table alone.
	 */
	public static final String CREATE_TABLE_SQL = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME)
			.append(" ( ")
			.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
			.append(ROOM_ID).append(" TEXT NOT NULL, ")
			.append(LATEST_BIT_ID).append(" TEXT NOT NULL")
			.append(")")
			.toString();
}
