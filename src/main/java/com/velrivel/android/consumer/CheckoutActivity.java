/*
 * Checkout screen with two buttons, each opening a bottom sheet: one to pick a delivery slot and
 * one to pick a state. When its button is clicked, each sheet is built from this activity's intent
 * extras. The choice comes back through setSlotSelection or setSelectedState, which only relabel
 * the buttons. ButterKnife binds the buttons and both click handlers in onCreate, after the layout
 * is set.
 */
package com.velrivel.android.consumer;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.fragments.SlotsBottomFragment;
import com.velrivel.android.consumer.helper.fragments.StatesBottomFragment;
import com.velrivel.android.consumer.model.deliveryareas.DeliveryAreas;
import com.velrivel.android.consumer.model.store.slot.StoreSlot;
import com.velrivel.android.consumer.model.tags.Tag;

/**
 * Started with its data as extras: "slots" (StoreSlots), "type" (the tag names),
 * "fulfillment_type" (Tag) and "delivery_areas" (DeliveryAreas).
 */
public class CheckoutActivity extends AppCompatActivity {

    @BindView(R.id.slot_button)
    Button slotButton;

    @BindView(R.id.state_button)
    Button stateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout; the @OnClick handlers are wired by this call too.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.slot_button)
    void showSlots() {
        // The "slots" tag lets the fragment manager find the sheet again, as the tests do after a
        // click and after the activity is recreated.
        SlotsBottomFragment.newInstance(this, getIntent().getParcelableExtra("slots"), getIntent().getStringExtra("type"),
                (Tag) getIntent().getSerializableExtra("fulfillment_type")).show(getSupportFragmentManager(), "slots");
    }

    @OnClick(R.id.state_button)
    void showStates() {
        // The delivery areas are passed by setter rather than through newInstance; a missing extra
        // reaches the sheet as null.
        StatesBottomFragment fragment = StatesBottomFragment.newInstance(this);
        fragment.setDeliveryAreas((DeliveryAreas) getIntent().getSerializableExtra("delivery_areas"));
        fragment.show(getSupportFragmentManager(), "states");
    }

    public void setSlotSelection(StoreSlot slot) {
        // The label is the slot's date, a space, then its start time, both in the device's
        // formats; the tests expect it to end in " 9:00 AM" for a slot starting at 9.
        slotButton.setText(DataHelper.formatStoreSlotDate(this, slot) + " " + DateFormat.getTimeFormat(this).format(slot.getStart()));
    }

    /**
     * Called by StatesBottomFragment through reflection, so it must stay public.
     */
    public void setSelectedState(String name, String abbreviation) {
        // A pick of Texas with TX gives "Texas (TX)", the exact text StatePickerTest checks.
        stateButton.setText(name + " (" + abbreviation + ")");
    }
}
