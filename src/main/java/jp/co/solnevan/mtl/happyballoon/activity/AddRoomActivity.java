/*
 * Builds a new room from the signed-in user plus members picked on another screen, then submits it
 * to the server. Each member picked in MemberListActivity comes back through onActivityResult and
 * is added to memberList unless one with the same id is already there. Every add or delete
 * rebuilds the member table and rechecks both buttons: the add button hides once four members are
 * listed, and save is enabled only when at least one member is listed. Save sends the member ids
 * and the saved token through ApiRoomCreateRequestTask, and onFinishTask hands the created room
 * back to the caller.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.task.ApiRoomCreateRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;
import jp.co.solnevan.mtl.happyballoon.widget.MemberViewInflater;
import jp.co.solnevan.mtl.happyballoon.widget.RoundTableView;

public class AddRoomActivity extends ContentsActivity implements
        View.OnClickListener, AsyncTaskCallback {

    private Button btnAddMember;
    private LinearLayout llMaster;
    private LinearLayout llMemberList;
    /**
     * Members picked so far, unique by id; the signed-in user is not in this list, and its size
     * alone drives both buttons.
     */
    private ArrayList<ProfileDto> memberList = new ArrayList<ProfileDto>();
    /**
     * One listener shared by every member row; onMemberDeleteButtonClick expects the clicked
     * view's tag to hold that row's ProfileDto.
     */
    private View.OnClickListener memberDelButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onMemberDeleteButtonClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);

        setNavigationTitle(R.string.window_title_add_room);

        setNavigationLeft(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        setNavigationRight(this, getString(R.string.label_save),
                R.drawable.selector_squre_button);

        // Must come after setNavigationRight, which loads btnRightaNavigation; with memberList
        // still empty, save starts disabled.
        resetSaveButton();

        btnAddMember = (Button) findViewById(R.id.add_room_add_memeber_button);
        llMaster = (LinearLayout) findViewById(R.id.add_room_master_layout);
        llMemberList = (LinearLayout) findViewById(R.id.add_room_member_list_layout);

        btnAddMember.setOnClickListener(this);

        // The signed-in user's row is built without the delete listener, so it cannot be removed.
        if (savedAccountInfo != null) {
            llMaster.addView(new RoundTableView(this, MemberViewInflater.getView(
                    this, null, savedAccountInfo.profile), null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in onAddMemberClick.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            ProfileDto member = data
                    .getParcelableExtra(ProfileDto.PARAM_KEY);
            // A member whose id is already listed is ignored, so picking the same person twice
            // leaves the list and views unchanged.
            if (member != null && !memberListContains(member)) {
                memberList.add(member);
                refreshMemberView();
                resetAddMemberButton();
                resetSaveButton();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the add button and the header's save button use this activity as their listener, so
        // the source view decides the action.
        if (v.equals(btnAddMember)) {
            onAddMemberClick();
        } else if (v.equals(btnRightaNavigation)) {
            onSaveButtonClick();
        }
    }

    @Override
    public void onFinishTask(Object result) {
        // A null result is treated as a failed request.
        if (result == null) {
            showDataLodingErrorMsg();
        } else {
            ApiResponseRoomDto dto = (ApiResponseRoomDto) result;
            // Only status 0 closes the screen and reports the room. Any other status leaves the
            // screen open and shows the error.
            if (dto.responseHeader.status == 0) {
                setResult(Activity.RESULT_OK, new Intent().putExtra(
                        ApiResponseRoomDto.PARAM_KEY,
                        dto));
                finish();
            } else {
                showErrorMsg(dto.responseHeader.errorDesc);
            }
        }
    }

    private void onAddMemberClick() {
        Intent intent = new Intent(this, MemberListActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * The whole table is rebuilt from memberList each time; removing the old views first keeps a
     * stale table from staying on screen.
     */
    private void refreshMemberView() {
        if (memberList != null) {
            ArrayList<View> viewList = new ArrayList<View>();
            for (ProfileDto member : memberList) {
                viewList.add(MemberViewInflater.getView(this, null, member,
                        memberDelButtonListener));
            }
            RoundTableView roundTableView = new RoundTableView(this, viewList,
                    null);
            llMemberList.removeAllViews();
            llMemberList.addView(roundTableView);
        }
    }

    private void resetAddMemberButton() {
        // Example: with three members the button stays visible; adding a fourth makes the size 4,
        // so it is hidden, and deleting one brings it back.
        int visibility = memberList.size() < 4 ? View.VISIBLE : View.GONE;
        btnAddMember.setVisibility(visibility);
    }

    private void resetSaveButton() {
        boolean hasMembers = memberList.size() > 0;
        btnRightaNavigation.setEnabled(hasMembers);
    }

    private void onMemberDeleteButtonClick(View v) {
        ProfileDto profile = (ProfileDto) v.getTag();
        int index = 0;
        // Members are matched by id, not by object identity; the loop stops right after the
        // removal, so iteration never continues over the changed list.
        for (ProfileDto member : memberList) {
            if (member.id.equals(profile.id)) {
                memberList.remove(index);
                break;
            }
            index++;
        }
        // The views are rebuilt even when no id matched.
        refreshMemberView();
        resetAddMemberButton();
        resetSaveButton();
    }

    private void onSaveButtonClick() {
        ApiRequestDto params = new ApiRequestDto();
        for (ProfileDto member : memberList) {
            params.members.add(member.id);
        }
        params.name = "happyBalloon";
        // Uses the account read in onCreate.
        params.token = savedAccountInfo.token;

        ApiRoomCreateRequestTask task = new ApiRoomCreateRequestTask(this);
        task.execute(params);
    }

    private boolean memberListContains(ProfileDto dto) {
        boolean result = false;
        for (ProfileDto member : memberList) {
            if (member.id.equals(dto.id)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
