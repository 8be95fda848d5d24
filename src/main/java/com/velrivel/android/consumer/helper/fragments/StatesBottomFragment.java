/*
 * Loads the regions for the user's store, lists them as states in a bottom sheet and reports the
 * picked name and abbreviation to the host activity. setupDialog shows an empty list and starts
 * the regions request. On success, setupAdapter maps region names to abbreviations, filters them
 * by the delivery areas given through setDeliveryAreas and shows the result. Picking a state calls
 * the host's setSelectedState by reflection and dismisses. dismiss and onDismiss both unsubscribe
 * the pending request, so its callback does not touch a closed sheet.
 */
package com.velrivel.android.consumer.helper.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.adapter.StateListAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceRegions;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.deliveryareas.DeliveryAreas;
import com.velrivel.android.consumer.model.regions.Region;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import rx.Subscription;

public class StatesBottomFragment extends BottomSheetDialogFragment {

    /**
     * This is static, so all instances share it and each newInstance call overwrites it.
     * setupDialog uses the fragment's own context instead, which a fragment restored in a new
     * process still has.
     */
    private static WeakReference<Context> context;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private StateListAdapter adapter;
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

    private Subscription subscriptionCallSpc;
    /**
     * Holds the regions request so closing the sheet can cancel it.
     */
    private Subscription subscriptionCallRegions;

    /**
     * Read by setupAdapter when the regions response arrives, so setDeliveryAreas must be called
     * before that; it is not kept in arguments or saved state.
     */
    private DeliveryAreas deliveryAreas;

    public StatesBottomFragment() {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // A back press or an outside tap closes the sheet without dismiss(), so a pending regions
        // request is dropped here as well.
        if (subscriptionCallRegions != null) {
            subscriptionCallRegions.unsubscribe();
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_modal_bottom_sheet, null);
        ButterKnife.bind(this, contentView);
        // An empty adapter fills the list until the regions response replaces it in setupAdapter.
        adapter = new StateListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(adapter);

        dialog.setContentView(contentView);
        // set title
        TextView title = contentView.findViewById(R.id.title);
        title.setText(getContext().getResources().getString(R.string.state));
        // set up bottom sheet callback
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behaviour = layoutParams.getBehavior();
        if (behaviour != null && behaviour instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behaviour).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

        // A stored user store wins over the session's store id; with neither, the request is sent
        // with an empty id.
        String storeId = "";
        if(Preferences.getUserStore(getActivity()) != null) {
            storeId = Preferences.getUserStore(getActivity()).getId();
        } else if(Preferences.getSession(getActivity()) != null) {
            storeId = Preferences.getSession(getActivity()).getStoreId();
        }

        this.subscriptionCallRegions = VelrivelService.service(VelrivelServiceRegions.getRegions(getActivity(), storeId), (r) -> {

            // TreeMap keeps the names sorted alphabetically; if two regions share a name, the
            // later abbreviation replaces the earlier one.
            Map<String, String> regions = new TreeMap<>();
            for (Region region : r.getRegions()
            ) {
                regions.put(region.getName(), region.getAbbreviation());
            }

            setupAdapter(regions);
        }, (e) -> {
        // Failures are only logged, and the list stays empty.
        if (e != null) {
            Log.d("StatesBottomFragment", e.getErrorMessage());
        }
});
    }

    private void setupAdapter(Map<String, String> states){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Builds a new adapter on each response, so the list shows only the latest filtered
        // states.
        adapter = new StateListAdapter(DataHelper.statesByDeliveryArea(deliveryAreas, states), (s, abbreviation) -> {
            try {
                // the hosting activity is expected to provide setSelectedState(String, String)
                Method setSelectedState = getActivity().getClass().getMethod("setSelectedState", String.class, String.class);
                setSelectedState.invoke(getActivity(), s, abbreviation);
            } catch (Exception e) {
                Log.d("StatesBottomFragment", e.toString());
            }
            dismiss();
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The factory sets no arguments; the sheet needs nothing from a Bundle, only deliveryAreas
     * through its setter.
     */
    public static StatesBottomFragment newInstance(Context ctx) {

        context = new WeakReference<>(ctx);

        return new StatesBottomFragment();
    }

    public void setDeliveryAreas(DeliveryAreas areas){
        this.deliveryAreas = areas;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Covers dismiss calls from a state tap, closeDialog and the hidden-sheet callback; back
     * presses and outside taps reach only onDismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (subscriptionCallSpc != null) {
            subscriptionCallSpc.unsubscribe();
        }

        if (subscriptionCallRegions != null) {
            subscriptionCallRegions.unsubscribe();
        }
    }
}
