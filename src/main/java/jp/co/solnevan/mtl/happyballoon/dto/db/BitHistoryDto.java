/*
 * Parcelable pair of a room id and its latest bit id, mirroring the BIT_HISTORY columns that
 * BitHistoryDao reads and writes.
 */
package jp.co.solnevan.mtl.happyballoon.dto.db;

import android.os.Parcel;
import android.os.Parcelable;

public class BitHistoryDto implements Parcelable {

	public String roomId;
	
	public String bitId;
	
	public BitHistoryDto() {
		
	}
	
	/**
	 * Writeした内容の取得
	 * @param parcel
	 */
	public BitHistoryDto( Parcel parcel ) {
		// Must read in the same order writeToParcel writes, roomId then bitId, or the two values
		// swap.
		roomId = parcel.readString();
		bitId = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Create instance
	 */
	public static final Creator<BitHistoryDto> CREATOR = new Creator<BitHistoryDto>() {
		@Override
		public BitHistoryDto createFromParcel( Parcel in ) {
			return new BitHistoryDto( in );
		}

		@Override
		public BitHistoryDto[] newArray( int size ) {
			return new BitHistoryDto[ size ];
		}
	};

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( roomId );
		dest.writeString( bitId );
	}
}
