/*
 * Holds the header of an API response (a version string, status, error code and text, and three
 * result counts) and passes it between components as a Parcelable in declaration order.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * レスポンスヘッダ情報格納用DTO
 *
 */
public class ResponseHeaderDto implements Parcelable {

	public String api_version;
	/**
	 * The int fields default to 0 on a new instance and are always written, so a 0 cannot be told
	 * apart from an unset value.
	 */
	public int status;
	public int errorCode;
	public String errorDesc;
	public int results_available;
	public int results_returned;
	public int results_start;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ResponseHeaderDto> CREATOR =
            new Creator<ResponseHeaderDto>() {

        @Override
        public ResponseHeaderDto[] newArray(int size) {
            return new ResponseHeaderDto[size];
        }

        @Override
        public ResponseHeaderDto createFromParcel(Parcel source) {
            return new ResponseHeaderDto(source);
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel
     */
    public ResponseHeaderDto(Parcel parcel) {
    	// Reads mirror writeToParcel type for type: string, int, int, string, then three ints;
    	// adding a field to one method but not the other shifts every later value.
    	api_version = parcel.readString();
    	status = parcel.readInt();
    	errorCode = parcel.readInt();
    	errorDesc = parcel.readString();
    	results_available = parcel.readInt();
    	results_returned = parcel.readInt();
    	results_start = parcel.readInt();
    }

    /**
     * コンストラクタ
     */
	public ResponseHeaderDto() {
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
		dest.writeString(api_version);
		dest.writeInt(status);
		dest.writeInt(errorCode);
		dest.writeString(errorDesc);
		dest.writeInt(results_available);
		dest.writeInt(results_returned);
		dest.writeInt(results_start);
	}
}
