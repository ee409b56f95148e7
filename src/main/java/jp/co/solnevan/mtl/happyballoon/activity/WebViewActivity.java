/*
 * Shows a web page in a WebView titled from the intent parameters, and also finishes a login
 * sign-in flow. When shouldOverrideUrlLoading or onPageStarted sees a URL that begins with the
 * login callback address, built from string resources, loading stops. onLoginRedirect then passes
 * oauth_token and oauth_verifier to ApiLoginCallbackRequestTask. On a successful response,
 * onFinishTask saves the account, starts MainActivity and closes this screen. startWebView is
 * overridden so that further links load in this same WebView.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.params.IntentParamsWebViewDto;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;
import jp.co.solnevan.mtl.happyballoon.task.ApiLoginCallbackRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;
import jp.co.solnevan.mtl.happyballoon.widget.DefaultWebviewClient;

/**
 * WEBVIEW画面
 * リダイレクト後はMainActivityを開始し、本アクティビティは閉じる。
 */
public class WebViewActivity extends ContentsActivity implements AsyncTaskCallback{
	
	private WebView webView;
	private IntentParamsWebViewDto paramsDto;
	private ApiLoginCallbackRequestTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		// パラメータ取得
		paramsDto = getIntent().getParcelableExtra(IntentParamsWebViewDto.PARAM_KEY);
		
		// ナビゲーション
		setNavigationLeft(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, null);
		setNavigationTitle(paramsDto.title);
		
		// WebViewを設定
		webView = (WebView) findViewById(R.id.webview_webview);
		DefaultWebviewClient webViewClient = new DefaultWebviewClient(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		// This call needs paramsDto from the intent; its title and url configure the screen.
		webView.loadUrl(paramsDto.url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		// Back moves through the WebView's history first; only at the first page does the key
		// reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	/**
	 * 画面遷移をせず、urlの更新のみ行う
	 */
	@Override
	public void startWebView(String url, String title) {
		// The title argument is ignored; the current navigation title stays.
		webView.loadUrl(url);
	}
	
	/**********************
	 * リダイレクト関連
	 **********************/
	
	public void onFinishTask(Object result) {
		if (result == null) {
			showDataLodingErrorMsg();
		} else {
			ApiResponseLoginCallbackDto dto = (ApiResponseLoginCallbackDto) result;
			if (dto.responseHeader.status != 0) {
				showErrorMsg(dto.responseHeader.errorDesc);
			} else {
				// アカウント情報を保存
				UserAccountManger.saveAccount(this, dto);
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		}
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String loginRedirectUrl = buildUrl(R.string.intent_filter_protocol, R.string.intent_filter_host, R.string.intent_filter_path_login_callback);
		
		// ログインに戻るパターン
		if (url.startsWith(loginRedirectUrl)) {
			view.stopLoading();
			onLoginRedirect(url);
			return true;
			
		// リダイレクト用の遷移
		} else {
			// A URL that starts with any entry from getOverrideUrls opens through ACTION_VIEW in
			// another app, and the WebView does not load it.
			for (String overrideUrl : getOverrideUrls()) {
				if (url.startsWith(overrideUrl)) {
					view.stopLoading();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
			}
		}
		
		return false;
	}
	
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The same prefix check is repeated here, so the callback is caught when the page starts
		// to load as well as when a link is followed.
		String loginRedirectUrl = buildUrl(R.string.intent_filter_protocol, R.string.intent_filter_host, R.string.intent_filter_path_login_callback);
		
		// ログインに戻るパターン
		if (url.startsWith(loginRedirectUrl)) {
			view.stopLoading();
			onLoginRedirect(url);
		}
	}
	
	private String buildUrl(int protocol, int host, int path) {
		return buildUrl(getString(protocol), getString(host), getString(path));
	}
	
	private String buildUrl(String protocol, String host, String path) {
		return protocol + "://" + host + path;
	}

	private ArrayList<String> getOverrideUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		
		return urls;
	}
	
	/**
	 * 認証後に遷移してくるURLから
	 * oauth_token、oauth_verifierをとりだし、APIのlogin/callbackに渡す。
	 * @param url
	 */
	private void onLoginRedirect(String url) {
		Uri uri = Uri.parse(url);
		
		// oauth_tokenとoauth_verifierを取り出す
		String token = uri.getQueryParameter("oauth_token");
		String verifiler = uri.getQueryParameter("oauth_verifier");
		
		// Both query parameters must be present; if either is missing, no request is sent and the
		// page stays as it is.
		if (token != null && verifiler != null) {
			// API実行
			ApiRequestDto params = new ApiRequestDto();
			params.oauth_token = token;
			params.oauth_verifier = verifiler;

			task = new ApiLoginCallbackRequestTask(this);
			task.execute(params);
		}
	}
	
}
