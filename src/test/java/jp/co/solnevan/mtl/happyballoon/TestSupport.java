package jp.co.solnevan.mtl.happyballoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import jp.co.solnevan.mtl.happyballoon.db.AppDbOpenHelper;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseLoginCallbackDto;
import jp.co.solnevan.mtl.happyballoon.manager.ApiManager;
import jp.co.solnevan.mtl.happyballoon.manager.UserAccountManger;
import jp.co.solnevan.mtl.happyballoon.parser.ApiParser;
import jp.co.solnevan.mtl.happyballoon.widget.MemberViewInflater;
import jp.co.solnevan.mtl.happyballoon.widget.SymbolClient;
import stubs.ApiStub;

/** Shared by the tests: the API stand-in, a fresh process state, waiting, and the host's part. */
public final class TestSupport {

    private static ApiStub stub;

    /** The API stand-in on a free port of this machine; the app's base URL points at it. */
    public static synchronized ApiStub stub() throws IOException {
        if (stub == null) {
            stub = new ApiStub(0, new File("stubs/img"));
            System.setProperty(GlobalConstants.API_URL_PROPERTY, stub.apiUrl());
        }
        return stub;
    }

    /** Starts each test as a new process would: stand-in up, no singleton left from another test. */
    public static ApiStub freshProcess() throws Exception {
        ApiStub s = stub();
        clearStatic(AppDbOpenHelper.class, "instance");
        clearStatic(SymbolClient.class, "instance");
        clearStatic(MemberViewInflater.class, "inflater");
        return s;
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Plays the browser on the auth page: the sign-in redirect's Location. */
    public static String followAuthRedirect(String authUrl) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(authUrl).openConnection();
        con.setInstanceFollowRedirects(false);
        return con.getHeaderField("Location");
    }

    /** Signs the seeded user in through the app's API client and saves the account. */
    public static ApiResponseLoginCallbackDto signIn(Context context, String user) throws IOException {
        String location = followAuthRedirect(ApiManager.getLogin(new ApiRequestDto()).auth_url + "&user=" + user);
        ApiRequestDto params = new ApiRequestDto();
        params.oauth_token = Uri.parse(location).getQueryParameter("oauth_token");
        params.oauth_verifier = Uri.parse(location).getQueryParameter("oauth_verifier");
        ApiResponseLoginCallbackDto account = ApiManager.getLoginCallback(params);
        UserAccountManger.saveAccount(context, account);
        return account;
    }

    /** Saves an account whose token the API does not know, as one that has expired would be. */
    public static void saveUnknownAccount(Context context) throws Exception {
        UserAccountManger.saveAccount(context, ApiParser.parseLoginCallback("{\"results\":{\"status\":0,"
                + "\"rbit_token\":\"expired\",\"profile\":{\"id\":\"1\",\"screen_name\":\"hanako\",\"desc\":\"\"}}}"));
    }

    /** Draws the window while the clock moves, as the host does, so view animations run. */
    public static void runAnimations(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
