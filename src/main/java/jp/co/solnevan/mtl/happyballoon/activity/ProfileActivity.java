/*
 * Shows one member's profile: image, name, screen name, status label and description. If the
 * intent carries a ProfileDto, it is displayed straight away. Otherwise the id of the MemberDto
 * extra is sent with the saved token through ApiProfileListRequestTask, and onFinishTask displays
 * the first profile in the response.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseProfileListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.task.ApiProfileListRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;
import jp.co.solnevan.mtl.happyballoon.widget.WebImageView;

public class ProfileActivity extends ContentsActivity implements AsyncTaskCallback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		// ナビゲーション
		setNavigationLeft(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, null);
		
		// パラメータチェック
		ProfileDto ownerProfile = getIntent().getParcelableExtra(ProfileDto.PARAM_KEY);
		MemberDto memberDto = getIntent().getParcelableExtra(MemberDto.PARAM_KEY);
		
		if (ownerProfile != null) {
			setContens(ownerProfile);
		} else {
			// 詳細情報をAPIから取得
			ApiRequestDto params = new ApiRequestDto();
			// This branch relies on the MemberDto extra when no ProfileDto was passed.
			params.user = memberDto.id;
			params.token = savedAccountInfo.token;
			
			showLoadingDialog();
			ApiProfileListRequestTask task = new ApiProfileListRequestTask(this);
			task.execute(params);
		}
	}

	public void onFinishTask(Object result) {
		dismissLoadingDialog();
		if (result == null) {
			showDataLodingErrorMsg();
		} else {
			ApiResponseProfileListDto dto = (ApiResponseProfileListDto) result;
			if (dto.responseHeader.status != 0) {
				showErrorMsg(dto.responseHeader.errorDesc);
			} else {
				// Only element 0 of the returned list is shown, because the request named a single
				// user.
				ProfileDto profile = dto.profileList.get(0);
				setContens(profile);
			}
		}
	}
	
	private void setContens(ProfileDto profile) {
		String[] labels = getResources().getStringArray(R.array.label_member_status);
		String status = "";
		// profile.status is used as an index into label_member_status; a value outside the array
		// leaves status as the empty string. For example, status 1 shows labels[1], and status -1
		// shows nothing.
		try {
			status = labels[profile.status];
		} catch(Exception e) {
		}
		
		WebImageView wvThumbnail = (WebImageView) findViewById(R.id.profile_thubnail_webimaveview);
		TextView tvName = (TextView) findViewById(R.id.profile_name_textview);
		TextView tvScreenName = (TextView) findViewById(R.id.profile_screen_name_textview);
		TextView tvStatus = (TextView) findViewById(R.id.profile_status_textview);
		TextView tvDesc = (TextView) findViewById(R.id.profile_desc_textview);
		
		wvThumbnail.setImageUrl(profile.image);
		wvThumbnail.loadImage();
		tvName.setText(profile.name);
		tvScreenName.setText(profile.screen_name);
		tvStatus.setText(status);
		tvDesc.setText(profile.desc);
	}
}
