/*
 * Carries the result of a login callback, made of a response header, a token string, a ProfileDto
 * and a further string, contentJson, and passes it between components as a Parcelable.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiResponseLoginCallbackDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseLoginCallbackDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public String token;
	public ProfileDto profile;
	public String contentJson;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
	public static final Creator<ApiResponseLoginCallbackDto> CREATOR =
			new Creator<ApiResponseLoginCallbackDto>() {

		@Override
		public ApiResponseLoginCallbackDto[] newArray(int size) {
			return new ApiResponseLoginCallbackDto[size];
		}

		@Override
		public ApiResponseLoginCallbackDto createFromParcel(Parcel source) {
			return new ApiResponseLoginCallbackDto(source);
		}
	};

    /**
     * コンストラクタ
     */

	public ApiResponseLoginCallbackDto() {
	}

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseLoginCallbackDto(Parcel parcel) {
    	// Reads follow writeToParcel's order exactly: header, token, profile, contentJson; a
    	// mismatch would shift every later value.
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	token = parcel.readString();
    	// The class name stored by writeParcelable decides which CREATOR rebuilds the profile, so
    	// a ProfileDto comes back as a ProfileDto.
    	profile = parcel.readParcelable(ProfileDto.class.getClassLoader());
    	contentJson = parcel.readString();
    }


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The profile is written with writeParcelable, so a null profile survives as null.
		dest.writeParcelable(responseHeader, flags);
		dest.writeString(token);
		dest.writeParcelable(profile, flags);
		dest.writeString(contentJson);
	}
}
