/*
 * Holds one bit entry (id, text, a long last_update, an owner MemberDto and a timePast string) and
 * passes it between components as a Parcelable, with fields written and read in declaration order.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BitDto implements Parcelable {

	public String id;
	public String text;
	public long last_update;
	public MemberDto owner;
	public String timePast;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<BitDto> CREATOR =
            new Creator<BitDto>() {

        @Override
        public BitDto createFromParcel(Parcel source) {
            return new BitDto(source);
        }

        @Override
        public BitDto[] newArray(int size) {
            return new BitDto[size];
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public BitDto(Parcel parcel) {
		id = parcel.readString();
		text = parcel.readString();
		// last_update is a primitive long, so it is always written and defaults to 0 when never
		// set.
		last_update = parcel.readLong();
		// owner is read with MemberDto's class loader to resolve the class name writeParcelable
		// stored, so a subclass of MemberDto is rebuilt as that subclass.
		owner = parcel.readParcelable(MemberDto.class.getClassLoader());
		timePast = parcel.readString();
	}

    /**
     * コンストラクタ
     */
	public BitDto() {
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
		dest.writeString(id);
		dest.writeString(text);
		dest.writeLong(last_update);
		dest.writeParcelable(owner, flags);
		dest.writeString(timePast);
	}
}
