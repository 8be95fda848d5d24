/*
 * Shows a store's slots in a bottom sheet, grouped under date headers, and hands the tapped slot
 * to a CheckoutActivity host. A newInstance factory puts the StoreSlots parcelable, and optionally
 * a "type" string, into the arguments. setupDialog then reads them, builds one section per
 * distinct formatted date, wraps StoreSlotsAdapter in a StickySectionsAdapter and sets that on the
 * list. A sheet callback makes dragging the sheet hidden dismiss the fragment.
 */
package com.velrivel.android.consumer.helper.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrivel.android.consumer.CheckoutActivity;
import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.StickySectionsAdapter;
import com.velrivel.android.consumer.adapter.StoreSlotsAdapter;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.store.slot.StoreSlot;
import com.velrivel.android.consumer.model.store.slot.StoreSlots;
import com.velrivel.android.consumer.model.tags.Tag;
import com.velrivel.android.consumer.utils.PinnedHeaderItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SlotsBottomFragment extends BottomSheetDialogFragment {

    /**
     * This is static, so all instances share it and each newInstance call overwrites it.
     * setupDialog uses the fragment's own context instead, which a fragment restored in a new
     * process still has.
     */
    private static WeakReference<Context> context;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private StoreSlotsAdapter adapter;
    /**
     * Turns a swipe that hides the sheet into a real dismiss, so the fragment goes away with the
     * sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Set only by the four-argument newInstance and kept outside the arguments Bundle, so it is
     * null with the two-argument factory or after the system recreates the fragment.
     */
    private Tag fulfillmentType;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The view has no parent yet; it gets one in dialog.setContentView below.
        View contentView = View.inflate(getContext(), R.layout.fragment_modal_bottom_sheet, null);
        ButterKnife.bind(this, contentView);
        adapter = new StoreSlotsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        // The pinned header decoration is added only below Android P.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        }
        mRecyclerView.setAdapter(adapter);

        dialog.setContentView(contentView);
        // set title
        TextView title = contentView.findViewById(R.id.title);
        title.setText(getContext().getResources().getString(R.string.date_and_time));
        // set up views
        if(getArguments().getParcelable("slots") != null) {
            List<StickySectionsAdapter.Section> sections = new ArrayList<>();
            List<StoreSlot> slots = ((StoreSlots)getArguments().getParcelable("slots")).getItems();
            List<String> titles = new ArrayList<>();
            if (slots != null) {
                // i is the list position of the first slot with each date, and titles drops later
                // repeats. For dates A, A, B, A this gives sections (0, A) and (2, B), and the
                // last A slot gets no header of its own.
                for (int i = 0; i < slots.size(); i++) {
                    if (getContext() != null) {
                        if (slots.get(i) != null) {
                            // A slot whose date formats to null gets no header but is still
                            // listed, since the adapter receives the whole list.
                            String date = DataHelper.formatStoreSlotDate(getContext(), slots.get(i));
                            if(date != null && !titles.contains(date)) {
                                titles.add(date);
                                sections.add(new StickySectionsAdapter.Section(i, date));
                            }
                        }
                    }
                }
                // Replaces the vertical layout manager set earlier; the single-argument
                // LinearLayoutManager is also vertical.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // "type" defaults to "" when the two-argument newInstance was used. The selection
                // is passed on only when the host activity is a CheckoutActivity, and the sheet closes
                // either way.
                adapter = new StoreSlotsAdapter(((StoreSlots)getArguments().getParcelable("slots")).getItems(), getArguments().getString("type", ""), fulfillmentType, slot -> {
                    if (getActivity() instanceof CheckoutActivity){
                        ((CheckoutActivity) getActivity()).setSlotSelection(slot);
                    }
                    dismiss();
                });

                // An array of exactly sections.size() lets toArray fill it in place.
                StickySectionsAdapter.Section[] dummy = new StickySectionsAdapter.Section[sections.size()];
                StickySectionsAdapter stickySectionsAdapter = new StickySectionsAdapter(getContext(), R.layout.section, R.id.section_title, adapter);
                stickySectionsAdapter.setSections(sections.toArray(dummy));
                mRecyclerView.setAdapter(stickySectionsAdapter);
            }
        }
        // set up bottom sheet callback
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) contentView.getParent()).getLayoutParams();
        // contentView only has a parent after dialog.setContentView, so this lookup must stay
        // after that call; the cast expects the parent's layout params to be CoordinatorLayout
        // params.
        CoordinatorLayout.Behavior behaviour = layoutParams.getBehavior();
        if (behaviour != null && behaviour instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behaviour).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * No "type" and no fulfillmentType, so the adapter gets "" and null for them.
     */
    public static SlotsBottomFragment newInstance(Context ctx, StoreSlots slots) {

        context = new WeakReference<>(ctx);

        Bundle args = new Bundle();
        SlotsBottomFragment fragment = new SlotsBottomFragment();
        args.putParcelable("slots", slots);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * tagsNames goes into the arguments as "type", but fulfillmentType is only held in the field.
     */
    public static SlotsBottomFragment newInstance(Context ctx, StoreSlots slots, String tagsNames, Tag fulfillmentType) {

        context = new WeakReference<>(ctx);

        Bundle args = new Bundle();
        SlotsBottomFragment fragment = new SlotsBottomFragment();
        args.putParcelable("slots", slots);
        args.putString("type", tagsNames);
        fragment.fulfillmentType = fulfillmentType;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Public way for a host to close the sheet; it goes through the same dismiss as a slot tap.
     */
    public void closeDialog() {
        dismiss();
    }
}
