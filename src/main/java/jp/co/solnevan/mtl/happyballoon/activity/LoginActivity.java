/*
 * Login screen. When created, it asks the server for the authentication URL. A response with a
 * status other than 1 stores that URL and enables the login button. Pressing the button opens the
 * URL in WebViewActivity and closes this screen.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginDto;
import jp.co.solnevan.mtl.happyballoon.task.ApiLoginUrlRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;

public class LoginActivity extends ContentsActivity implements View.OnClickListener,
        AsyncTaskCallback {

    private String authUrl;
    private Button btnLogin;
    private ApiLoginUrlRequestTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setNavigationTitle(R.string.window_title_login);

        btnLogin = (Button) findViewById(R.id.regulation_login_button);
        btnLogin.setOnClickListener(this);

        // The request starts at once with an empty request object; the button stays in its layout
        // state until a usable response arrives.
        task = new ApiLoginUrlRequestTask(this);
        ApiRequestDto params = new ApiRequestDto();
        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnLogin)) {
            startWebView(authUrl, getString(R.string.window_title_auth));
            // Finishing means back from the web view does not return here; ContentsActivity does
            // not redirect away from WebViewActivity while no account is stored.
            finish();
        }
    }

    @Override
    public void onFinishTask(Object result) {
        // A null result or status 1 leaves authUrl unset and the button unchanged.
        if (result != null) {
            ApiResponseLoginDto dto = (ApiResponseLoginDto) result;
            if (dto.responseHeader.status != 1) {
                authUrl = dto.auth_url;
                btnLogin.setEnabled(true);
            }
        }
    }
}
