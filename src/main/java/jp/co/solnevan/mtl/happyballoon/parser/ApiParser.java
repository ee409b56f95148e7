/*
 * Turns JSON response strings from the server into response DTOs. Each public parse method builds
 * a JSONObject from the whole string, takes its "results" object, reads a ResponseHeaderDto from
 * it through parseHeader, and fills the payload only when the header status is 0. The payload
 * comes from the protected element parsers. parseRoom nests parseMember for the owner and members
 * and parseBit for any bits, and parseBit nests parseMember for its owner. All methods are static
 * and share no state. Keys read with getString, getInt, getJSONObject or getJSONArray are required
 * and throw JSONException when missing, while keys guarded by has/isNull are optional.
 */
package jp.co.solnevan.mtl.happyballoon.parser;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseBitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseBitListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseProfileListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseSymbolListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.BitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ResponseHeaderDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.RoomDto;
import jp.co.solnevan.mtl.happyballoon.util.DateFormatUtil;
import jp.co.solnevan.mtl.happyballoon.util.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  This class is parser of api response. It will map api response in JSON format to Dto objects.
 *
 */
public class ApiParser {

    /**
     * JSON key names looked up by the parsers below; changing a value changes the key read by
     * every method that uses that constant.
     */
    public static final String API_VERSION = "api_version";
    public static final String OWNER = "owner";
    public static final String MEMBERS = "members";
    public static final String TEXT = "text";
    public static final String AUTH_URL = "auth_url";
    public static final String PROFILE = "profile";
    public static final String RBIT_TOKEN = "rbit_token";
    public static final String ROOM = "room";
    public static final String CODE = "code";
    public static final String ERROR = "error";
    public static final String URL_L = "url_l";
    public static final String URL_S = "url_s";
    public static final String SCREEN_NAME = "screen_name";
    public static final String BIT = "bit";
    public static final String EMOJI = "emoji";
    public static final String BITS_COUNT = "bits_count";
    public static final String ROOM_COUNT = "room_count";
    public static final String DESC = "desc";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String LAST_UPDATE = "last_update";
    public static final String COUNT = "count";
    public static final String STATUS = "status";
    public static final String IMAGE = "image";
    public static final String POSITION = "position";
    public static final String RESULTS_AVAILABLE = "results_available";
    public static final String RESULTS_RETURNED = "results_returned";
    public static final String RESULTS_START = "results_start";
    public static final String RESULTS = "results";

    /**
     * Parse sns profile list json string to ApiResponseProfileListDto
     * @param json
     * @return
     * @throws JSONException
     */
    public static ApiResponseProfileListDto parseProfileList(String json)
            throws JSONException {
        // A fresh DTO is returned on every path, so profileList stays null when the status is not
        // 0 or the "profile" key is absent; callers must check for null rather than for an empty
        // list.
        ApiResponseProfileListDto dto = new ApiResponseProfileListDto();
        JSONObject jsonObj = new JSONObject(json);
        // Every response is wrapped in a "results" object; if that key is missing or not an
        // object, getJSONObject throws JSONException before any header is read.
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        // The header is read for every status, so a failed call still carries the status, any
        // error code and description, and the paging counts.
        dto.responseHeader = parseHeader(jsonResults);

        // only parse profile when response status is 0
        if (dto.responseHeader.status == 0 && jsonResults.has(PROFILE)) {
            // The list is created only on success, so an empty "profile" array gives an empty list
            // while a missing one leaves the field null.
            dto.profileList =  new ArrayList<ProfileDto>();
            JSONArray jsonProfile = jsonResults.getJSONArray(PROFILE);

            for (int i = 0; i < jsonProfile.length(); i++) {
                ProfileDto profile = parseProfile(jsonProfile.getJSONObject(i));
                dto.profileList.add(profile);
            }
            return dto;
        }
        return dto;
    }

