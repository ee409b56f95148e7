/*
 * Keeps the login callback's raw JSON under one key in the private preferences file named account.
 * readAccount parses it back, saveAccount stores dto.contentJson, and deleteAccount removes it.
 */
package jp.co.solnevan.mtl.happyballoon.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.parser.ApiParser;

/**
 * ログインしたアカウント（login/callbackのレスポンスそのもの）を保存する
 */
public class UserAccountManger {

    private static final String PREF_NAME = "account";

    private static final String KEY_LOGIN_CALLBACK = "login_callback";

    /**
     * 保存したアカウントを読み込む。保存していない場合はnull。
     */
    public static ApiResponseLoginCallbackDto readAccount(Context context) {
        String json = getPreferences(context).getString(KEY_LOGIN_CALLBACK, null);
        if (json == null) {
            return null;
        }
        try {
            // A stored string that fails to parse is treated as no account, so the caller falls
            // back to login the same way.
            return ApiParser.parseLoginCallback(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveAccount(Context context, ApiResponseLoginCallbackDto dto) {
        // commit writes synchronously, so a following readAccount sees the new value.
        getPreferences(context).edit().putString(KEY_LOGIN_CALLBACK, dto.contentJson).commit();
    }

    public static void deleteAccount(Context context) {
        getPreferences(context).edit().remove(KEY_LOGIN_CALLBACK).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
