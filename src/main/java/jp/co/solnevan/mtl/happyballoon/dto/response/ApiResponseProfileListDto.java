/*
 * Carries a response header and a list of ProfileDto entries as a Parcelable; the header is
 * written before the list and read back in the same order.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * プロファイル情報一覧APIのレスポンス結果格納用DTO
 *
 */
public class ApiResponseProfileListDto implements Parcelable {

	public static final String PARAM_KEY = ApiResponseProfileListDto.class.getCanonicalName();

	public ResponseHeaderDto responseHeader;
	public ArrayList<ProfileDto> profileList;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiResponseProfileListDto> CREATOR =
            new Creator<ApiResponseProfileListDto>() {

        @Override
		public ApiResponseProfileListDto createFromParcel(Parcel source) {
			return new ApiResponseProfileListDto(source);
		}

        @Override
        public ApiResponseProfileListDto[] newArray(int size) {
            return new ApiResponseProfileListDto[size];
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiResponseProfileListDto(Parcel parcel) {
    	responseHeader = parcel.readParcelable(ResponseHeaderDto.class.getClassLoader());
    	// Every element is rebuilt with ProfileDto.CREATOR, which restores the MemberDto part
    	// first and then the profile fields; writeTypedList keeps no class names, so every element
    	// comes back as a ProfileDto.
    	profileList = parcel.createTypedArrayList(ProfileDto.CREATOR);
    }

    /**
     * コンストラクタ
     */
	public ApiResponseProfileListDto() {
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(responseHeader, flags);
		// A null list is written as a -1 count and read back as null rather than empty.
		dest.writeTypedList(profileList);
	}
}