    /**
     * Parse room list json string to ApiResponseRoomListDto
     * @param json
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public static ApiResponseRoomListDto parseRoomListResponse(String json)
            throws JSONException, ParseException {
        ApiResponseRoomListDto dto = new ApiResponseRoomListDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        // only parse room list when response status is 0
        if (dto.responseHeader.status == 0) {
            // Unlike parseProfileList, this does not check has(ROOM), so a status-0 response
            // without a "room" array throws JSONException instead of returning an empty list.
            dto.roomList =  new ArrayList<RoomDto>();
            JSONArray jsonRoom = jsonResults.getJSONArray(ROOM);

            for (int i = 0; i < jsonRoom.length(); i++) {
                // parseRoom can throw ParseException from the date conversion, which aborts the
                // whole list rather than skipping the one room.
                RoomDto room = parseRoom(jsonRoom.getJSONObject(i));
                dto.roomList.add(room);
            }
            return dto;
        }
        return dto;
    }

    /**
     * Parse room json string to ApiResponseRoomDto
     * @param json
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public static ApiResponseRoomDto parseRoomResponse(String json)
            throws JSONException, ParseException {
        ApiResponseRoomDto dto = new ApiResponseRoomDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        // only parse room when respons status is 0
        if (dto.responseHeader.status == 0) {
            // Only the first array element becomes dto.room and any further elements are ignored;
            // an empty array makes getJSONObject(0) throw JSONException.
            JSONArray jsonRoom = jsonResults.getJSONArray(ROOM);
            dto.room = parseRoom(jsonRoom.getJSONObject(0));
        }
        return dto;
    }

    /**
     * Parse bit list json string to ApiResponseBitListDto
     * @param json
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public static ApiResponseBitListDto parseBitListResponse(String json)
            throws JSONException, ParseException {
        ApiResponseBitListDto dto = new ApiResponseBitListDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        // only parse bit list when response status is 0
        if (dto.responseHeader.status == 0) {
            // On success bitList is never null: an empty "bit" array yields an empty list. On any
            // other status it stays null.
            dto.bitList =  new ArrayList<BitDto>();

            // "bit" is required here when the status is 0, whereas parseBitResponse treats the
            // same key as optional.
            JSONArray jsonBits = jsonResults.getJSONArray(BIT);

            for (int i = 0; i < jsonBits.length(); i++) {
                BitDto bit = parseBit(jsonBits.getJSONObject(i));
                dto.bitList.add(bit);
            }
            return dto;
        }
        return dto;
    }

    /**
     * Parse bit json string to ApiResponseBitDto object
     * @param json
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public static ApiResponseBitDto parseBitResponse(String json)
            throws JSONException, ParseException {
        ApiResponseBitDto dto = new ApiResponseBitDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        // only parse bit when response status is 0
        if (dto.responseHeader.status == 0) {
            // Both the bit and its room are optional even on success, so either field may be null.
            // Each takes only the first element of its array.
            if (jsonResults.has(BIT) && !jsonResults.isNull(BIT)) {
                JSONArray jsonBit = jsonResults.getJSONArray(BIT);
                dto.bit = parseBit(jsonBit.getJSONObject(0));
            }

            // The room is parsed with parseRoom, so its owner, members and date must all be valid
            // or the whole call fails.
            if (jsonResults.has(ROOM) && !jsonResults.isNull(ROOM)) {
                JSONArray jsonRoom = jsonResults.getJSONArray(ROOM);
                dto.room = parseRoom(jsonRoom.getJSONObject(0));
            }
            return dto;
        }
        return dto;
    }

    /**
     * Parse bit tweet json string to ApiResponseBitDto. Only the response header is read.
     * @param json
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public static ApiResponseBitDto parseBitTweetResponse(String json)
            throws JSONException, ParseException {
        // Only the header is filled; dto.bit and dto.room stay unset whatever the response
        // contains.
        ApiResponseBitDto dto = new ApiResponseBitDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        return dto;
    }

    /**
     * Parse login json string to ApiResponseLoginDto
     * @param json
     * @return
     * @throws JSONException
     */
    public static ApiResponseLoginDto parseLogin(String json) throws JSONException {
        ApiResponseLoginDto dto = new ApiResponseLoginDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        if (dto.responseHeader.status == 0) {
            // On success "auth_url" is required, and auth_url stays null on any other status.
            dto.auth_url = jsonResults.getString(AUTH_URL);
        }
        return dto;
    }

    /**
     * Parse login callback json string to ApiResponseLoginCallbackDto
     * @param json
     * @return
     * @throws JSONException
     */
    public static ApiResponseLoginCallbackDto parseLoginCallback(String json) throws JSONException {
        ApiResponseLoginCallbackDto dto = new ApiResponseLoginCallbackDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);

