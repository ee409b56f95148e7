/*
 * Carries a login response made of a header and one auth_url string, passed between components as
 * a Parcelable with the header written and read first.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiResponseLoginDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseLoginDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public String auth_url;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseLoginDto> CREATOR =
            new Creator<ApiResponseLoginDto>() {

		@Override
		public ApiResponseLoginDto createFromParcel(Parcel parcel) {
			return new ApiResponseLoginDto(parcel);
		}

        @Override
        public ApiResponseLoginDto[] newArray(int size) {
            return new ApiResponseLoginDto[size];
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseLoginDto(Parcel parcel) {
    	// Header first, then auth_url, matching writeToParcel; a null header is read back as null
    	// because writeParcelable records a null marker.
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	auth_url = parcel.readString();
    }

    /**
     * コンストラクタ
     */
	public ApiResponseLoginDto() {
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString also accepts null, so an unset auth_url round-trips as null.
		dest.writeParcelable(responseHeader, flags);
		dest.writeString(auth_url);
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
