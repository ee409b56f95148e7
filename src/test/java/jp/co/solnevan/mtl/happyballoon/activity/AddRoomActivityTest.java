/*
 * Robolectric tests for creating a room against the local API server. setUp resets the singletons
 * and signs in mai. openMemberList and pick drive MemberListActivity the way the member button
 * does, and pick passes its result back by hand. The tests check that saving creates the room and
 * reloads the main list, the member limit and duplicate rules, and the follower search with its
 * cache.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import static jp.co.solnevan.mtl.happyballoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jp.co.solnevan.mtl.happyballoon.HappyBalloonApplication;
import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.RoomDto;
import stubs.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class AddRoomActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStub stub;

    @Before
    public void setUp() throws Exception {
        // freshProcess must come first, because it points the base URL at the test server that
        // signIn's API calls go to.
        stub = TestSupport.freshProcess();
        TestSupport.signIn(app, "mai");
    }

    private MemberListActivity openMemberList() {
        MemberListActivity list = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        ListView members = (ListView) list.findViewById(R.id.member_list_member_list_listview);
        // Followers arrive on a background task; waitFor idles the main looper until rows appear.
        waitFor("the followers", () -> members.getCount() > 0);
        return list;
    }

    private static List<String> shownScreenNames(MemberListActivity list) {
        ListView members = (ListView) list.findViewById(R.id.member_list_member_list_listview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < members.getCount(); i++) {
            names.add(((ProfileDto) members.getItemAtPosition(i)).screen_name);
        }
        return names;
    }

    /** Picks the follower with this screen name in the member list, and hands the result back. */
    private static void pick(AddRoomActivity addRoom, String screenName) {
        addRoom.findViewById(R.id.add_room_add_memeber_button).performClick();
        // The started request is popped from the shadow, and its target must be the member list.
        ShadowActivity.IntentForResult request = shadowOf(addRoom).getNextStartedActivityForResult();
        assertEquals(MemberListActivity.class.getName(), request.intent.getComponent().getClassName());
        // The list is built with the very intent AddRoomActivity sent, so it gets the same extras.
        MemberListActivity list = Robolectric.buildActivity(MemberListActivity.class, request.intent).setup().get();
        ListView members = (ListView) list.findViewById(R.id.member_list_member_list_listview);
        waitFor("the followers", () -> members.getCount() > 0);
        // The position comes from the names as shown, and then the matching child view is clicked.
        int position = shownScreenNames(list).indexOf(screenName);
        members.performItemClick(members.getChildAt(position), position, 0);
        assertTrue(list.isFinishing());
        // The pick has finished the list; its result code and intent are now delivered to
        // AddRoomActivity, as the framework would do.
        shadowOf(addRoom).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static int memberRows(AddRoomActivity addRoom) {
        ViewGroup table = (ViewGroup) ((LinearLayout) addRoom.findViewById(R.id.add_room_member_list_layout)).getChildAt(0);
        // No table yet means no member rows, which counts as 0.
        return table == null ? 0 : table.getChildCount();
    }

    /** Job 10: the owner row, a follower picked from the member list, save creates the room and the main screen reloads. */
    @Test
    public void saveCreatesTheRoomAndMainReloads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rooms = (ListView) main.findViewById(R.id.main_room_listview);
        // The last row is the footer; clicking it must also start AddRoomActivity, but that
        // request is only checked, and the bottom button's request is the one used.
        int footer = rooms.getCount() - 1;
        rooms.performItemClick(rooms.getAdapter().getView(footer, null, rooms), footer, 0);
        assertEquals(AddRoomActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.findViewById(R.id.bottom_navigation_add_button).performClick();
        // getNextStartedActivityForResult consumed the footer's request above, so this request is
        // the add button's.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        AddRoomActivity addRoom = Robolectric.buildActivity(AddRoomActivity.class, request.intent).setup().get();

        ViewGroup owner = (ViewGroup) ((LinearLayout) addRoom.findViewById(R.id.add_room_master_layout)).getChildAt(0);
        assertEquals("Mai", ((TextView) owner.findViewById(R.id.member_list_item_name_textview)).getText().toString());
        View save = addRoom.findViewById(R.id.navigation_header_right_button);
        // Save stays disabled until at least one member is added.
        assertFalse(save.isEnabled());

        pick(addRoom, "ken");
        assertEquals(1, memberRows(addRoom));
        assertTrue(save.isEnabled());
        // Stub rooms are appended, so the new room lands at the old size as its index.
        int roomsBefore = stub.rooms.size();
        save.performClick();
        // Creation runs in the background; the screen finishes once it succeeds.
        waitFor("the new room", addRoom::isFinishing);
        ApiStub.Room created = stub.rooms.get(roomsBefore);
        assertEquals("mai", created.owner.screenName);
        assertEquals("ken", created.members.get(0).screenName);
        assertEquals(Activity.RESULT_OK, shadowOf(addRoom).getResultCode());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(addRoom).getResultIntent());
        // The loop stops before count minus one to skip the footer, and it waits until the created
        // id appears.
        waitFor("the reloaded list", () -> {
            for (int i = 0; i < rooms.getCount() - 1; i++) {
                if (((RoomDto) rooms.getItemAtPosition(i)).id.equals(created.id)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** At most four members: the add button hides at four; the same profile twice adds nothing; delete removes one. */
    @Test
    public void memberRules() throws Exception {
        AddRoomActivity addRoom = Robolectric.buildActivity(AddRoomActivity.class).setup().get();
        View add = addRoom.findViewById(R.id.add_room_add_memeber_button);
        // ken comes twice, and the second pick adds nothing, leaving ken, yoko and jiro in three
        // rows.
        for (String name : new String[] {"ken", "yoko", "ken", "jiro"}) {
            pick(addRoom, name);
        }
        assertEquals(3, memberRows(addRoom));
        assertEquals(View.VISIBLE, add.getVisibility());
        pick(addRoom, "taro");
        assertEquals(4, memberRows(addRoom));
        assertEquals(View.GONE, add.getVisibility());

        ViewGroup table = (ViewGroup) ((LinearLayout) addRoom.findViewById(R.id.add_room_member_list_layout)).getChildAt(0);
        // Deleting row 1 (yoko) moves jiro up to row 1, so the table is fetched again before
        // checking.
        table.getChildAt(1).findViewById(R.id.member_list_item_delete_button).performClick();
        assertEquals(3, memberRows(addRoom));
        assertEquals(View.VISIBLE, add.getVisibility());
        table = (ViewGroup) ((LinearLayout) addRoom.findViewById(R.id.add_room_member_list_layout)).getChildAt(0);
        assertEquals("jiro", ((TextView) table.getChildAt(1)
                .findViewById(R.id.member_list_item_screen_name_textview)).getText().toString());
    }

    /** The followers are fetched once; search keeps name or screen name matches in any case; cancel restores. */
    @Test
    public void memberListSearch() throws Exception {
        MemberListActivity list = openMemberList();
        // Every stub user except the signed-in one is listed, and the same profiles are cached in
        // the application's followerList.
        assertEquals(stub.users.size() - 1, shownScreenNames(list).size());
        assertEquals(shownScreenNames(list).size(), ((HappyBalloonApplication) app).followerList.size());
        // The hit count for the profile list endpoint, compared again after reopening.
        int fetched = stub.hits.get("/api/profile/list");

        EditText search = (EditText) list.findViewById(R.id.member_list_search_edittext);
        View cancel = list.findViewById(R.id.member_list_search_cancel_button);
        assertTrue(search.isEnabled());
        assertFalse(cancel.isEnabled());
        search.setText("KE");
        // KE matches ken ignoring case; o then matches four names, by name or screen name, in list
        // order.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(java.util.Arrays.asList("ken"), shownScreenNames(list));
        search.setText("o");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(java.util.Arrays.asList("hanako", "taro", "jiro", "yoko"), shownScreenNames(list));
        assertTrue(cancel.isEnabled());
        cancel.performClick();
        assertEquals(stub.users.size() - 1, shownScreenNames(list).size());
        assertFalse(cancel.isEnabled());

        // A second member list opens from the cache, so the endpoint's hit count does not change.
        openMemberList();
        assertEquals(fetched, (int) stub.hits.get("/api/profile/list"));
    }
}
