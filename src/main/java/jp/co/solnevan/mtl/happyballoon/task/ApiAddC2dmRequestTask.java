/*
 * Sends the push registration request to the server on a background thread through
 * ApiManager.registC2dm. It then hands the response header to the callback given in the
 * constructor on the UI thread.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ResponseHeaderDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * C2DMの通知を送る先のIDを登録する。
 * 
 */
public class ApiAddC2dmRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ResponseHeaderDto> {

	private AsyncTaskCallback callback;

	public ApiAddC2dmRequestTask(AsyncTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected ResponseHeaderDto doInBackground(ApiRequestDto... params) {
		// Only the first of the varargs is sent.
		return ApiManager.registC2dm(params[0]);
	}

	@Override
	protected void onPostExecute(ResponseHeaderDto result) {
		callback.onFinishTask(result);
	}
}
