/*
 * Carries a response header plus a list of BitDto items as a Parcelable, writing the header and
 * then the list, and reading them back in that order.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ApiResponseBitListDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseBitListDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public ArrayList<BitDto> bitList;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseBitListDto> CREATOR =
            new Creator<ApiResponseBitListDto>() {

        @Override
        public ApiResponseBitListDto createFromParcel(Parcel source) {
            return new ApiResponseBitListDto(source);
        }

		@Override
		public ApiResponseBitListDto[] newArray(int size) {
			return new ApiResponseBitListDto[size];
		}
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseBitListDto(Parcel parcel) {
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	// createTypedArrayList builds every element with BitDto.CREATOR because writeTypedList
    	// stores no class names; a null list is written as a -1 count and comes back null, and an
    	// empty list comes back empty.
    	bitList = parcel.createTypedArrayList(BitDto.CREATOR);
    }

    /**
     * コンストラクタ
     */
	public ApiResponseBitListDto() {
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(responseHeader, flags);
		// Must stay paired with createTypedArrayList in the constructor, after the header.
		dest.writeTypedList(bitList);
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
