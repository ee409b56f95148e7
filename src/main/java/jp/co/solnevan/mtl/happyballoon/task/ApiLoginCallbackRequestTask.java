/*
 * Exchanges a login authorization code for an access token via ApiManager.getLoginCallback on a
 * background thread. It delivers the account response on the UI thread to the context that created
 * the task, which must implement AsyncTaskCallback.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * ログイン、認証コードからアクセストークンへ変換を行う
 */
public class ApiLoginCallbackRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseLoginCallbackDto> {

	/**
	 * Public, so a caller may swap the receiver before onPostExecute runs.
	 */
	public AsyncTaskCallback callback;

	/**
	 * 
	 * @param context コールバックのインスタンス取得用コンテキスト
	 */
	public ApiLoginCallbackRequestTask(Context context) {
		callback = (AsyncTaskCallback) context;
	}

	@Override
	protected ApiResponseLoginCallbackDto doInBackground(
			ApiRequestDto... params) {
		return ApiManager.getLoginCallback(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseLoginCallbackDto result) {
		callback.onFinishTask(result);
	}
}
