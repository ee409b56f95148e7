/*
 * Shared UI helpers. They pick background drawables by cycling through three variants, reverse bit
 * lists and turn an update time into a relative label such as "1h ago". They also play two short
 * sounds through static MediaPlayers that are created on first use and then reused, and they read
 * the display size and font scaling. The time constants are in milliseconds and feed
 * getBitDateLabel.
 */
package jp.co.solnevan.mtl.happyballoon.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.MessageFormat;
import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import jp.co.solnevan.mtl.happyballoon.dto.response.BitDto;

public class UiUtil {

    /**
     * WEEK
     */
    public final static long WEEK = 7 * 24 * 60 * 60 * 1000L;
    
    /**
     * DAY
     */
    public final static long DAY = 24 * 60 * 60 * 1000L;
    
    /**
     * HOUR
     */
    public final static long  HOUR = 60 * 60 * 1000L;
    
    /**
     * MINUTE
     */
    public final static long MIN = 60 * 1000L;
    
    /**
     * SECOND
     */
    public final static long SEC = 1000L;

    /**
     * Set on the first successful playKeySound call and reused afterwards; it stays null while
     * creation fails.
     */
    private static MediaPlayer keySoundPlayer;
    
    private static MediaPlayer sendSoundPlayer;
    
    /**
     * bitStr is parsed as a number, and its remainder by 3 picks one of the member's backgrounds,
     * so "7" selects entry 1. Any exception, such as a non-numeric string or a member index
     * missing from the map, leaves the default drawable.
     */
    public static int getBitBackground(int memberIndex, String bitStr) {
        int bg = R.drawable.img_bg_bitview_f;
        try {
            int id = Integer.parseInt(bitStr);
            bg = GlobalConstants.BIT_VIEW_BG_RESOURCE_MAP.get(memberIndex).get(id%3);
        } catch(Exception e) {
        }
        
        return bg;
    }
    
    public static int getRoomBackground(int index){
    	int backGroundDrawble = R.drawable.img_bg_room_list_item_01;
    	// Rows cycle through three backgrounds: index 4 gives remainder 1 and item_02. A negative
    	// index gives a negative remainder, falls to default and keeps item_01.
    	switch (index % 3) {
			case 0:
				backGroundDrawble = R.drawable.img_bg_room_list_item_01;
				break;
			case 1:
				backGroundDrawble = R.drawable.img_bg_room_list_item_02;
				break;
			case 2:
				backGroundDrawble = R.drawable.img_bg_room_list_item_03;
				break;
			default:
				break;
		}
    	return backGroundDrawble;
    }
    
    /**
     * リストを逆順に詰め直して返す
     * @param orgList
     * @return
     */
    public static ArrayList<BitDto> flipList(ArrayList<BitDto> orgList) {
        // Builds a new list and leaves orgList unchanged; the same BitDto objects appear in both
        // lists.
        ArrayList<BitDto> newList = new ArrayList<BitDto>(orgList.size());
        for (int i=orgList.size()-1;i>=0;i--) {
            newList.add(orgList.get(i));
        }
        return newList;
    }    
    
    /**
     * Returns null when lastUpdate is not positive or the difference is one second or less. For 90
     * minutes the hour branch computes 5400000 / 3600000 = 1, which gives the label "1h ago".
     */
    public static String getBitDateLabel(long lastUpdate) {
     
        
        long curTtime = System.currentTimeMillis();
        int digit = -1;
        String postfix = null;
        if (lastUpdate > 0) {
            // A lastUpdate in the future gives a negative diff, which matches no branch and yields
            // null.
            long diff =  curTtime - lastUpdate;
            if (diff > WEEK) {
                // diff / WEEK is long division, so the value is already truncated before
                // Math.round: 13 days gives 1, not 2. The strict > tests mean that exactly one
                // week falls through to the day branch and reads "7d".
                digit = Math.round(diff / WEEK);
                postfix = "w";
            } else if (diff > DAY) {
                digit = Math.round(diff / DAY);
                postfix = "d";
            } else if (diff > HOUR) {
                digit = Math.round(diff / HOUR);
                postfix = "h";
            } else if (diff > MIN) {
                digit = Math.round(diff / MIN);
                postfix = "m";
            } else if (diff > SEC) {
                digit = Math.round(diff / SEC);
                postfix = "s";
            }
            
            if (digit > 0 && postfix != null) {
                return MessageFormat.format("{0}{1} ago", digit, postfix);
            }
        }
        
        return null;
    }    
    
    public static void playKeySound(Context context) {
        // MediaPlayer.create returns null when the sound cannot be prepared. In that case nothing
        // plays, and the next call tries again.
        if (keySoundPlayer == null) {
            keySoundPlayer = MediaPlayer.create(context, R.raw.p);
            if (keySoundPlayer == null) {
                return ;
            }
        }
        // Rewinding first lets a repeated call restart the sound from its beginning, even after it
        // has already played.
        keySoundPlayer.seekTo(0);
        keySoundPlayer.start();
    }

    public static void playSendSounc(Context context) {
        if (sendSoundPlayer == null) {
            sendSoundPlayer = MediaPlayer.create(context, R.raw.update);
            if (sendSoundPlayer == null) {
                return ;
            }
        }
        sendSoundPlayer.seekTo(0);
        sendSoundPlayer.start();
    }
    
    /**
     * Both size methods return the pixel dimensions of the default display.
     */
    public static int gewWindowWidth(Context context) {
        WindowManager wMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return wMgr.getDefaultDisplay().getWidth();
    }
    
    public static int getWindowHeight(Context context) {
        WindowManager wMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return wMgr.getDefaultDisplay().getHeight();
    }
    
    /**
     * scaledDensity includes the user's font-size setting, so it is the factor that converts sp
     * values to pixels.
     */
    public static float getScaleDensity(Context context) {
        DisplayMetrics metrix = new DisplayMetrics();
        WindowManager wMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wMgr.getDefaultDisplay().getMetrics(metrix);
        return metrix.scaledDensity;
    }

    
}
