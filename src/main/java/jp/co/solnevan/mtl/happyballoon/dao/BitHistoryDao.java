/*
 * Keeps one row per room in the BIT_HISTORY table recording that room's latest bit id, reached
 * through the shared AppDbOpenHelper. Each public method opens its own database, runs one query or
 * write, and closes it before returning. save counts the rows with the dto's room id and then
 * delegates to update or insert. Two private converters map rows to BitHistoryDto and back.
 */
package jp.co.solnevan.mtl.happyballoon.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.db.AppDbOpenHelper;
import jp.co.solnevan.mtl.happyballoon.db.BitHistoryColumns;
import jp.co.solnevan.mtl.happyballoon.dto.db.BitHistoryDto;

public class BitHistoryDao {

	private Context context;

	public BitHistoryDao(Context context) {
		this.context = context;
	}

	/**
	 * 全取得
	 * @return
	 */
	public ArrayList<BitHistoryDto> finaAll() {
		// An empty table or a failure before the first row still returns a list, just an empty
		// one.
		ArrayList<BitHistoryDto> ret = new ArrayList<BitHistoryDto>();

		SQLiteDatabase db = AppDbOpenHelper.getInstance( context ).getReadableDatabase();
		
		// Null columns, selection and ordering select every column of every row, in no guaranteed
		// order.
		Cursor c = db.query( BitHistoryColumns.TABLE_NAME, null, null, null, null, null, null );
		try {
			// moveToFirst is false for an empty cursor, so the do-while body runs only when at
			// least one row exists.
			if (c.moveToFirst()) {
				do {
					ret.add( getDtoFromCursor( c ) );
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// 読み込めた分だけを返す
		} finally {
			// Runs even after the catch above, so the cursor and database are released whether or
			// not reading finished.
			c.close();
			db.close();
		}

		return ret;
	}
	
	/**
	 * キーからカウントを取得
	 * @param key
	 * @return
	 */
	public int findCount( String key ) {
		SQLiteDatabase db = AppDbOpenHelper.getInstance( context ).getReadableDatabase();
		// The room id is bound to "=?" rather than joined into the SQL. The result is the number
		// of matching rows, e.g. 0 for a room with no history yet.
		Cursor c = db.query(BitHistoryColumns.TABLE_NAME, null, BitHistoryColumns.ROOM_ID + "=?", new String[] {key}, null, null, null);
		int ret = c.getCount();
		c.close();
		db.close();
		return ret;
	}

	/**
	 * 対象のレコードが既にあった場合には更新する
	 * @param dto
	 */
	public void save( BitHistoryDto dto ) {
		// For example, if room "A" already has a row, count is 1 and the row is rewritten;
		// otherwise a new row is added and _id is assigned by AUTOINCREMENT.
		int count = findCount( dto.roomId );
		if ( count > 0 ) {
			update( dto );
		} else {
			insert( dto );
		}
	}

	/**
	 * 追加
	 * @param dto
	 */
	public void insert( BitHistoryDto dto ) {
		SQLiteDatabase db = AppDbOpenHelper.getInstance( context ).getWritableDatabase();
		// ROOM_ID and BIT_ID are NOT NULL in the table, so a dto with either field null makes
		// SQLiteDatabase.insert return -1 and add no row.
		db.insert( BitHistoryColumns.TABLE_NAME, null, getContentValues( dto ) );
		db.close();
	}

	/**
	 * 更新
	 * @param dto
	 */
	public void update( BitHistoryDto dto ) {
		SQLiteDatabase db = AppDbOpenHelper.getInstance( context ).getWritableDatabase();
		// Rewrites both columns of every row whose ROOM_ID equals dto.roomId.
		db.update( BitHistoryColumns.TABLE_NAME, getContentValues( dto ), BitHistoryColumns.ROOM_ID + "=?", new String[]{dto.roomId} );
		db.close();
	}

	/**
	 * DTOへの変換用
	 * @param c
	 * @return
	 */
	private BitHistoryDto getDtoFromCursor( Cursor c ) {
		BitHistoryDto dto = new BitHistoryDto();
		// Columns are looked up by name, so the mapping does not depend on column order; _id is
		// not copied.
		dto.roomId = c.getString( c.getColumnIndex( BitHistoryColumns.ROOM_ID ) );
		dto.bitId = c.getString( c.getColumnIndex( BitHistoryColumns.LATEST_BIT_ID ) );

		return dto;
	}

	/**
	 * ContentValuesへの変換用
	 * @param dto
	 * @return
	 */
	private ContentValues getContentValues( BitHistoryDto dto ) {
		ContentValues cv = new ContentValues();
		cv.put( BitHistoryColumns.ROOM_ID, dto.roomId );
		cv.put( BitHistoryColumns.LATEST_BIT_ID, dto.bitId );
		return cv;
	}
}
