/*
 * Extends MemberDto with screen_name, desc and two counts, and keeps the Parcel format layered:
 * the MemberDto fields come first, then this class's four fields, in both directions.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileDto extends MemberDto implements Parcelable {

	public static final String PARAM_KEY = ProfileDto.class.getCanonicalName();

	public String screen_name;
	public String desc;
	public int bits_count;
	public int room_count;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ProfileDto> CREATOR =
            new Creator<ProfileDto>() {

        @Override
        public ProfileDto[] newArray(int size) {
            return new ProfileDto[size];
        }

        @Override
        public ProfileDto createFromParcel(Parcel source) {
            return new ProfileDto(source);
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ProfileDto(Parcel parcel) {
    	// super(parcel) must run first because super.writeToParcel wrote the MemberDto fields
    	// before the profile fields.
    	super(parcel);
    	screen_name = parcel.readString();
    	desc = parcel.readString();
    	// The two counts are primitive ints, so unset values travel as 0.
    	bits_count = parcel.readInt();
    	room_count = parcel.readInt();
    }

    /**
     * コンストラクタ
     */
	public ProfileDto() {
	}

	/* (非 Javadoc)
	 * @see jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calling super first keeps the MemberDto-then-profile layout that the Parcel constructor
		// expects; describeContents comes from MemberDto.
		super.writeToParcel(dest, flags);
		dest.writeString(screen_name);
		dest.writeString(desc);
		dest.writeInt(bits_count);
		dest.writeInt(room_count);
	}
}
