/*
 * Receives the push registration id broadcast and sends it, with the stored account token, to the
 * server through ApiAddC2dmRequestTask, acting as that task's callback. sendRegistrationId builds
 * the request once into the params field, and onFinishTask reuses that same request to resend when
 * the reply is null or has a nonzero status. The retried counter bounds resends to RETRY_LIMIT, so
 * at most three requests go out per received id.
 */
package jp.co.solnevan.mtl.happyballoon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ResponseHeaderDto;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;
import jp.co.solnevan.mtl.happyballoon.task.ApiAddC2dmRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;

/**
 * C2DMの通知先IDを受け取り、Noteeの登録する。
 * 登録に失敗した場合、再度登録を行う
 */
public class C2DMRegistrationReceiver extends BroadcastReceiver implements
		AsyncTaskCallback {

	/** 通知先IDのデータ受け取り */
	public static final String REGISTRATION_ID = "registration_id";
	/** データエラー受け取り */
	public static final String ERROR = "error";

	/** 再度登録実行のリトライ最大数 */
	public static final int RETRY_LIMIT = 2;

	/** 登録リトライ実施回数 */
	private int retried = 0;

	/** 登録用パラメタ */
	private ApiRequestDto params;

	@Override
	public void onReceive(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(REGISTRATION_ID);
		// A broadcast without an id extra sends nothing.
		if (registrationId != null) {
			sendRegistrationId(context, registrationId);
		}
	}

	@Override
	public void onFinishTask(Object result) {
		ResponseHeaderDto responseHeaderDto = (ResponseHeaderDto) result;
		// 処理が失敗した場合リトライする
		if (responseHeaderDto == null || responseHeaderDto.status != 0) {
			// With RETRY_LIMIT 2, the first failure sees retried 0 and resends, the second sees 1
			// and resends, and the third sees 2 and stops.
			if (retried < RETRY_LIMIT) {
				execRegistRequest();
				retried++;
			}
		}
	}

	/**
	 * Noteeのサーバへ通知先IDを送信する。
	 * 
	 * @param context
	 * @param registrationId
	 */
	private void sendRegistrationId(Context context, String registrationId) {
		ApiResponseLoginCallbackDto account = UserAccountManger.readAccount(context);

		// Without a saved account token nothing is sent and params is left untouched.
		if (account != null && account.token != null) {
			params = new ApiRequestDto();
			params.registration_id = registrationId;
			params.token = account.token;
			execRegistRequest();
		}
	}

	/**
	 * 登録を実際に実行する
	 */
	private void execRegistRequest() {
		// A new task is built for each attempt because an AsyncTask instance can execute only
		// once.
		ApiAddC2dmRequestTask apiAddC2dm = new ApiAddC2dmRequestTask(this);
		apiAddC2dm.execute(params);
	}
}
