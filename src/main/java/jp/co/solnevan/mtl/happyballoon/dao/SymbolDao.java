/*
 * Reads and writes SYMBOL_LIST rows matched by CODE, returning them sorted by POSITION. find and
 * its two wrappers open and close their own database connection. The write methods take a caller's
 * SQLiteDatabase and fall back to the helper's writable database when given null. updateAll passes
 * one database to every save so that all rows are written inside a single transaction. save counts
 * rows with the same code and then chooses update or insert.
 */
package jp.co.solnevan.mtl.happyballoon.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.db.AppDbOpenHelper;
import jp.co.solnevan.mtl.happyballoon.db.SymbolListColumns;
import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;

public class SymbolDao {

	private Context context;

	public SymbolDao( Context context )  {
		this.context = context;
	}
	
	/**
	 * 全取得
	 * @return
	 */
	public ArrayList<SymbolDto> findAll() {
		// Null selection and arguments match every row, still ordered by position.
		return find( null, null );
	}
	
	/**
	 * 表示対象のみを取得<br>
	 * ポジションが0の場合は対象外
	 * @return
	 */
	public ArrayList<SymbolDto> findActive() {
		
		// Builds "POSITION > ?" with "0" bound, since an enum's toString is its name and that name
		// is the column name. For example, rows with positions 0, 2 and 1 yield the two rows with
		// positions 1 and 2, in that order.
		return find(  new StringBuilder( SymbolListColumns.Columns.POSITION.toString() ).append( " > ?" ).toString(),
				new String[] { "0" });
	}
	
	/**
	 * Selection and arguments go straight to the query, so the caller must supply one argument per
	 * "?".
	 */
	public ArrayList<SymbolDto> find( String selection, String[] selctionArgs ) {
		ArrayList<SymbolDto> ret = new ArrayList<SymbolDto>();

		SQLiteDatabase db = AppDbOpenHelper.getInstance( context ).getReadableDatabase();
		
		// Rows that share a position have no guaranteed order relative to each other.
		String orderBy = new StringBuilder( SymbolListColumns.Columns.POSITION.toString() ).append( " ASC " ).toString();
		Cursor c = db.query( SymbolListColumns.TABLE_NAME, null, selection, selctionArgs, null, null, orderBy );
		try {
			if (c.moveToFirst()) {
				do {
					ret.add( getDtoFromCursor( c ) );
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// 読み込めた分だけを返す
		} finally {
			c.close();
			db.close();
		}

		return ret;
	}
	
	/**
	 * コードからカウントを取得
	 * @param dto
	 * @param db
	 * @return
	 */
	public int findCount( SymbolDto dto, SQLiteDatabase db ) {
		// Receiving the caller's database keeps this query inside any transaction the caller has
		// opened, as in updateAll.
		if ( db == null ) {
			db = AppDbOpenHelper.getInstance( context ).getWritableDatabase();
		}
		String selection = new StringBuilder( SymbolListColumns.Columns.CODE.toString() ).append( "=?" ).toString();
		Cursor c = db.query(SymbolListColumns.TABLE_NAME, null, selection, new String[] {dto.code}, null, null, null );
		int ret = c.getCount();
		c.close();
		return ret;
	}
	
	/**
	 * 対象のレコードが既にあった場合には更新する
	 * @param dto
	 * @param db
	 */
	public void save( SymbolDto dto, SQLiteDatabase db ) {
		// The same db is handed to the count and to the write, so both run on one connection.
		int count = findCount( dto, db );
		if ( count > 0 ) {
			update( dto, db );
		} else {
			insert( dto, db );
		}
	}

	/**
	 * 追加
	 * @param dto
	 * @param db
	 */
	public void insert( SymbolDto dto, SQLiteDatabase db ) {
		if ( db == null ) {
			db = AppDbOpenHelper.getInstance( context ).getWritableDatabase();
		}
		ContentValues cv = getContentValues( dto );
		db.insert( SymbolListColumns.TABLE_NAME, null, cv );
	}

	/**
	 * 更新
	 * @param dto
	 * @param db
	 */
	public void update( SymbolDto dto, SQLiteDatabase db ) {
		if ( db == null ) {
			db = AppDbOpenHelper.getInstance( context ).getWritableDatabase();
		}
		ContentValues cv = getContentValues( dto );
		// Rewrites code, position and url for every row whose CODE equals dto.code.
		db.update( SymbolListColumns.TABLE_NAME, cv, new StringBuilder( SymbolListColumns.Columns.CODE.toString() ).append( "=?" ).toString(), new String[]{dto.code} );
	}
	
	public void updateAll( ArrayList<SymbolDto> symbolList ) {
		SQLiteDatabase db = AppDbOpenHelper.getInstance( context ).getWritableDatabase();
		// The transaction starts before the loop so every save below belongs to it.
		db.beginTransaction();
		try {
			for( SymbolDto symbol : symbolList ) {
				save( symbol, db );
			}
			// Reached only if every save returned normally. endTransaction then commits; otherwise
			// it rolls back, so for three symbols with the second failing, none is stored.
			db.setTransactionSuccessful();
		} catch( Exception e ) {
			// 失敗時はコミットせずに終了する
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * DTOへの変換用
	 * @param c
	 * @return
	 */
	private SymbolDto getDtoFromCursor( Cursor c ) {
		SymbolDto dto = new SymbolDto();
		dto.code = c.getString( c.getColumnIndex( SymbolListColumns.Columns.CODE.toString() ) );
		dto.position = c.getInt( c.getColumnIndex( SymbolListColumns.Columns.POSITION.toString() ) );
		dto.url = c.getString( c.getColumnIndex( SymbolListColumns.Columns.URL.toString() ) );
		// type is not stored in the table, so every row read back is marked TYPE_OPTION and
		// resource stays 0.
		dto.type = SymbolDto.TYPE_OPTION;

		return dto;
	}

	/**
	 * ContentValuesへの変換用
	 * @param dto
	 * @return
	 */
	private ContentValues getContentValues( SymbolDto dto ) {
		ContentValues cv = new ContentValues();
		cv.put( SymbolListColumns.Columns.CODE.toString(), dto.code );
		// Only the three table columns are written; type and resource are not persisted.
		cv.put( SymbolListColumns.Columns.POSITION.toString(), dto.position );
		cv.put( SymbolListColumns.Columns.URL.toString(), dto.url );
		return cv;
	}

}
