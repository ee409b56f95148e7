package jp.co.solnevan.mtl.happyballoon.dto.params;

import android.os.Parcel;
import android.os.Parcelable;

public class IntentParamsWebViewDto implements Parcelable {
	/**
	 * Key taken from this class's canonical name, so it cannot clash with keys built the same way
	 * by other classes.
	 */
	public static final String PARAM_KEY = IntentParamsWebViewDto.class.getCanonicalName();

	public String url;
	public String title;

	/**
	 * コンストラクタ
	 */
	public IntentParamsWebViewDto() {
	}

	/**
	 * コンストラクタ(url, title専用)
	 *
	 * @param url
	 * @param title
	 */
	public IntentParamsWebViewDto(String url, String title) {
		this.url = url;
		this.title = title;
	}

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<IntentParamsWebViewDto> CREATOR =
            new Creator<IntentParamsWebViewDto>() {

        @Override
        public IntentParamsWebViewDto[] newArray(int size) {
            return new IntentParamsWebViewDto[size];
        }

        @Override
        public IntentParamsWebViewDto createFromParcel(Parcel source) {
            return new IntentParamsWebViewDto(source);
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public IntentParamsWebViewDto(Parcel parcel) {
    	// Reads must follow the order of writeToParcel: url, then title. Swapping either side
    	// exchanges the two values. Null strings survive the round trip.
    	url = parcel.readString();
    	title = parcel.readString();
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
		dest.writeString(url);
		dest.writeString(title);
    }

}
