/*
 * Builds the settings screen from three RoundTableView groups: read-only account details, a
 * sign-out row and a list of links. onCreate must look up the three container layouts before the
 * set* methods add a table to each. onItemClick tells the groups apart by the clicked parent. The
 * sign-out row asks for confirmation, then deletes the saved account and closes the screen. Each
 * link opens either inside the app's web view or in another app.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dao.KeyValue;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;
import jp.co.solnevan.mtl.happyballoon.util.ApplicationUtil;
import jp.co.solnevan.mtl.happyballoon.widget.RoundTableView;

public class SettingsActivity extends ContentsActivity implements View.OnClickListener,
		RoundTableView.OnItemClickListener {

	private RoundTableView rtvOther;
	private RoundTableView rtvSignout;
	private LayoutInflater inflater;
	/**
	 * This list holds the link entries in display order, so a click position indexes straight into
	 * it.
	 */
	private ArrayList<KeyValue> linkItems;
	
	// コンポーネント
	private LinearLayout llAccount;
	private LinearLayout llOther;
	private LinearLayout llSignout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		// ナビゲーション
		setNavigationLeft(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, null);
		setNavigationTitle(R.string.window_title_settings);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		llAccount = (LinearLayout) findViewById(R.id.settings_account_layotut);
		llSignout = (LinearLayout) findViewById(R.id.settings_signout_layotut);
		llOther = (LinearLayout) findViewById(R.id.settings_other_layotut);
		
		setAccountInfo();
		setSignout();
		setOther();
	}

	public void onClick(View v) {
		// 処理なし
	}

	public void onItemClick(ViewGroup parent, View v, int position, long id) {
		if (parent.equals(rtvSignout)) {
			onLogoutButtonClick();
		} else if (parent.equals(rtvOther)){
			String url = linkItems.get(position).value;
			// Both http and https targets start with "http" and open in the in-app web view titled
			// with the entry's key. Any other scheme goes to whatever app handles ACTION_VIEW for
			// it.
			if (url.startsWith("http")) {
				startWebView(url, linkItems.get(position).key);
			} else {
				// 他アプリ起動
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}
	
	private void onLogoutButtonClick() {
		
		// 確認ダイアログを表示
		new AlertDialog.Builder(this)
			.setTitle(R.string.label_settings_dialog_title_signout)
			.setMessage(R.string.msg_settings_dialog_body_signout)
			.setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The account is deleted only after the user confirms; cancel just dismisses
					// the dialog.
					UserAccountManger.deleteAccount(SettingsActivity.this);
					Toast.makeText(SettingsActivity.this, R.string.msg_logout_complete, Toast.LENGTH_SHORT).show();
					finish();
				}
			})
			.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
	}
	
	private void setAccountInfo() {
		// リストアイテム
		ArrayList<View> viewList = new ArrayList<View>();
		
		// スクリーン名
		View vRow = inflater.inflate(R.layout.settings_table_item_account, null);
		((TextView) vRow.findViewById(R.id.item_header)).setText(R.string.label_settings_account_screen_name);
		((TextView) vRow.findViewById(R.id.item_body)).setText(savedAccountInfo.profile.screen_name);
		viewList.add(vRow);

		// ニックネーム	
		vRow = inflater.inflate(R.layout.settings_table_item_account, null);
		((TextView) vRow.findViewById(R.id.item_header)).setText(R.string.label_settings_account_name);
		((TextView) vRow.findViewById(R.id.item_body)).setText(savedAccountInfo.profile.name);
		viewList.add(vRow);
		
		// Viewを設定
		RoundTableView vAccount = new RoundTableView(this, viewList, null);
		llAccount.addView(vAccount);
	}
	
	private void setSignout() {
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(inflater.inflate(R.layout.settings_table_item_signout, null));
		
		rtvSignout = new RoundTableView(this, viewList, this);
		llSignout.addView(rtvSignout);
	}
	
	private void setOther() {
		ArrayList<View> viewList = new ArrayList<View>();
		
		// リンク項目を取得
		linkItems = ApplicationUtil.createKeyValueFromStringResource(this, R.array.map_setting_link_item, "|");
		
		// Viewを設定
		for (KeyValue item : linkItems) {
			View view = inflater.inflate(R.layout.round_table_item_link, null);
			((TextView) view.findViewById(R.id.round_table_item_link_title_textview)).setText(item.key);
			viewList.add(view);
		}
		
		// Viewを設定
		rtvOther = new RoundTableView(this, viewList, this);
		llOther.addView(rtvOther);
	}
}
