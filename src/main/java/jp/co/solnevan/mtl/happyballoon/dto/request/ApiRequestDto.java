/*
 * Holds the parameters of one API request as public fields and passes them between Android
 * components as a Parcelable. It also turns those fields into name/value pairs, and from them a
 * query string, by reading its public fields through reflection. A new public field joins the
 * query on its own, but it must be added by hand to writeToParcel and the Parcel constructor, in
 * the same position in both.
 */
package jp.co.solnevan.mtl.happyballoon.dto.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiRequestDto implements Parcelable {

	/**
	 * Static, so toQueryMap skips it along with CREATOR.
	 */
	public static final String PARAM_KEY = ApiRequestDto.class.getCanonicalName();

	public String format;
	public ArrayList<String> members;
	public String token;
	public String room;
	public String level;
	public String name;
	public String owner;
	/**
	 * These three are Integer, not int, so null can mean unset: toQueryMap drops null fields, and
	 * writeValue/readValue carry null across a Parcel.
	 */
	public Integer order;
	public Integer start;
	public Integer count;
	public String oauth_token;
	public String oauth_verifier;
	public String text;
	public String user;
	public String registration_id;
    public String code;

    /**
     * Static field used to regenerate object, individually
     * or as arrays.
     */
    public static final Creator<ApiRequestDto> CREATOR =
            new Creator<ApiRequestDto>() {

        @Override
        public ApiRequestDto[] newArray(int size) {
            return new ApiRequestDto[size];
        }

        @Override
        public ApiRequestDto createFromParcel(Parcel source) {
            return new ApiRequestDto(source);
        }
    };

    /**
     * Parcelからこのオブジェクトを復元するコンストラクタ
     *
     * @param parcel Parcel
     */
    public ApiRequestDto(Parcel parcel) {
    	// Order here must match writeToParcel field for field; members comes after oauth_verifier,
    	// not where it is declared.
    	format = parcel.readString();
    	token = parcel.readString();
    	room = parcel.readString();
    	level = parcel.readString();
    	name = parcel.readString();
    	owner = parcel.readString();
    	order = (Integer) parcel.readValue(null);
    	start = (Integer) parcel.readValue(null);
    	count = (Integer) parcel.readValue(null);
    	oauth_token = parcel.readString();
    	oauth_verifier = parcel.readString();
    	members = parcel.createStringArrayList();
    	text = parcel.readString();
    	user = parcel.readString();
    	registration_id = parcel.readString();
    	code = parcel.readString();
    }

    /**
     * コンストラクタ
     */
	public ApiRequestDto() {
		// By default format is always sent, and members starts empty, which joins to an empty
		// string and is therefore left out of the query.
		format = "json";
		members = new ArrayList<String>();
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
		dest.writeString(format);
		dest.writeString(token);
		dest.writeString(room);
		dest.writeString(level);
		dest.writeString(name);
		dest.writeString(owner);
		dest.writeValue(order);
		dest.writeValue(start);
		dest.writeValue(count);
		dest.writeString(oauth_token);
		dest.writeString(oauth_verifier);
		dest.writeStringList(members);
		dest.writeString(text);
		dest.writeString(user);
		dest.writeString(registration_id);
		dest.writeString(code);
	}

	/**
	 * クエリ文字列を取得
	 * @return
	 */
	public String toQueryString() {
		// Each pair becomes name=value, with the value as it is, and the pairs are joined with &,
		// e.g. format=json&token=abc; pair order follows getFields, which Java does not fix.
		ArrayList<String> query = new ArrayList<String>();
		ArrayList<NameValuePair> queryList  = toQueryMap();

		for (NameValuePair nv: queryList) {
			query.add(nv.getName() + "=" + nv.getValue());
		}

		return TextUtils.join("&", query);
	}

	/**
	 * クエリ文字列をmap型で取得
	 * @return
	 */
	public ArrayList<NameValuePair> toQueryMap() {
		ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
		Class<? extends ApiRequestDto> cls = this.getClass();
		// getFields on the runtime class returns only public fields, inherited ones included, so a
		// subclass's public fields are picked up too.
		Field[] fields = cls.getFields();

		for(Field f : fields) {
			try {
				int mod = f.getModifiers();
				Object valObj = f.get(this);

				// Static fields and unset (null) fields never reach the query.
				if(Modifier.isStatic(mod) || valObj == null) {
					continue;
				}

				String name = f.getName();
				String value = "";

				if(f.getType().equals(String.class)) {
					value = (String) valObj;
				} else if(f.getType().equals(ArrayList.class)) {
					ArrayList<String> list = new ArrayList<String>();

					for (Object val : (ArrayList<?>) valObj) {
						list.add((String) val);
					}

					value = TextUtils.join(",", list);
				} else {
					value = String.valueOf(valObj);
				}

				// Empty values, including an empty members list, are dropped rather than sent as
				// name=.
				if (!TextUtils.isEmpty(value)) {
					query.add(new BasicNameValuePair(name, value));
				}
			} catch (IllegalArgumentException e) {
				// do nothing
			} catch (IllegalAccessException e) {
				// do nothing
			}
		}

		return query;
	}
}
