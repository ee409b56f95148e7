/*
 * Carries a response header and a list of RoomDto entries as a Parcelable; the header comes first
 * and the list second, in the same order on read.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ApiResponseRoomListDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseRoomListDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public ArrayList<RoomDto> roomList;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseRoomListDto> CREATOR =
            new Creator<ApiResponseRoomListDto>() {

		@Override
		public ApiResponseRoomListDto createFromParcel(Parcel source) {
			return new ApiResponseRoomListDto(source);
		}

        @Override
        public ApiResponseRoomListDto[] newArray(int size) {
            return new ApiResponseRoomListDto[size];
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseRoomListDto(Parcel parcel) {
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	// createTypedArrayList rebuilds each entry with RoomDto.CREATOR because writeTypedList
    	// writes no class names; each room's own nested members and bits are read inside it.
    	roomList = parcel.createTypedArrayList(RoomDto.CREATOR);
    }

    /**
     * コンストラクタ
     */
	public ApiResponseRoomListDto() {
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(responseHeader, flags);
		// A null roomList is written as a -1 count and read back as null; an empty list stays
		// empty.
		dest.writeTypedList(roomList);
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
