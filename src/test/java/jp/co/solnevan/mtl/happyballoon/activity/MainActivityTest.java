/*
 * Exercises MainActivity under Robolectric against the ApiStub that TestSupport.freshProcess hands
 * back. The tests cover the room list, read marks, the symbol keypad's compose, send and cancel
 * steps, tweeting, the help overlay, the dictionary link, member profiles and the rules for the
 * new mark. openMain signs in, builds the activity and waits until the list holds more than its
 * footer; the row, gallery, tapBit and tapKey helpers depend on that wait. Assertions compare what
 * the views show with the stub's seeded rooms and with what the stub recorded (bits, tweets, hit
 * counts).
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import static jp.co.solnevan.mtl.happyballoon.TestSupport.runAnimations;
import static jp.co.solnevan.mtl.happyballoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import jp.co.solnevan.mtl.happyballoon.dao.BitHistoryDao;
import jp.co.solnevan.mtl.happyballoon.dto.db.BitHistoryDto;
import jp.co.solnevan.mtl.happyballoon.dto.params.IntentParamsWebViewDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.BitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ResponseHeaderDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.RoomDto;
import jp.co.solnevan.mtl.happyballoon.widget.BitGallery;
import jp.co.solnevan.mtl.happyballoon.widget.BitView;
import jp.co.solnevan.mtl.happyballoon.widget.MemberThumbnailView;
import jp.co.solnevan.mtl.happyballoon.widget.SymbolClient;
import jp.co.solnevan.mtl.happyballoon.widget.SymbolKeypad;
import stubs.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub whose seeded rooms, users, bits, tweets and per-path hit counts the assertions
     * read; replaced in setUp for every test.
     */
    private ApiStub stub;
    /**
     * Both this and rooms are set only by openMain, so every helper that reads them needs openMain
     * to have run first.
     */
    private MainActivity main;
    private ListView rooms;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.freshProcess();
    }

    /** Signs the user in and opens the main screen once its room list has arrived. */
    private void openMain(String user) throws Exception {
        TestSupport.signIn(app, user);
        // setup() takes the activity through create, start and resume; the room list arrives
        // later, so callers must wait before reading it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rooms = (ListView) main.findViewById(R.id.main_room_listview);
        // the footer is always there; the rooms come with the answer
        waitFor("the room list", () -> rooms.getCount() > 1);
    }

    /**
     * Linear search of the seeded rooms by id; the AssertionError names the missing id, so a bad
     * id fails right here instead of as a null dereference further on.
     */
    private ApiStub.Room stubRoom(String id) {
        for (ApiStub.Room room : stub.rooms) {
            if (room.id.equals(id)) {
                return room;
            }
        }
        throw new AssertionError("no room " + id);
    }

    /**
     * Stops one short of getCount() because the last item is the footer, which is not a RoomDto,
     * and the cast would fail on it; with 3 rooms the count is 4 and i runs from 0 to 2.
     */
    private int position(String roomId) {
        for (int i = 0; i < rooms.getCount() - 1; i++) {
            if (((RoomDto) rooms.getItemAtPosition(i)).id.equals(roomId)) {
                return i;
            }
        }
        throw new AssertionError("no room " + roomId + " in the list");
    }

    /** The row of the room with this id, scrolled into view. */
    private View row(String roomId) {
        int position = position(roomId);
        // ListView keeps child views only for visible positions, so an off-screen row is selected
        // first and the main looper idled so that layout runs before the child is read.
        if (position < rooms.getFirstVisiblePosition() || position > rooms.getLastVisiblePosition()) {
            rooms.setSelection(position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Children are indexed from the first visible position: position 7 with first visible 5 is
        // child 2.
        return rooms.getChildAt(position - rooms.getFirstVisiblePosition());
    }

    private BitGallery gallery(String roomId) {
        return (BitGallery) row(roomId).findViewById(R.id.room_list_item_bit_gallery);
    }

    /** Taps the shown bit of a room's gallery and lets the keypad slide in. */
    private void tapBit(String roomId) {
        BitGallery gallery = gallery(roomId);
        // Clicks the gallery's currently selected view at its own position, the way a tap on the
        // shown bit would; the id argument 0 is not read by these tests.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        // The keypad slides in with an animation; running it out lets visibility checks see the
        // final state.
        runAnimations(main);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling runs work the click handler posted to the main looper, so assertions see its
        // effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void tapKey(int position) {
        SymbolKeypad keypad = (SymbolKeypad) main.findViewById(R.id.main_keypad);
        // The position serves as both the child index and the adapter position, which only agree
        // while the keypad's first item is on screen.
        keypad.performItemClick(keypad.getChildAt(position), position, 0);
    }

    private BitView inputBit() {
        // Each symbol entered adds one child to this BitView, which is why the tests count its
        // children.
        return (BitView) main.findViewById(R.id.main_bit_input_layout).findViewById(R.id.bit_gallery_item_bitview);
    }

    /** Job 3: each room of the user, its members and bits oldest to newest, and the new mark. */
    @Test
    public void roomListShowsTheUsersRooms() throws Exception {
        openMain("taro");
        // Counts seeded rooms owned by the signed-in screen name or listing users.get(1) as a
        // member; the list must hold that many rows plus its footer.
        int mine = 0;
        for (ApiStub.Room room : stub.rooms) {
            mine += room.owner.screenName.equals("taro") || room.members.contains(stub.users.get(1)) ? 1 : 0;
        }
        assertEquals(mine, rooms.getCount() - 1);

        ApiStub.Room seeded = stubRoom("1");
        View row = row("1");
        // One thumbnail for the owner plus one per member.
        assertEquals(1 + seeded.members.size(),
                ((MemberThumbnailView) row.findViewById(R.id.member_list_item_thumbnailview)).getChildCount());
        BitGallery gallery = (BitGallery) row.findViewById(R.id.room_list_item_bit_gallery);
        assertEquals(seeded.bits.size(), gallery.getCount());
        // The newest bit is selected, so the gallery opens on the last bit.
        assertEquals(seeded.bits.size() - 1, gallery.getSelectedItemPosition());
        // The gallery keeps the stub's order, oldest first.
        for (int i = 0; i < seeded.bits.size(); i++) {
            assertEquals(seeded.bits.get(i).id, ((BitDto) gallery.getItemAtPosition(i)).id);
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.room_list_item_new_imageview).getVisibility());
        // The start mark is hidden for a room that has bits and shown for one with none, as the
        // last check confirms.
        assertEquals(View.GONE, row.findViewById(R.id.room_list_item_start_imageview).getVisibility());
        // the newest bit is jiro's, the third of owner and members: marked, and on his background
        ApiStub.Bit newest = seeded.bits.get(seeded.bits.size() - 1);
        // Thumbnails run owner first, then members, so child 2 is the third participant.
        View sender = ((MemberThumbnailView) row.findViewById(R.id.member_list_item_thumbnailview)).getChildAt(2)
                .findViewById(MemberThumbnailView.THUMBNAIL_LAYOUT_ID);
        assertEquals(R.drawable.shape_bg_member_thumnail, shadowOf(sender.getBackground()).getCreatedFromResId());
        View shown = gallery.getSelectedView().findViewById(R.id.bit_gallery_item_bitview_layout);
        // The shown bit's background is picked from BIT_VIEW_BG_RESOURCE_MAP by the sender's
        // thumbnail index (2) and then by bit id mod 3; an id of "7" would pick entry 1.
        assertEquals((int) GlobalConstants.BIT_VIEW_BG_RESOURCE_MAP.get(2).get(Integer.parseInt(newest.id) % 3),
                shadowOf(shown.getBackground()).getCreatedFromResId());
        // taro's own room has no bit yet
        String own = stub.rooms.get(1).id;
        assertEquals(View.VISIBLE, row(own).findViewById(R.id.room_list_item_start_imageview).getVisibility());
    }

    @Test
    public void roomListErrorShowsItsDescription() throws Exception {
        // With the account that saveUnknownAccount stores, the room list request fails and the
        // toast is expected to carry the description text from the error answer.
        TestSupport.saveUnknownAccount(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The failure arrives asynchronously, so the test waits for any toast before checking its
        // text.
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("トークンが正しくありません", ShadowToast.getTextOfLatestToast());
    }

    /** Job 4: scrolling a room's gallery saves its latest bit, and the next reload shows it read. */
    @Test
    public void scrollingMarksTheRoomRead() throws Exception {
        openMain("taro");
        // The DTO object is kept so that the reload wait can check for a different item object;
        // the reload replaces the row's item rather than editing it.
        RoomDto before = (RoomDto) rooms.getItemAtPosition(position("1"));
        assertTrue(before.isNew);
        long now = SystemClock.uptimeMillis();
        // Calls onScroll directly with a down at x=100 and a move at x=60, which is a 40-pixel
        // drag to the left, matching the distanceX argument of 40.
        gallery("1").onScroll(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 10, 0), 40, 0);

        ApiStub.Room seeded = stubRoom("1");
        // The first saved history row must be room 1's newest bit, the one the gallery showed.
        BitHistoryDto saved = new BitHistoryDao(app).finaAll().get(0);
        assertEquals("1", saved.roomId);
        assertEquals(seeded.bits.get(seeded.bits.size() - 1).id, saved.bitId);

        click(R.id.bottom_navigation_reload_button);
        waitFor("the reload", () -> rooms.getItemAtPosition(position("1")) != before);
        // After the reload, the saved history row clears the new mark.
        assertEquals(View.GONE, row("1").findViewById(R.id.room_list_item_new_imageview).getVisibility());
    }

    /** Job 5: keys add up to three symbols, remove drops the last, send posts them to the room. */
    @Test
    public void sendPostsTheBitToTheRoomAndReloads() throws Exception {
        openMain("jiro");
        tapBit("1");
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_keypad_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bit_input_layout).getVisibility());
        // The send button stays hidden while the input is empty.
        assertEquals(View.GONE, main.findViewById(R.id.send_bit_input_button).getVisibility());

        // Four keys are tapped but three children are expected, so the input keeps at most three
        // symbols and ignores the fourth.
        for (int key = 0; key < 4; key++) {
            tapKey(key);
        }
        assertEquals(3, inputBit().getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.send_bit_input_button).getVisibility());
        // Remove drops the last symbol, which leaves keys 0 and 1, so the expected text is their
        // two codes joined.
        click(R.id.main_keypad_remove_button);
        assertEquals(2, inputBit().getChildCount());

        ArrayList<jp.co.solnevan.mtl.happyballoon.dto.SymbolDto> keys = SymbolClient.getInstance(main).getDefaultSymbolList();
        String text = keys.get(0).code + keys.get(1).code;
        int bitsBefore = stubRoom("1").bits.size();
        click(R.id.send_bit_input_button);
        // The post and the reload run asynchronously, so the test waits until the gallery holds
        // one more bit.
        waitFor("the new bit in the list", () -> gallery("1").getCount() == bitsBefore + 1);
        // The stub appends the new bit, so it sits at the old count's index in both the stub and
        // the gallery.
        ApiStub.Bit sent = stubRoom("1").bits.get(bitsBefore);
        assertEquals(text, sent.text);
        assertEquals("jiro", sent.owner.screenName);
        assertEquals(sent.id, ((BitDto) gallery("1").getItemAtPosition(bitsBefore)).id);
    }

    @Test
    public void cancelClearsAndClosesTheKeypad() throws Exception {
        openMain("jiro");
        tapBit("1");
        tapKey(0);
        click(R.id.cancel_bit_input_button);
        // Cancel also closes the layouts with an animation, so the animation is run out before
        // visibility is checked.
        runAnimations(main);
        assertEquals(0, inputBit().getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.main_bit_input_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_keypad_layout).getVisibility());
    }

    /** Job 6: tweet sends the symbols to bit/tweet and says so. */
    @Test
    public void tweetSendsTheBit() throws Exception {
        openMain("jiro");
        // Tweeting opens the keypad without a room being chosen first.
        click(R.id.bottom_navigation_tweet_button);
        runAnimations(main);
        tapKey(2);
        String code = SymbolClient.getInstance(main).getDefaultSymbolList().get(2).code;
        click(R.id.send_bit_input_button);
        waitFor("the tweet", () -> app.getString(R.string.msg_tweet_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The stub records each tweet as the fixed prefix shown here followed by the symbol codes;
        // only key 2 was tapped.
        assertTrue(stub.tweets.contains("3:" + code));
    }

    /** Job 7: the help overlay shows, and a touch hides it. */
    @Test
    public void helpShowsAndATouchHidesIt() throws Exception {
        openMain("jiro");
        View help = main.findViewById(R.id.main_help_layout);
        click(R.id.bottom_navigation_help_button);
        runAnimations(main);
        assertEquals(View.VISIBLE, help.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single down event anywhere on the overlay is enough to hide it.
        help.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        runAnimations(main);
        assertEquals(View.GONE, help.getVisibility());
    }

    /** Job 8: the book button opens the dictionary in the web view. */
    @Test
    public void bookOpensTheDictionary() throws Exception {
        openMain("jiro");
        click(R.id.main_keypad_book_button);
        // The shadow application records intents that the activity starts without launching them,
        // so the started intent can be inspected.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        IntentParamsWebViewDto params = web.getParcelableExtra(IntentParamsWebViewDto.PARAM_KEY);
        assertEquals("http://app.example/mobile/dictionary/", params.url);
        assertEquals("えもじしょ", params.title);
    }

    /** The profile screen that a tap on the thumbnail of the room's member at this index opens. */
    private ProfileActivity tapThumbnail(String roomId, int index) {
        MemberThumbnailView thumbnails = (MemberThumbnailView) row(roomId).findViewById(R.id.member_list_item_thumbnailview);
        thumbnails.getChildAt(index).findViewById(MemberThumbnailView.THUMBNAIL_LAYOUT_ID).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Job 9: a member's profile is fetched by id, the user's own comes from the saved account. */
    @Test
    public void thumbnailOpensProfile() throws Exception {
        openMain("taro");
        ProfileActivity owner = tapThumbnail("1", 0);
        // Thumbnail 0 is the room owner, whose profile is fetched, so the test waits for the name
        // to fill in.
        waitFor("the profile", () -> text(owner, R.id.profile_name_textview).length() > 0);
        assertEquals("Hanako", text(owner, R.id.profile_name_textview));
        assertEquals("hanako", text(owner, R.id.profile_screen_name_textview));
        assertEquals("オンライン", text(owner, R.id.profile_status_textview));
        assertEquals("風船をあげるのが好き", text(owner, R.id.profile_desc_textview));
        ImageView thumbnail = (ImageView) owner.findViewById(R.id.profile_thubnail_webimaveview);
        // The image loads separately from the text fields, so the test waits for it as well.
        waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);

        // Thumbnail 1 is the signed-in user, whose fields are read right away with no wait because
        // they come from the saved account.
        ProfileActivity own = tapThumbnail("1", 1);
        assertEquals("Taro", text(own, R.id.profile_name_textview));
        assertEquals("オフライン", text(own, R.id.profile_status_textview));
        // Only the first tap reached the profile list endpoint; the user's own profile made no
        // request.
        assertEquals(Integer.valueOf(1), stub.hits.get("/api/profile/list"));
    }

    /**
     * Builds a room with a single bit as its latest; a null latestBitOwner leaves bit.owner null,
     * which is the ownerless case.
     */
    private static RoomDto room(String id, String latestBitId, String latestBitOwner) {
        RoomDto room = new RoomDto();
        room.id = id;
        room.owner = new MemberDto();
        room.owner.id = "9";
        room.members = new ArrayList<MemberDto>();
        BitDto bit = new BitDto();
        bit.id = latestBitId;
        if (latestBitOwner != null) {
            bit.owner = new MemberDto();
            bit.owner.id = latestBitOwner;
        }
        room.bit = new ArrayList<BitDto>(Arrays.asList(bit));
        return room;
    }

    private static BitHistoryDto history(String roomId, String bitId) {
        BitHistoryDto dto = new BitHistoryDto();
        dto.roomId = roomId;
        dto.bitId = bitId;
        return dto;
    }

    /** checkHistory: ids compare as numbers, the first entry for a room decides, own and ownerless bits are never new. */
    @Test
    public void newMarkRules() throws Exception {
        // Signed in here so that room d's bit owner id 1 is the user's own, per the rule in the
        // test's doc comment.
        openMain("hanako");
        BitHistoryDao dao = new BitHistoryDao(app);
        // Rooms b and c each get two rows in opposite order, so the test can show which entry
        // decides.
        dao.insert(history("a", "9"));
        dao.insert(history("b", "12"));
        dao.insert(history("b", "5"));
        dao.insert(history("c", "5"));
        dao.insert(history("c", "12"));
        ApiResponseRoomListDto answer = new ApiResponseRoomListDto();
        answer.responseHeader = new ResponseHeaderDto();
        answer.roomList = new ArrayList<RoomDto>(Arrays.asList(room("a", "10", "2"), room("b", "12", "2"),
                room("c", "12", "2"), room("d", "3", "1"), room("e", "3", null), room("f", "3", "2")));
        // Calls onFinishTask directly with a hand-built answer, bypassing the network; the list
        // then holds exactly these six rooms in this order.
        main.onFinishTask(answer);

        // Traced: a has 10 > 9, new; b's first entry is 12 and the latest is 12, not new; c's
        // first entry is 5 and the latest is 12, new (as strings "12" < "5" would say not new); d
        // is the user's own; e has no owner; f has no history and another owner, new.
        boolean[] expected = {true, false, true, false, false, true};
        for (int i = 0; i < expected.length; i++) {
            RoomDto room = (RoomDto) rooms.getItemAtPosition(i);
            assertEquals(room.id, expected[i], room.isNew);
        }
    }
}
