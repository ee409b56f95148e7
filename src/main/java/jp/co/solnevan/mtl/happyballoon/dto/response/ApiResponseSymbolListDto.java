/*
 * Carries a response header and a list of SymbolDto entries as a Parcelable; unlike the other
 * response holders here, it declares no PARAM_KEY.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;

public class ApiResponseSymbolListDto implements Parcelable {

	public ResponseHeaderDto responseHeader;
	public ArrayList<SymbolDto> symbolList;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseSymbolListDto> CREATOR =
            new Creator<ApiResponseSymbolListDto>() {

        @Override
        public ApiResponseSymbolListDto createFromParcel(Parcel source) {
            return new ApiResponseSymbolListDto(source);
        }

		@Override
		public ApiResponseSymbolListDto[] newArray(int size) {
			return new ApiResponseSymbolListDto[size];
		}
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseSymbolListDto(Parcel parcel) {
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	// Elements are rebuilt with SymbolDto.CREATOR from another package and must match what
    	// writeTypedList wrote, with the header first and the list second.
    	symbolList = parcel.createTypedArrayList(SymbolDto.CREATOR);
    }

    /**
     * コンストラクタ
     */
    public ApiResponseSymbolListDto() {

    }

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(responseHeader, flags);
		// A null list goes out as a -1 count and comes back null; SymbolDto's own writeToParcel
		// writes each element.
		dest.writeTypedList(symbolList);
	}
}
