/*
 * Base screen for the app's activities. It loads the saved account when created and, on every
 * resume, sends the user to LoginActivity when no account is stored, except on the login and web
 * view screens. It also manages a shared navigation header, a reusable loading dialog and error
 * toasts. The header views are looked up lazily on the first call to any navigation setter, so a
 * subclass must call setContentView before using those setters.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.solnevan.mtl.happyballoon.HappyBalloonApplication;
import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.params.IntentParamsWebViewDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;

public class ContentsActivity extends Activity {

    protected Button btnLeftNavigation;
    /**
     * Protected so subclasses can compare a clicked view against it, as AddRoomActivity does for
     * save.
     */
    protected Button btnRightaNavigation;
    private TextView tvNavigationTitle;
    private ProgressDialog loadingDialog;
    protected HappyBalloonApplication application;
    protected String rbitToken;
    /**
     * Read once in onCreate and not refreshed on resume.
     */
    protected ApiResponseLoginCallbackDto savedAccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (HappyBalloonApplication) getApplication();
        savedAccountInfo = UserAccountManger.readAccount(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiResponseLoginCallbackDto userInfo = UserAccountManger
                .readAccount(this);
        // Login and web view screens are exempt because the user has no account while on them, so
        // redirecting there would loop; finish keeps back from returning to this screen.
        if (userInfo == null && !(this instanceof LoginActivity)
                && !(this instanceof WebViewActivity)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public void showLoadingDialog() {
        // The dialog is created once and reused; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.msg_now_loading));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void startWebView(String url, String title) {
        IntentParamsWebViewDto dto = new IntentParamsWebViewDto(url, title);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(IntentParamsWebViewDto.PARAM_KEY,dto);
        startActivity(intent);
    }

    protected void showErrorMsg(String msg) {
        // Dismissing first keeps the spinner from staying on screen after a failed load.
        dismissLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showErrorMsg(int resId) {
        showErrorMsg(getString(resId));
    }

    protected void showDataLodingErrorMsg() {
        showErrorMsg(R.string.msg_data_loading_failed);
    }

    protected void setNavigationTitle(String title) {
        loadNavigation();
        tvNavigationTitle.setText(title);
    }

    protected void setNavigationTitle(int resId) {
        setNavigationTitle(getString(resId));
    }

    protected void setNavigationLeft(View.OnClickListener listener,
            String text) {
        loadNavigation();
        setNavigationButton(btnLeftNavigation, listener, text, 0);
    }

    protected void setNavigationRight(View.OnClickListener listener,
            String text) {
        loadNavigation();
        setNavigationButton(btnRightaNavigation, listener, text, 0);
    }

    protected void setNavigationRight(View.OnClickListener listener,
            String text, int drawableId) {
        loadNavigation();
        setNavigationButton(btnRightaNavigation, listener, text, drawableId);
    }

    /**
     * A null button is skipped; null text keeps the layout's text, and a drawableId of 0 keeps the
     * current background.
     */
    private void setNavigationButton(Button button,
            View.OnClickListener listener, String text, int drawableId) {
        if (button != null) {
            button.setOnClickListener(listener);
            if (text != null) {
                button.setText(text);
            }
            if (drawableId != 0) {
                button.setBackgroundResource(drawableId);
            }
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view is found once and cached; a lookup that returns null is retried on the next call
     * because the field stays null.
     */
    private void loadNavigation() {
        if (btnLeftNavigation == null) {
            btnLeftNavigation = (Button) findViewById(R.id.navigation_header_left_button);
        }
        if (btnRightaNavigation == null) {
            btnRightaNavigation = (Button) findViewById(R.id.navigation_header_right_button);
        }
        if (tvNavigationTitle == null) {
            tvNavigationTitle = (TextView) findViewById(R.id.navigation_header_title_textview);
        }
    }
}
