/*
 * Carries a response made of a header and one RoomDto as a Parcelable; both parts go through
 * writeParcelable and readParcelable, header first.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiResponseRoomDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseRoomDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public RoomDto room;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseRoomDto> CREATOR =
            new Creator<ApiResponseRoomDto>() {

        @Override
        public ApiResponseRoomDto createFromParcel(Parcel source) {
            return new ApiResponseRoomDto(source);
        }

        @Override
        public ApiResponseRoomDto[] newArray(int size) {
            return new ApiResponseRoomDto[size];
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseRoomDto(Parcel parcel) {
    	// Order must match writeToParcel; each class loader lets readParcelable resolve the class
    	// name stored by writeParcelable.
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	// The RoomDto comes back through RoomDto.CREATOR, which in turn reads its owner, member
    	// list, bit list and isNew flag.
    	room = parcel.readParcelable(RoomDto.class.getClassLoader());
    }

    /**
     * コンストラクタ
     */
	public ApiResponseRoomDto() {
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null header or room is written as a null marker and read back as null.
		dest.writeParcelable(responseHeader, flags);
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
