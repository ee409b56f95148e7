/*
 * Holds fixed settings: the API base URL with a system-property override, the C2DM sender account,
 * and a background table of five member positions by three variants.
 */
package jp.co.solnevan.mtl.happyballoon.config;

import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.mtl.happyballoon.R;

/**
 * BIT_VIEW_BG_RESOURCE_MAP is read as get(position).get(variant), with positions 0 to 4 and
 * variants 0 to 2.
 */
public class GlobalConstants {

    /**
     * APIのベースURL
     */
    public static final String API_URL = "http://app.example/api/";

    /**
     * APIのベースURLを差し替えるシステムプロパティ
     */
    public static final String API_URL_PROPERTY = "happyballoon.api.url";

    /**
     * C2DMの送信者アカウント
     */
    public static final String C2DM_SENDER = "happyballoon@app.example";

    /**
     * ビット背景。メンバーの位置（0:オーナー、1～4:メンバー）ごとに、ビットIDで巡回する3種類。
     */
    public static final List<List<Integer>> BIT_VIEW_BG_RESOURCE_MAP = Arrays.asList(
            Arrays.asList(R.drawable.img_bg_bitview_a_1, R.drawable.img_bg_bitview_b_1,
                    R.drawable.img_bg_bitview_c_1),
            Arrays.asList(R.drawable.img_bg_bitview_a_2, R.drawable.img_bg_bitview_b_2,
                    R.drawable.img_bg_bitview_c_2),
            Arrays.asList(R.drawable.img_bg_bitview_a_3, R.drawable.img_bg_bitview_b_3,
                    R.drawable.img_bg_bitview_c_3),
            Arrays.asList(R.drawable.img_bg_bitview_a_4, R.drawable.img_bg_bitview_b_4,
                    R.drawable.img_bg_bitview_c_4),
            Arrays.asList(R.drawable.img_bg_bitview_a_5, R.drawable.img_bg_bitview_b_5,
                    R.drawable.img_bg_bitview_c_5));

    /**
     * Returns the happyballoon.api.url property when it is set, else API_URL; TestSupport.stub
     * sets the property to point the app at the local test server.
     */
    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, API_URL);
    }
}
