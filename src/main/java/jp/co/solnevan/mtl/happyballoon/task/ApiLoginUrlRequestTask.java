/*
 * Fetches the login URL from the server via ApiManager.getLogin on a background thread. It passes
 * the response on the UI thread to the creating context, which must implement AsyncTaskCallback.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * ログイン用URLを取得を行う
 */
public class ApiLoginUrlRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseLoginDto> {

	private AsyncTaskCallback callback;

	/**
	 * 
	 * @param context コールバックのインスタンス取得用コンテキスト
	 */
	public ApiLoginUrlRequestTask(Context context) {
		// The cast throws ClassCastException at construction if the context does not implement the
		// callback.
		callback = (AsyncTaskCallback) context;
	}

	@Override
	protected ApiResponseLoginDto doInBackground(ApiRequestDto... params) {
		return ApiManager.getLogin(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseLoginDto result) {
		callback.onFinishTask(result);
	}
}
