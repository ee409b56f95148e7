/*
 * Wraps each API endpoint: a public method posts the request's parameters to one path under the
 * base URL through post, then parses the body with the matching ApiParser method. Any exception
 * from sending, reading or parsing is caught and turned into null, so every caller has to treat
 * null as failure. post encodes the parameters as a UTF-8 form body, sends it with timeouts, and
 * reads the whole reply as a UTF-8 string.
 */
package jp.co.solnevan.mtl.happyballoon.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseBitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseProfileListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseSymbolListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ResponseHeaderDto;
import jp.co.solnevan.mtl.happyballoon.parser.ApiParser;

/**
 * APIの呼び出し。通信やパースに失敗した場合はnullを返す。
 */
public class ApiManager {

    /**
     * In milliseconds, applied separately to connecting and to each read, so a whole call can take
     * longer than 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    public static ApiResponseLoginDto getLogin(ApiRequestDto params) {
        try {
            // Catching Exception rather than IOException also turns runtime failures inside
            // parsing into null.
            return ApiParser.parseLogin(post("login", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseLoginCallbackDto getLoginCallback(ApiRequestDto params) {
        try {
            return ApiParser.parseLoginCallback(post("login/callback", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseRoomListDto getRoomList(ApiRequestDto params) {
        try {
            return ApiParser.parseRoomListResponse(post("room/list", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseRoomDto createRoom(ApiRequestDto params) {
        try {
            return ApiParser.parseRoomResponse(post("room/create", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseBitDto createBit(ApiRequestDto params) {
        try {
            return ApiParser.parseBitResponse(post("bit/create", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseBitDto tweetBit(ApiRequestDto params) {
        try {
            return ApiParser.parseBitTweetResponse(post("bit/tweet", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseProfileListDto getProfileList(ApiRequestDto params) {
        try {
            return ApiParser.parseProfileList(post("profile/list", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ApiResponseSymbolListDto getSymbolList(ApiRequestDto params) {
        try {
            // The symbol list is served from the emoji/list path.
            return ApiParser.parseSymbolList(post("emoji/list", params));
        } catch (Exception e) {
            return null;
        }
    }

    public static ResponseHeaderDto registC2dm(ApiRequestDto params) {
        try {
            // Only the response header is parsed for this call.
            return ApiParser.parseHeader(post("c2dm/add", params));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * リクエストのパラメータをフォーム形式でPOSTし、レスポンスの本文を返す
     */
    private static String post(String path, ApiRequestDto params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with '&', and each name and value is URL-encoded; for example, a=1 and
        // b=x y become a=1&b=x+y.
        for (NameValuePair nv : params.toQueryMap()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(nv.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(nv.getValue(), "UTF-8"));
        }

        // The path is appended as is, so the base URL must end with a slash, as API_URL does; for
        // example, api/ plus room/list gives api/room/list.
        HttpURLConnection con = (HttpURLConnection) new URL(GlobalConstants.getApiUrl() + path)
                .openConnection();
        try {
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            // Output must be enabled before getOutputStream is called, or the body cannot be sent.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // For error statuses HttpURLConnection throws here, so such replies also reach the
            // callers as null.
            InputStream in = con.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1;) {
                baos.write(buf, 0, n);
            }
            in.close();
            return baos.toString("UTF-8");
        } finally {
            // Disconnect runs in finally, both on success and on any exception.
            con.disconnect();
        }
    }
}
