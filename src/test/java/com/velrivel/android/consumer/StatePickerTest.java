/*
 * Robolectric tests of the state picker, with a MockWebServer serving the regions responses. They
 * cover listing and filtering states, picking one, asking again after recreation, and logging a
 * failed request. Before each test, store 7 is saved in preferences and CheckoutActivity is
 * started with the delivery areas Texas and Ohio. Responses are queued before the sheet is opened,
 * so the first request finds them.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.helper.fragments.StatesBottomFragment;
import com.velrivel.android.consumer.model.deliveryareas.DeliveryAreas;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatePickerTest {

    // pricelessfoods.properties points the API at this port
    private final MockWebServer server = new MockWebServer();
    private ActivityController<CheckoutActivity> controller;
    private CheckoutActivity checkout;
    private RecyclerView list;

    @Before
    public void openTheSheet() throws Exception {
        server.start(8089);
        // commit writes at once rather than in the background; the request path is expected to
        // carry this store id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_store", "{\"id\": \"7\"}").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("delivery_areas", new DeliveryAreas(Arrays.asList("Texas", "Ohio")));
        controller = Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
        checkout = controller.get();
    }

    @After
    public void stopTheServer() throws Exception {
        server.shutdown();
    }

    /**
     * Opens the sheet and then polls up to 100 times, about five seconds at most, until done
     * holds. Each pass sleeps 50 ms of real time for the background request and advances the
     * paused main looper by 50 ms so that posted results run.
     */
    private void showStatesUntil(BooleanSupplier done) {
        checkout.findViewById(R.id.state_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = ((StatesBottomFragment) checkout.getSupportFragmentManager().findFragmentByTag("states")).getDialog().findViewById(R.id.list);
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theSheetListsTheDeliveryAreasStatesAndHandsThePickedOneToCheckout() throws Exception {
        // Three regions, of which only Texas and Ohio are delivery areas.
        server.enqueue(new MockResponse().setBody("{\"regions\": [{\"name\": \"Texas\", \"abbreviation\": \"TX\"},"
                + " {\"name\": \"Alabama\", \"abbreviation\": \"AL\"}, {\"name\": \"Ohio\", \"abbreviation\": \"OH\"}]}"));
        showStatesUntil(() -> list.getChildCount() > 0);

        // The first request received should be the regions call for store 7 under the API prefix.
        assertEquals("/api/1/stores/7/regions", server.takeRequest().getPath());
        // Alabama is filtered out and the rest are sorted by name, so Ohio comes first even though
        // the response lists Texas first.
        assertEquals(2, list.getChildCount());
        assertEquals("Ohio", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Texas", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button shows the name with its abbreviation in brackets, and the sheet is gone from
        // the fragment manager.
        assertEquals("Texas (TX)", ((TextView) checkout.findViewById(R.id.state_button)).getText().toString());
        assertNull(checkout.getSupportFragmentManager().findFragmentByTag("states"));
    }

    @Test
    public void theSheetAsksForTheRegionsAgainWhenRestoredInANewProcess() throws Exception {
        // Two 404s: one for the first sheet's request and one for the recreated sheet's request.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        // The condition is true at once, so this only opens the sheet and does not wait for a
        // reply.
        showStatesUntil(() -> true);

        // a new process starts with the static context unset
        Field context = StatesBottomFragment.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        StatesBottomFragment sheet = (StatesBottomFragment) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("states");
        // The restored sheet still shows its title even though the static context was cleared.
        assertEquals("State", ((TextView) sheet.getDialog().findViewById(R.id.title)).getText().toString());
        // The timeouts wait for the background requests; a second arrival shows that the restored
        // sheet asked again.
        assertEquals("/api/1/stores/7/regions", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("/api/1/stores/7/regions", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void aFailedRequestLeavesTheListEmpty() {
        server.enqueue(new MockResponse().setResponseCode(404));
        // Waits until the sheet logs under its own tag, which the failed request causes.
        showStatesUntil(() -> !ShadowLog.getLogsForTag("StatesBottomFragment").isEmpty());

        // The logged text is the VelrivelError message: the IOException's toString, carrying the
        // status and the URL built by VelrivelServiceRegions.
        assertEquals("java.io.IOException: HTTP 404 for http://localhost:8089/api/1/stores/7/regions",
                ShadowLog.getLogsForTag("StatesBottomFragment").get(0).msg);
        // After the failure the adapter still has no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
