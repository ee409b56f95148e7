/*
 * Fetches a Bit's tweet result from the server off the main thread through ApiManager.tweetBit. It
 * returns the result on the UI thread to the starting context, which must implement
 * AsyncTaskCallback.
 */
package jp.co.solnevan.mtl.happyballoon.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseBitDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;

/**
 * Bitのツイート結果の取得を行う
 * 
 */
public class ApiBitTweetRequestTask extends
		AsyncTask<ApiRequestDto, Integer, ApiResponseBitDto> {

	private AsyncTaskCallback callback;

	/**
	 * 
	 * @param context コールバックのインスタンス取得用コンテキスト
	 */
	public ApiBitTweetRequestTask(Context context) {
		// The cast throws ClassCastException at construction if the context does not implement the
		// callback.
		callback = (AsyncTaskCallback) context;
	}

	@Override
	protected ApiResponseBitDto doInBackground(ApiRequestDto... params) {
		return ApiManager.tweetBit(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResponseBitDto result) {
		callback.onFinishTask(result);
	}
}
