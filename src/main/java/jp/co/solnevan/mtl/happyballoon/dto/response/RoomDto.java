/*
 * Holds one room (id, name, last update time, a count, the owner, member and bit lists, and an
 * isNew flag) and passes it between components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the fields in the same order, and nested MemberDto and BitDto values are
 * written through their own Parcelable code.
 */
package jp.co.solnevan.mtl.happyballoon.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoomDto implements Parcelable{

	public static final String PARAM_KEY = RoomDto.class.getCanonicalName();

	public String id;
	public String name;
	public long last_update;
	public int count;
	public MemberDto owner;
	public ArrayList<MemberDto> members;
	public ArrayList<BitDto> bit;
	public boolean isNew;

    /**
     * コンストラクタ
     */
	public RoomDto() {
	}

    /**
     * ルーム情報をParcelから取り出すコンストラクタ
     *
     * @param parcel Parcel
     */
	public RoomDto(Parcel parcel) {
		id = parcel.readString();
		name = parcel.readString();
		last_update = parcel.readLong();
		count = parcel.readInt();
		owner = parcel.readParcelable(MemberDto.class.getClassLoader());
		// Both lists use typed-list calls, so every element is rebuilt with the given CREATOR and
		// a null list comes back null.
		members = parcel.createTypedArrayList(MemberDto.CREATOR);
		bit = parcel.createTypedArrayList(BitDto.CREATOR);
		// isNew travels as a one-element boolean array, and element 0 is read back; this line and
		// the writeBooleanArray call must change together.
		isNew = parcel.createBooleanArray()[0];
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
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeLong(last_update);
		dest.writeInt(count);
		dest.writeParcelable(owner, flag);
		dest.writeTypedList(members);
		dest.writeTypedList(bit);
		dest.writeBooleanArray(new boolean[]{isNew});
	}

	/**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<RoomDto> CREATOR = new Creator<RoomDto>(){

		@Override
		public RoomDto createFromParcel(Parcel source) {
			return new RoomDto(source);
		}

		@Override
		public RoomDto[] newArray(int size) {
			return new RoomDto[size];
		}
    };
}
