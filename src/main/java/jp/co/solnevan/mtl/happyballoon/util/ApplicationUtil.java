/*
 * Turns a string-array resource into a list of KeyValue pairs, one pair per array entry, by
 * splitting each entry on a delimiter.
 */
package jp.co.solnevan.mtl.happyballoon.util;

import android.content.Context;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.dao.KeyValue;

public class ApplicationUtil {

    /**
     * リソース文字列を区切り文字で分割してKeyValueの形にして返します。
     * 
     * @param context
     * @param resId
     * @param delimiter
     * @return
     */
    public static ArrayList<KeyValue> createKeyValueFromStringResource(Context context, int resId,
            String delimiter) {
        ArrayList<KeyValue> list = new ArrayList<KeyValue>();
        String[] strings = context.getResources().getStringArray(resId);
        for (String string : strings) {
            // The delimiter is escaped with a backslash so that a single punctuation character
            // such as "|" is matched literally. For example, "01|Tokyo" gives key "01" and value
            // "Tokyo". Pieces after the second are dropped, and an entry without the delimiter
            // throws ArrayIndexOutOfBoundsException.
            String[] item = string.split("\\" + delimiter);
            list.add(new KeyValue(item[0], item[1]));
        }
        return list;
    }

}
