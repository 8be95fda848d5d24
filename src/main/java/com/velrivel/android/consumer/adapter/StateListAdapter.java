/*
 * RecyclerView adapter that lists state names as one-line rows and reports a tapped row's name and
 * abbreviation to a listener. At construction the map's entries are copied into a list. Adding or
 * removing map entries afterwards therefore does not change the rows, and the row order is the
 * map's iteration order as it stood then.
 */
package com.velrivel.android.consumer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One row per state (name to abbreviation), in the map's order.
 */
public class StateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnStateSelectedListener {
        void onStateSelected(String name, String abbreviation);
    }

    private final List<Map.Entry<String, String>> states;
    private final OnStateSelectedListener listener;

    /**
     * Shows no rows and has no listener.
     */
    public StateListAdapter() {
        this(Collections.emptyMap(), null);
    }

    public StateListAdapter(Map<String, String> states, OnStateSelectedListener listener) {
        // A list of entries lets onBindViewHolder index rows by position, which a Map cannot do.
        this.states = new ArrayList<>(states.entrySet());
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Anonymous subclass because ViewHolder is abstract; the platform's one-line layout is a
        // single TextView, which is why onBindViewHolder casts the item view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map.Entry<String, String> state = states.get(position);
        ((TextView) holder.itemView).setText(state.getKey());
        // The click listener is set again on every bind because recycled rows come back for
        // different states.
        holder.itemView.setOnClickListener(v -> listener.onStateSelected(state.getKey(), state.getValue()));
    }

    @Override
    public int getItemCount() {
        return states.size();
    }
}
