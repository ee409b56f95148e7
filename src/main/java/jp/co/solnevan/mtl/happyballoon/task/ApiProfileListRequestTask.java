/*
 * Loads a profile list from the server through ApiManager.getProfileList off the main thread. It
 * hands the response on the UI thread to the creating context, which must implement
 * AsyncTaskCallback.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseProfileListDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

public class ApiProfileListRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseProfileListDto> {

	private AsyncTaskCallback callback;

	/**
	 * 
	 * @param context コールバックのインスタンス取得用コンテキスト
	 */
	public ApiProfileListRequestTask(Context context) {
		// The cast throws ClassCastException at construction if the context does not implement the
		// callback.
		callback = (AsyncTaskCallback) context;
	}

	@Override
	protected ApiResponseProfileListDto doInBackground(ApiRequestDto... params) {
		return ApiManager.getProfileList(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseProfileListDto result) {
		callback.onFinishTask(result);
	}
}
