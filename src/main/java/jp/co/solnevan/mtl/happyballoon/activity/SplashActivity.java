/*
 * Runs at launch: it requests the symbol list on a background task, and its onFinishTask callback
 * either starts SymbolSaveTask on a successful status or goes straight to startNextActivity.
 * SymbolSaveTask downloads every symbol image, writes the files and the symbol table, and calls
 * startNextActivity when it ends, whatever the outcome. startNextActivity opens MainActivity when
 * an account is saved, requesting C2DM registration first, or LoginActivity when none is, and then
 * finishes the splash screen.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import jp.co.solnevan.mtl.happyballoon.dao.SymbolDao;
import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseSymbolListDto;
import jp.co.solnevan.mtl.happyballoon.manager.SymbolManager;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;
import jp.co.solnevan.mtl.happyballoon.task.ApiSymbolListRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;
import jp.co.solnevan.mtl.happyballoon.util.ImageUtil;

/**
 * 起動画面。オプションのシンボルを更新してから、ログイン済みならメイン画面、そうでなければログイン画面へ進む。
 */
public class SplashActivity extends Activity implements AsyncTaskCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // SymbolClientが一覧を読み込む前に、シンボルを取得して保存する
        new ApiSymbolListRequestTask(this).execute(new ApiRequestDto());
    }

    @Override
    public void onFinishTask(Object result) {
        ApiResponseSymbolListDto dto = (ApiResponseSymbolListDto) result;
        // A null result or a nonzero status skips the update, so the symbols already stored stay
        // in use.
        if (dto != null && dto.responseHeader.status == 0) {
            // Navigation waits for this task, because its onPostExecute is what calls
            // startNextActivity.
            new SymbolSaveTask().execute(dto.symbolList);
        } else {
            startNextActivity();
        }
    }

    private void startNextActivity() {
        // readAccount gives null both when nothing is saved and when the saved JSON no longer
        // parses; either case goes to the login screen.
        if (UserAccountManger.readAccount(this) != null) {
            requestC2dmRegistration();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    /**
     * C2DMに通知先IDの発行を依頼する。結果はC2DMRegistrationReceiverに届く。
     */
    private void requestC2dmRegistration() {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
        intent.putExtra("sender", GlobalConstants.C2DM_SENDER);
        startService(intent);
    }

    /**
     * シンボルの画像を取得して保存し、シンボルを保存する。画像が一つでも取得できない場合は何も更新しない。
     */
    private class SymbolSaveTask extends AsyncTask<ArrayList<SymbolDto>, Integer, Void> {

        @Override
        protected Void doInBackground(ArrayList<SymbolDto>... params) {
            ArrayList<SymbolDto> symbols = params[0];
            ArrayList<Bitmap> images = new ArrayList<Bitmap>();
            // Every image is fetched before anything is written, so one failed fetch returns with
            // the old files and table untouched.
            for (SymbolDto symbol : symbols) {
                Bitmap image = ImageUtil.fetchImage(symbol.url);
                if (image == null) {
                    return null;
                }
                images.add(image);
            }
            try {
                // Index i pairs each symbol with its image, since the images were added in the
                // symbols' order.
                for (int i = 0; i < symbols.size(); i++) {
                    ImageUtil.saveImage(SplashActivity.this,
                            SymbolManager.toFileName(symbols.get(i).url), images.get(i));
                }
                // The table is updated only after every file is written; an IOException from any
                // save skips this update.
                new SymbolDao(SplashActivity.this).updateAll(symbols);
            } catch (IOException e) {
                // 保存できなかった場合は、保存済みのシンボルのまま
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startNextActivity();
        }
    }
}
