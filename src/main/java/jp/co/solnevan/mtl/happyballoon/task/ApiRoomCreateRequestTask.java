/*
 * Creates a room on the server through ApiManager.createRoom on a background thread. It returns
 * the response on the UI thread to the callback passed in the constructor.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

public class ApiRoomCreateRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseRoomDto> {
	/**
	 * Package-private, so classes in this package can replace the receiver.
	 */
	AsyncTaskCallback callback;

	public ApiRoomCreateRequestTask(AsyncTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected ApiResponseRoomDto doInBackground(ApiRequestDto... params) {
		return ApiManager.createRoom(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseRoomDto result) {
		callback.onFinishTask(result);
	}
}
