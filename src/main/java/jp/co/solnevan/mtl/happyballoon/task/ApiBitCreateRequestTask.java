/*
 * Creates a Bit on the server off the main thread through ApiManager.createBit. It passes the
 * result back on the UI thread to the context that started it, which must implement
 * AsyncTaskCallback.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseBitDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * Bitの作成を行う
 * 
 */
public class ApiBitCreateRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseBitDto> {

	private AsyncTaskCallback callback;

	/**
	 * 
	 * @param context コールバックのインスタンス取得用コンテキスト
	 */
	public ApiBitCreateRequestTask(Context context) {
		// The cast throws ClassCastException here, at construction, if the context does not
		// implement the callback.
		callback = (AsyncTaskCallback) context;
	}

	@Override
	protected ApiResponseBitDto doInBackground(ApiRequestDto... params) {
		return ApiManager.createBit(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseBitDto result) {
		callback.onFinishTask(result);
	}
}
