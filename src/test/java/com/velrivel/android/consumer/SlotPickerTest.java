/*
 * Robolectric tests of the slot picker: opening the sheet from CheckoutActivity, its date headers
 * and rows, and picking a slot. They also cover the sheet surviving recreation after process loss
 * and StickySectionsAdapter's position arithmetic. Clicks post their work to the main looper, so
 * each click is followed by idling it before the assertions.
 */
package com.velrivel.android.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.adapter.StickySectionsAdapter;
import com.velrivel.android.consumer.adapter.StoreSlotsAdapter;
import com.velrivel.android.consumer.helper.fragments.SlotsBottomFragment;
import com.velrivel.android.consumer.model.store.slot.StoreSlot;
import com.velrivel.android.consumer.model.store.slot.StoreSlots;
import com.velrivel.android.consumer.model.tags.Tag;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlotPickerTest {

    /**
     * Builds a one-hour slot on the given day of a fixed month, starting at the given hour, with
     * id "day-hour"; slot(16, 9) runs from 9:00 to 10:00.
     */
    private static StoreSlot slot(int day, int hour) {
        Date start = new GregorianCalendar(2026, 11, day, hour, 0).getTime();
        return new StoreSlot(day + "-" + hour, start, new Date(start.getTime() + 3600_000));
    }

    @Test
    public void theSheetListsSlotsUnderTheirDatesAndHandsThePickedOneToCheckout() {
        // Two slots on day 16 and one on day 17, so the sheet should show two date headers.
        StoreSlots slots = new StoreSlots(Arrays.asList(slot(16, 9), slot(16, 11), slot(17, 9)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("slots", slots).putExtra("type", "Groceries").putExtra("fulfillment_type", new Tag("Delivery"));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();

        checkout.findViewById(R.id.slot_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SlotsBottomFragment sheet = (SlotsBottomFragment) checkout.getSupportFragmentManager().findFragmentByTag("slots");
        RecyclerView list = sheet.getDialog().findViewById(R.id.list);

        // Two headers plus three slots give five rows: header, 9:00, 11:00, header, 9:00.
        assertEquals(5, list.getChildCount());
        assertEquals(R.id.section_title, list.getChildAt(0).getId());
        assertEquals(R.id.section_title, list.getChildAt(3).getId());
        String secondDate = ((TextView) list.getChildAt(3)).getText().toString();
        // The day-17 row ends with the type and then the fulfillment name, in the order
        // StoreSlotsAdapter appends them.
        assertTrue(((TextView) list.getChildAt(4)).getText().toString().endsWith("Groceries · Delivery"));

        list.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the day-17 slot should label the button with the date shown in its header,
        // followed by its start time.
        assertTrue(((TextView) checkout.findViewById(R.id.slot_button)).getText().toString().startsWith(secondDate + " 9"));
        // Picking a slot also closes the sheet.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void theSheetStillWorksWhenRestoredInANewProcess() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("slots", new StoreSlots(Arrays.asList(slot(16, 9), slot(17, 9))));
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
        controller.get().findViewById(R.id.slot_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a new process starts with the static context unset
        Field context = SlotsBottomFragment.class.getDeclaredField("context");
        context.setAccessible(true);
        // Sets the static field to null; the target is null because the field is static.
        context.set(null, null);
        // recreate rebuilds the activity, and the fragment manager restores the sheet under the
        // tag "slots".
        CheckoutActivity checkout = controller.recreate().get();
        SlotsBottomFragment sheet = (SlotsBottomFragment) checkout.getSupportFragmentManager().findFragmentByTag("slots");
        RecyclerView list = sheet.getDialog().findViewById(R.id.list);
        // Two headers and two slots give four rows.
        assertEquals(4, list.getChildCount());

        // Row 3 is the day-17 slot; the label changing shows the restored sheet still reaches the
        // new activity.
        list.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text assumes a 12-hour English time format.
        assertTrue(((TextView) checkout.findViewById(R.id.slot_button)).getText().toString().endsWith(" 9:00 AM"));
    }

    @Test
    public void sectionsMapPositionsToTheBaseAdapterAndToTheirHeader() {
        // Three slots with no listener; only positions are checked, so no rows are bound.
        StickySectionsAdapter adapter = new StickySectionsAdapter(RuntimeEnvironment.getApplication(), R.layout.section, R.id.section_title,
                new StoreSlotsAdapter(Arrays.asList(slot(16, 9), slot(16, 11), slot(17, 9)), "", null, null));
        // Given out of order, so this also checks the sort: A lands at sectioned 0 and B at
        // sectioned 3.
        adapter.setSections(new StickySectionsAdapter.Section[]{
                new StickySectionsAdapter.Section(2, "B"), new StickySectionsAdapter.Section(0, "A")});

        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.isSectionHeaderPosition(0));
        assertTrue(adapter.isSectionHeaderPosition(3));
        // Sectioned 3 is B's header; 2 is the second day-16 slot at base 1; 4 is the day-17 slot
        // at base 2, whose header is 3.
        assertEquals(RecyclerView.NO_POSITION, adapter.sectionedPositionToPosition(3));
        assertEquals(1, adapter.sectionedPositionToPosition(2));
        assertEquals(2, adapter.sectionedPositionToPosition(4));
        assertEquals(0, adapter.headerPositionOf(2));
        assertEquals(3, adapter.headerPositionOf(4));
    }
}
