/*
 * Converts timestamps of the form yyyy-MM-ddTHH:mm:ssZ, read as UTC, into Date objects, epoch
 * milliseconds or a short month-day-time label; formatDateStr and toTime both go through toDate
 * for the parsing.
 */
package jp.co.solnevan.mtl.happyballoon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {

    public static String formatDateStr(String utc) {
        String sUpdate = "";
        try {
            Date dUpdate = DateFormatUtil.toDate(utc);
            // The label formatter uses the device's default time zone, so 09:30 UTC shows as 18:30
            // on a device set to UTC+9.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            sUpdate = dateFormat.format(dUpdate);
        } catch (ParseException e) {
            // 変換に失敗した場合は空文字
        }
        return sUpdate;
    }

    public static Date toDate(String utc) throws ParseException {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Without this line the literal Z would carry no zone, and the time would be read in the
        // device's own zone.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcFormat.parse(utc);
    }

    public static long toTime(String utc) throws ParseException {
        return toDate(utc).getTime();
    }
}
