/*
 * Parcelable member record: writeToParcel writes id, name, status and image in that order, and
 * CREATOR rebuilds an instance through the Parcel constructor, so members can travel in intents
 * and bundles. PARAM_KEY holds the class's canonical name.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ルームのメンバー（オーナー、ビットの送信者）
 */
public class MemberDto implements Parcelable {

	public static final String PARAM_KEY = MemberDto.class.getCanonicalName();

	public String id;
	public String name;
	public int status;
	public String image;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<MemberDto> CREATOR =
            new Creator<MemberDto>() {

        @Override
        public MemberDto[] newArray(int size) {
            return new MemberDto[size];
        }

        @Override
        public MemberDto createFromParcel(Parcel source) {
            return new MemberDto(source);
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public MemberDto(Parcel parcel) {
    	// Reads must follow writeToParcel's order exactly; a reordered or added field shifts every
    	// later read.
    	id = parcel.readString();
    	name = parcel.readString();
    	status = parcel.readInt();
    	image = parcel.readString();
    }

    /**
     * コンストラクタ
     */
	public MemberDto() {
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(status);
		dest.writeString(image);
	}
}