        if (dto.responseHeader.status == 0) {
            // Token and profile are both required once the status is 0; a missing key throws
            // JSONException.
            dto.token = jsonResults.getString(RBIT_TOKEN);
            JSONObject jsonProfile = jsonResults.getJSONObject(PROFILE);
            dto.profile = parseProfile(jsonProfile);
            // Stores the entire raw response string, not just the "results" object, and only on
            // success.
            dto.contentJson = json;
        }
        return dto;
    }

    /**
     * Parse symbol list json string to ApiResponseSymbolListDto
     * @param json
     * @return
     * @throws JSONException
     */
    public static ApiResponseSymbolListDto parseSymbolList(String json) throws JSONException {

        ApiResponseSymbolListDto dto = new ApiResponseSymbolListDto();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);

        dto.responseHeader = parseHeader(jsonResults);
        if (dto.responseHeader.status == 0) {
            dto.symbolList = new ArrayList<SymbolDto>();
            // Symbols are read from the "emoji" array, and the array is required when the status
            // is 0.
            JSONArray jsonSymbols = jsonResults.getJSONArray(EMOJI);
            for (int i = 0; i < jsonSymbols.length(); i++) {
                SymbolDto symbolDto = parseSymbol(jsonSymbols.getJSONObject(i));
                dto.symbolList.add(symbolDto);
            }
            return dto;
        }
        return dto;
    }

    /**
     * Lets a caller read only the header from a raw response string; it unwraps "results" the same
     * way as the other public methods and then delegates to the JSONObject overload.
     */
    public static ResponseHeaderDto parseHeader(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonResults = jsonObj.getJSONObject(RESULTS);
        return parseHeader(jsonResults);
    }

    /**
     * Parse header from json object
     */
    protected static ResponseHeaderDto parseHeader(JSONObject jsonObj) throws JSONException {
        ResponseHeaderDto dto = new ResponseHeaderDto();
        // "status" is the only required header field, and every public method branches on it.
        dto.status = jsonObj.getInt(STATUS);

        // Optional header fields are assigned only when the key exists and is not JSON null, so
        // they otherwise keep the ResponseHeaderDto defaults.
        if (jsonObj.has(API_VERSION) && !jsonObj.isNull(API_VERSION)) {
            dto.api_version = jsonObj.getString(API_VERSION);
        }

        if (jsonObj.has(ERROR) && !jsonObj.isNull(ERROR)) {
            // The error object itself is optional, but once present both "code" and "desc" must
            // exist or JSONException is thrown.
            JSONObject jsonError = jsonObj.getJSONObject(ERROR);
            dto.errorCode = jsonError.getInt(CODE);
            dto.errorDesc = jsonError.getString(DESC);
        }

        // Paging counts are read separately, so a response may carry any subset of available,
        // returned and start.
        if (jsonObj.has(RESULTS_AVAILABLE) && !jsonObj.isNull(RESULTS_AVAILABLE)) {
            dto.results_available = jsonObj.getInt(RESULTS_AVAILABLE);
        }

        if (jsonObj.has(RESULTS_RETURNED) && !jsonObj.isNull(RESULTS_RETURNED)) {
            dto.results_returned = jsonObj.getInt(RESULTS_RETURNED);
        }

        if (jsonObj.has(RESULTS_START) && !jsonObj.isNull(RESULTS_START)) {
            dto.results_start = jsonObj.getInt(RESULTS_START);
        }
        return dto;
    }

    /**
     * Parse member from json object
     */
    protected static MemberDto parseMember(JSONObject jsonObj) throws JSONException {
        MemberDto dto = new MemberDto();
        // "id" is the one required member field. name, status and image are read only when their
        // key exists and otherwise keep the MemberDto defaults.
        dto.id = jsonObj.getString(ID);
        if (jsonObj.has(NAME)) {
            dto.name = jsonObj.getString(NAME);
        }
        if (jsonObj.has(STATUS)) {
            dto.status = jsonObj.getInt(STATUS);
        }
        if (jsonObj.has(IMAGE)) {
            dto.image = jsonObj.getString(IMAGE);
        }
        return dto;
    }

    /**
     * Parse user profile from json object
     */
    protected static ProfileDto parseProfile(JSONObject jsonObj) throws JSONException {
        ProfileDto dto = new ProfileDto();
        // Profiles share member's id, name, status and image handling but also require
        // "screen_name" and "desc".
        dto.id = jsonObj.getString(ID);
        if (jsonObj.has(NAME)) {
            dto.name = jsonObj.getString(NAME);
        }
        if (jsonObj.has(STATUS)) {
            dto.status = jsonObj.getInt(STATUS);
        }
        if (jsonObj.has(IMAGE)) {
            dto.image = jsonObj.getString(IMAGE);
        }

        dto.screen_name = jsonObj.getString(SCREEN_NAME);
        dto.desc = jsonObj.getString(DESC);

        // The counts use the stricter has/isNull check, so an explicit JSON null leaves them at
        // their defaults.
        if (jsonObj.has(BITS_COUNT) && !jsonObj.isNull(BITS_COUNT)) {
            dto.bits_count = jsonObj.getInt(BITS_COUNT);
        }
        if (jsonObj.has(ROOM_COUNT) && !jsonObj.isNull(ROOM_COUNT)) {
            dto.room_count = jsonObj.getInt(ROOM_COUNT);
        }
        return dto;
    }

    /**
     * Parse room from json object
     */
    protected static RoomDto parseRoom(JSONObject jsonObj) throws JSONException, ParseException {
        RoomDto dto = new RoomDto();
        dto.id = jsonObj.getString(ID);
        dto.name = jsonObj.getString(NAME);
        // The "last_update" string is converted by DateFormatUtil.toTime; its ParseException
        // passes up through parseRoomListResponse, parseRoomResponse and parseBitResponse.
        dto.last_update = DateFormatUtil.toTime(jsonObj.getString(LAST_UPDATE));
        if (jsonObj.has(COUNT) && !jsonObj.isNull(COUNT)) {
            dto.count = jsonObj.getInt(COUNT);
        }

        // "owner" and "members" are both required, so a room without them fails the whole
        // response.
        JSONObject jsonOwner = jsonObj.getJSONObject(OWNER);
        dto.owner = parseMember(jsonOwner);
        // members is always a non-null list, empty when the JSON array is empty.
        dto.members =  new ArrayList<MemberDto>();

        JSONArray jsonMembers = jsonObj.getJSONArray(MEMBERS);

        for (int i = 0; i < jsonMembers.length(); i++) {
            MemberDto member = parseMember(jsonMembers.getJSONObject(i));
            dto.members.add(member);
        }

        // Bits inside a room are optional; dto.bit stays null when the key is absent or null, and
        // each bit is parsed fully, including its owner.
        if (jsonObj.has(BIT) && !jsonObj.isNull(BIT)) {
            dto.bit =  new ArrayList<BitDto>();

            JSONArray jsonBits = jsonObj.getJSONArray(BIT);

            for (int i = 0; i < jsonBits.length(); i++) {
                BitDto bit = parseBit(jsonBits.getJSONObject(i));
                dto.bit.add(bit);
            }
        }

        return dto;
    }

    /**
     * Parse bit from json object.
     */
    protected static BitDto parseBit(JSONObject jsonObj) throws JSONException, ParseException {
        BitDto dto = new BitDto();
        dto.id = jsonObj.getString(ID);
        dto.text = jsonObj.getString(TEXT);
        // The date is converted first because the next step derives the display label from the
        // converted value.
        dto.last_update = DateFormatUtil.toTime(jsonObj.getString(LAST_UPDATE));
        // The label is computed once here from last_update and stored on the DTO; this class does
        // not recompute it later.
        dto.timePast = UiUtil.getBitDateLabel(dto.last_update);
        // A bit's "owner" is required and parsed as a MemberDto.
        dto.owner = parseMember(jsonObj.getJSONObject(OWNER));
        return dto;
    }

    /**
     * Parse symbol from json object.
     */
    protected static SymbolDto parseSymbol(JSONObject jsonObj) throws JSONException {
        SymbolDto dto = new SymbolDto();
        dto.code = jsonObj.getString(CODE);
        // The URL is taken from the "url_s" key.
        dto.url = jsonObj.getString(URL_S);
        String pos = jsonObj.getString(POSITION);
        // "position" arrives as a string. An empty string maps to 0 and "12" maps to 12, while a
        // non-numeric value throws NumberFormatException, which this method does not catch.
        dto.position = TextUtils.isEmpty(pos) ? 0 : Integer.parseInt(pos);
        return dto;
    }
}
