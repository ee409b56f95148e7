/*
 * Shows the signed-in user's member list, lets the user filter it and returns the chosen member to
 * the calling screen. onCreate uses the list cached on the application object if it has entries;
 * otherwise it starts ApiProfileListRequestTask, and onFinishTask stores the result in that cache
 * and displays it. setAdapter is the single path that refills the list view, and both the search
 * and the cancel button go through it. memberList always holds the full list, and filtered results
 * only ever reach the adapter.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.adapter.MemberListAdapter;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseProfileListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.task.ApiProfileListRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;

public class MemberListActivity extends ContentsActivity implements AsyncTaskCallback,
		AdapterView.OnItemClickListener, View.OnClickListener {
	
	// ステータス
	private enum SearchStatus {RUNNING, FINISHED}
	/**
	 * searchStatus stops a search from starting while one is running; filterStatus decides whether
	 * the cancel button is enabled.
	 */
	private enum FilterStatus {ON, OFF}
	
	private SearchStatus searchStatus = SearchStatus.FINISHED;
	private FilterStatus filterStatus = FilterStatus.OFF;
	
	// コンポーネント
	private ListView lvMember;
	private EditText etSearch;
	private Button btnCancel;
	
	// リストデータ
	private ArrayList<ProfileDto> memberList = new ArrayList<ProfileDto>();
	
	// キーボード
	private InputMethodManager imManager;
	
	// アダプター
	private MemberListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_list);
		
		// ナビゲーション
		setNavigationLeft(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, null);
		setNavigationTitle(R.string.window_title_member_list);
		
		//キーボード非表示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		lvMember = (ListView) findViewById(R.id.member_list_member_list_listview);
		etSearch = (EditText) findViewById(R.id.member_list_search_edittext);
		btnCancel = (Button) findViewById(R.id.member_list_search_cancel_button);
		
		lvMember.setOnItemClickListener(this);
		etSearch.setOnEditorActionListener(searchBoxListener);
		btnCancel.setOnClickListener(this);
		
		// 再表示
		if (application.followerList != null && !application.followerList.isEmpty()) {
			// A non-empty cache is shown at once with no API call; an empty cache counts as
			// missing and is fetched again.
			memberList = application.followerList;
			setAdapter(memberList);
		} else {
			loadhMemberList();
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
				// A successful response replaces both the full list and the application-wide
				// cache, so a later visit to this screen skips the request.
				memberList = dto.profileList;
				
				// 取得したリストをキャッシュ
				application.followerList = memberList;
				
				setAdapter(memberList);
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ProfileDto member = adapter.getItem(position);
		onMemberSelect(member);
	}
	
	private void setAdapter(ArrayList<ProfileDto> list) {
		// The adapter is created once, on an empty list of its own, and later calls only refill
		// it, so filtering never changes the list that was passed in.
		if (lvMember.getAdapter() == null) {
			// リストを設定
			adapter = new MemberListAdapter(this, 0, new ArrayList<ProfileDto>());
			lvMember.setAdapter(adapter);
		}
		
		// リストを最新化
		adapter.clear();
		for (ProfileDto profile : list) {
			adapter.add(profile);
		}
		adapter.notifyDataSetChanged();
		
		// リストがあれば検索可能状態にする
		if (memberList.size() > 0 ) {
			etSearch.setEnabled(true);
		}
	}

	private void onMemberSelect(ProfileDto member) {
		// 選択したメンバーをセット
		Intent intent = new Intent().putExtra(ProfileDto.PARAM_KEY, member);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void loadhMemberList() {
		// ListDtoリセット
		memberList = null;

		// ローディング開始
		showLoadingDialog();
		
		// API実行
		ApiRequestDto params = new ApiRequestDto();
		params.token = savedAccountInfo.token;
		ApiProfileListRequestTask task = new ApiProfileListRequestTask(this);
		task.execute(params);
	}
	
	private TextView.OnEditorActionListener searchBoxListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			
			// Every editor action except IME_NULL counts as a search request and is consumed;
			// IME_NULL returns false so the default handling runs.
			if(actionId != EditorInfo.IME_NULL){
				executeSearch();
				result = true;
			}
			return result;
		}
	};
	
	private void executeSearch() {
		String keyword = etSearch.getText().toString();
		
		hideKeybord();
		
		if (searchStatus == SearchStatus.FINISHED) {
			searchStatus = SearchStatus.RUNNING;
			filterStatus = FilterStatus.ON;
			switchButtonState();

			ArrayList<ProfileDto> searchResults = new ArrayList<ProfileDto>();
			// The match is a case-insensitive substring test on name or screen_name. For example,
			// keyword "Ab" matches the name "cab". An empty keyword matches every profile, because
			// contains("") is true.
			for (ProfileDto profile : memberList) {
				if (profile.name.toLowerCase().contains(keyword.toLowerCase()) ||
					profile.screen_name.toLowerCase().contains(keyword.toLowerCase())) {
					searchResults.add(profile);
				}
			}
			setAdapter(searchResults);
			// The status goes back to FINISHED once the adapter is filled, so the next search can
			// run; filterStatus stays ON until the filter is cleared.
			searchStatus = SearchStatus.FINISHED;
		}
	}
	
	private void hideKeybord() {
		if (imManager == null) {
			imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imManager.hideSoftInputFromWindow(lvMember.getWindowToken(), 0);
	}
	
	private void clearFilter() {
		// Clearing the text and showing memberList again undoes the filter; the cancel button is
		// disabled until the next search.
		etSearch.setText(null);
		filterStatus = FilterStatus.OFF;
		switchButtonState();
		setAdapter(memberList);
	}

	public void onClick(View v) {
		if (v.equals(btnCancel)) {
			clearFilter();
		}
	}
	
	private void switchButtonState() {
		btnCancel.setEnabled(filterStatus == FilterStatus.ON);
	}
}
