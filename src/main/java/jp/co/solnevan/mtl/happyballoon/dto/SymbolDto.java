/*
 * Parcelable holder for one symbol entry; code, position and url correspond to SYMBOL_LIST
 * columns, while type and resource exist only in memory. The Parcel constructor reads the fields
 * in the exact order writeToParcel writes them (code, resource, type, position, url), so changing
 * one side alone shifts every later value.
 */
package jp.co.solnevan.mtl.happyballoon.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class SymbolDto implements Parcelable {

	/** VIEWタイプ：BUNDLE（これはDBから取得しない、あくまでBundle画像表示範囲の分け） */
	public static final int TYPE_BUNDLE = 1;
	/** VIEWタイプ：OPTION（置き換え用OPTION) */
	public static final int TYPE_OPTION = 2;
	
	public String code;
	/** BUNDLEタイプ用のリソースID（DB保存しないため置き換えないID */
	public int resource;
	/**
	 * Holds TYPE_BUNDLE or TYPE_OPTION; it defaults to 0, which matches neither until set.
	 */
	public int type;
	public int position;
	public String url;
	
	/**
	 * Constructor
	 */
	public SymbolDto() {
		
	}
	
	/**
	 * TYPE_BUNDLE用
	 * @param code
	 * @param resource
	 */
	public SymbolDto( String code, int resource ) {
		// type is left at 0 here, so the caller must set TYPE_BUNDLE itself.
		this.code = code;
		this.resource = resource;
	}

	/**
	 * Writeした内容の取得
	 * @param parcel
	 */
	public SymbolDto( Parcel parcel ) {
		code = parcel.readString();
		resource = parcel.readInt();
		type = parcel.readInt();
		position = parcel.readInt();
		url = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Create instance
	 */
	public static final Creator<SymbolDto> CREATOR = new Creator<SymbolDto>() {
		@Override
		public SymbolDto createFromParcel( Parcel in ) {
			return new SymbolDto( in );
		}

		@Override
		public SymbolDto[] newArray( int size ) {
			return new SymbolDto[ size ];
		}
	};

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( code );
		dest.writeInt( resource );
		dest.writeInt( type );
		dest.writeInt( position );
		dest.writeString( url );
	}
}
