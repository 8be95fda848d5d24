/*
 * Adapter that shows each store slot as one text row of its start and end times, followed by the
 * type and the fulfillment type when they are present. A tapped row reports its slot to a
 * listener. The list is held as given rather than copied, so row positions match the caller's
 * list.
 */
package com.velrivel.android.consumer.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.store.slot.StoreSlot;
import com.velrivel.android.consumer.model.tags.Tag;

import java.util.Collections;
import java.util.List;

/**
 * One row per slot, in the given order: SlotsBottomFragment places its date headers by these
 * positions.
 */
public class StoreSlotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSlotSelectedListener {
        void onSlotSelected(StoreSlot slot);
    }

    private final List<StoreSlot> slots;
    private final String type;
    private final Tag fulfillmentType;
    private final OnSlotSelectedListener listener;

    /**
     * Empty list and empty type, with no fulfillment type and no listener.
     */
    public StoreSlotsAdapter() {
        this(Collections.emptyList(), "", null, null);
    }

    public StoreSlotsAdapter(List<StoreSlot> slots, String type, Tag fulfillmentType, OnSlotSelectedListener listener) {
        this.slots = slots;
        this.type = type;
        this.fulfillmentType = fulfillmentType;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoreSlot slot = slots.get(position);
        // The time format follows the device's 12- or 24-hour setting and is read again on each
        // bind.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(holder.itemView.getContext());
        // A slot from 9 to 10 shows as "9:00 AM - 10:00 AM" in a 12-hour English format.
        String text = timeFormat.format(slot.getStart()) + " - " + timeFormat.format(slot.getEnd());
        // An empty or null type adds nothing; with type "Groceries" and tag "Delivery" the row
        // ends "· Groceries · Delivery".
        if (!DataHelper.isNullOrEmpty(type)) {
            text += " · " + type;
        }
        if (fulfillmentType != null) {
            text += " · " + fulfillmentType.getName();
        }
        ((TextView) holder.itemView).setText(text);
        holder.itemView.setOnClickListener(v -> listener.onSlotSelected(slot));
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }
}
