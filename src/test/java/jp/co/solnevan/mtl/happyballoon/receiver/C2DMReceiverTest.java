package jp.co.solnevan.mtl.happyballoon.receiver;

import static jp.co.solnevan.mtl.happyballoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.activity.MainActivity;
import jp.co.solnevan.mtl.happyballoon.activity.SplashActivity;
import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import stubs.ApiStub;

/** Jobs 14 and 15, with the test playing the push host: it broadcasts the host's intents. */
@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.freshProcess();
    }

    private void registration(String id) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory(app.getPackageName()).putExtra(C2DMRegistrationReceiver.REGISTRATION_ID, id));
    }

    private int c2dmRequests() {
        Integer hits = stub.hits.get("/api/c2dm/add");
        return hits == null ? 0 : hits;
    }

    @Test
    public void startAsksTheHostAndTheRegistrationReachesTheApi() throws Exception {
        TestSupport.signIn(app, "yoko");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the launcher to move on", splash::isFinishing);
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("com.google.android.gsf", register.getPackage());
        assertEquals(GlobalConstants.C2DM_SENDER, register.getStringExtra("sender"));
        assertNotNull((PendingIntent) register.getParcelableExtra("app"));

        registration("reg-yoko");
        waitFor("the registration", () -> "reg-yoko".equals(stub.registrations.get("4")));
    }

    /** A failing answer is sent again RETRY_LIMIT more times; without an account nothing is sent. */
    @Test
    public void failuresAreRetriedAndNoAccountSendsNothing() throws Exception {
        int before = c2dmRequests();
        registration("reg-none");
        waitFor("the broadcast", () -> true);
        assertEquals(before, c2dmRequests());

        TestSupport.saveUnknownAccount(app);
        registration("reg-expired");
        waitFor("the retries", () -> c2dmRequests() == before + 1 + C2DMRegistrationReceiver.RETRY_LIMIT);
        long settle = System.currentTimeMillis() + 500;
        waitFor("no further retry", () -> System.currentTimeMillis() > settle);
        assertEquals(before + 1 + C2DMRegistrationReceiver.RETRY_LIMIT, c2dmRequests());
    }

    @Test
    public void messageNotifiesAndMainClearsItAndReloads() throws Exception {
        TestSupport.signIn(app, "yoko");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the room list", () -> stub.hits.get("/api/room/list") != null);
        int roomLists = stub.hits.get("/api/room/list");

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra(C2DMMessageReceiver.MESSAGE, "taro sent a bit"));
        waitFor("the broadcast", () -> true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(R.string.notification_id_c2dm_message);
        assertEquals("taro sent a bit", notification.tickerText.toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        main.newIntent(open);
        assertNull(shadowOf(nm).getNotification(R.string.notification_id_c2dm_message));
        waitFor("the reload", () -> stub.hits.get("/api/room/list") > roomLists);
    }
}
