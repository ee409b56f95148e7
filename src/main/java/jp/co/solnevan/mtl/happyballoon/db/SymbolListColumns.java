/*
 * Defines the SYMBOL_LIST schema: each enum constant's name is a column name and carries its SQL
 * type.
 */
package jp.co.solnevan.mtl.happyballoon.db;

import android.provider.BaseColumns;

/**
 * 置き換え用文字列
 *
 */
public class SymbolListColumns implements BaseColumns {

	public enum Columns {
		CODE( "TEXT" ),
		URL( "TEXT" ),
		POSITION( "INTEGER"),
		;
		
		/**
		 * Holds the SQL type that CREATE_TABLE_SQL appends after the column name.
		 */
		public String defnition;
		
		private Columns( String defnition ) {
			this.defnition = defnition;
		}
	}
	
	public static final String TABLE_NAME = "SYMBOL_LIST";

	/**
	 * Yields "CREATE TABLE IF NOT EXISTS SYMBOL_LIST ( _id INTEGER PRIMARY KEY , CODE TEXT , URL
	 * TEXT , POSITION INTEGER ) ", with no NOT NULL or uniqueness on CODE.
	 */
	public static final String CREATE_TABLE_SQL = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME)
			.append(" ( ")
			.append("_id").append(" INTEGER PRIMARY KEY , ")
			.append(Columns.CODE.toString()).append(" ").append(Columns.CODE.defnition).append( " , ")
			.append(Columns.URL.toString()).append(" ").append(Columns.URL.defnition).append( " , ")
			.append(Columns.POSITION.toString()).append(" ").append(Columns.POSITION.defnition)
			.append( " ) ")
			.toString();
}
