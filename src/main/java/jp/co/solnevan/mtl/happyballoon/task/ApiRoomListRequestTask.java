/*
 * Loads the room list through ApiManager.getRoomList on a background thread. It delivers the
 * response on the UI thread to the callback given at construction.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomListDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * Noteeリストの取得を行う。
 * 
 */
public class ApiRoomListRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseRoomListDto> {
	private AsyncTaskCallback callback;

	public ApiRoomListRequestTask(AsyncTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected ApiResponseRoomListDto doInBackground(ApiRequestDto... params) {
		// Only the first argument passed to execute is used.
		return ApiManager.getRoomList(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseRoomListDto result) {
		callback.onFinishTask(result);
	}

}
