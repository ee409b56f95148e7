/*
 * Loads the symbol list through ApiManager.getSymbolList on a background thread. It delivers the
 * response on the UI thread to the callback given at construction.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseSymbolListDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * シンボルリストの取得を行う
 * 
 */
public class ApiSymbolListRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseSymbolListDto> {
	private AsyncTaskCallback callback;

	public ApiSymbolListRequestTask(AsyncTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected ApiResponseSymbolListDto doInBackground(ApiRequestDto... params) {
		// Only the first argument passed to execute is used.
		return ApiManager.getSymbolList(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseSymbolListDto result) {
		callback.onFinishTask(result);
	}

}
