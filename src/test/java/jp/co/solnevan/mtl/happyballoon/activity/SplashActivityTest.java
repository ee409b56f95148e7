/*
 * Checks where SplashActivity goes on launch: with no saved account to LoginActivity, with one to
 * MainActivity. Each test waits until the splash finishes and then reads the intent it started
 * from the shadow application.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import static jp.co.solnevan.mtl.happyballoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.solnevan.mtl.happyballoon.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starting from a fresh process leaves no account saved unless a test signs in.
        TestSupport.freshProcess();
    }

    /** Job 1: a new user lands on the login screen. */
    @Test
    public void newUserStartsOnLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the launcher to move on", splash::isFinishing);
        // The splash starts its next screen and finishes, so the first recorded intent is where it
        // went.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 1: a signed-in user lands on the main screen. */
    @Test
    public void signedInUserStartsOnMain() throws Exception {
        TestSupport.signIn(app, "hanako");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the launcher to move on", splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
