/*
 * Carries a response made of a header, one BitDto and one RoomDto, and lets it pass between
 * Android components as a Parcelable; writeToParcel and the Parcel constructor handle the three
 * parts in the same order.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiResponseBitDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseBitDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public BitDto bit;
	public RoomDto room;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseBitDto> CREATOR =
            new Creator<ApiResponseBitDto>() {

        @Override
        public ApiResponseBitDto createFromParcel(Parcel source) {
            return new ApiResponseBitDto(source);
        }

        @Override
        public ApiResponseBitDto[] newArray(int size) {
            return new ApiResponseBitDto[size];
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseBitDto(Parcel parcel) {
    	// Each readParcelable uses the class loader of the expected type to resolve the class name
    	// that writeParcelable stored; the reads must stay in write order.
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	bit = parcel.readParcelable(BitDto.class.getClassLoader());
    	room = parcel.readParcelable(RoomDto.class.getClassLoader());
    }

    /**
     * コンストラクタ
     */
	public ApiResponseBitDto() {
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores a null marker for a null part, so any of the three may be unset
		// and still read back as null.
		dest.writeParcelable(responseHeader, flags);
		dest.writeParcelable(bit, flags);
		dest.writeParcelable(room, flags);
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
