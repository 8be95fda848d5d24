package com.velrivel.android.consumer.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.velrivel.android.consumer.OrderActivity;
import com.velrivel.android.consumer.SplashActivity;
import com.velrivel.android.consumer.WebActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal open result that fills only what the tests vary: a fixed title "Offer", the
     * launch URL and the additional data, either of which may be null.
     */
    private static OSNotificationOpenResult opened(String launchUrl, JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.title = "Offer";
        result.notification.payload.launchURL = launchUrl;
        result.notification.payload.additionalData = additionalData;
        return result;
    }

    @Test
    public void theSdkStartedByTheApplicationHandsAnOpenedNotificationToNotificationManager() throws Exception {
        // The custom entry is nested as a JSON string and carries the same id that is passed to
        // handleNotificationOpen below.
        JSONObject custom = new JSONObject().put("i", "5f9b1e3c-0000-4000-8000-000000000001");
        JSONArray data = new JSONArray().put(new JSONObject().put("alert", "Hello").put("custom", custom.toString()));

        // This calls the SDK directly instead of NotificationManager, so the SplashActivity start
        // checked below shows that the SDK, as started by the application, forwards opens to the
        // app's handler.
        OneSignal.handleNotificationOpen(application, data, false, "5f9b1e3c-0000-4000-8000-000000000001");
        // Runs whatever is queued on the main looper, so work posted there finishes before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anOrdersNotificationOpensTheOrderOnceAndIsTracked() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Queues one default response, so the tracking request gets an answer.
            server.enqueue(new MockResponse());
            // There is no launch URL, so the targetUrl with host "orders" and id 42 decides the
            // destination.
            NotificationManager.shared.notificationOpened(opened(null, new JSONObject()
                    .put("targetUrl", "app://orders/42")
                    .put("track_url", server.url("/track/42").toString())));
            assertEquals(SplashActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

            // setup() takes the splash screen through create, start and resume, and during these
            // it hands the pending target to OrderActivity.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent order = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
            // The target reaches OrderActivity as a parcelable Uri extra, not as a string.
            assertEquals(Uri.parse("app://orders/42"), order.getParcelableExtra("notification.target_url"));
            // Waits up to 5 seconds for the tracking hit; if it never arrives, takeRequest returns
            // null and getPath throws.
            assertEquals("/track/42", server.takeRequest(5, TimeUnit.SECONDS).getPath());

            // coming back to the splash screen does not open the order again
            splash.pause().resume();
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        }
    }

    @Test
    public void aLaunchUrlOpensTheWebScreenInsteadAndIsNotTracked() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The launch URL wins over targetUrl, and the fixed title "Offer" becomes the web
            // screen's app bar title.
            NotificationManager.shared.notificationOpened(opened("https://example.com/offer", new JSONObject()
                    .put("targetUrl", "app://orders/42")
                    .put("track_url", server.url("/track/42").toString())));

            Intent web = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("Offer", web.getStringExtra("appbartitle"));
            assertEquals("https://example.com/offer", web.getStringExtra("webviewurl"));
            // Nothing was enqueued, and a null after the 1-second wait shows that no tracking
            // request was sent.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aTargetUrlWithoutAHostOrAnInvalidTrackUrlDoesNotCrash() throws Exception {
        // The splash screen is already resumed before any notification arrives, so
        // pause().resume() is what makes it pick up each pending target.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // An empty targetUrl has no host, so the expected outcome is a log line rather than a
        // crash; get(0) relies on this being the first log under that tag in this test.
        NotificationManager.shared.notificationOpened(opened(null, new JSONObject().put("targetUrl", "")));
        splash.pause().resume();
        assertEquals("Unknown notification host", ShadowLog.getLogsForTag("NotificationManager").get(0).msg);

        NotificationManager.shared.notificationOpened(opened(null, new JSONObject().put("targetUrl", "app://orders/42").put("track_url", "")));
        // Clears earlier starts, so the activity read after resume can only come from this second
        // notification, which proves that an empty track_url does not block navigation.
        shadowOf(application).clearNextStartedActivities();
        splash.pause().resume();
        assertEquals(OrderActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReceivedNotificationLogsItsAdditionalData() throws Exception {
        // With null additional data, nothing is logged under this tag.
        NotificationManager.shared.notificationReceived(opened(null, null).notification);
        assertTrue(ShadowLog.getLogsForTag("OSNotificationPayload").isEmpty());

        NotificationManager.shared.notificationReceived(opened(null, new JSONObject().put("promo", "spring")).notification);
        // The log message contains the additional data rendered as compact JSON.
        assertTrue(ShadowLog.getLogsForTag("OSNotificationPayload").get(0).msg.contains("{\"promo\":\"spring\"}"));
    }
}
