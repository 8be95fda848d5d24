/*
 * Static helpers shared by the checkout screens: a null-or-empty string check, a formatter for a
 * slot's date, and a filter that keeps only the states lying in the delivery areas.
 */
package com.velrivel.android.consumer.helper;

import android.content.Context;
import android.text.format.DateFormat;

import com.velrivel.android.consumer.model.deliveryareas.DeliveryAreas;
import com.velrivel.android.consumer.model.store.slot.StoreSlot;

import java.util.Map;
import java.util.TreeMap;

public class DataHelper {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The slot's day in the device's date format, or null when the slot has no start.
     */
    public static String formatStoreSlotDate(Context context, StoreSlot slot) {
        return slot.getStart() != null ? DateFormat.getDateFormat(context).format(slot.getStart()) : null;
    }

    /**
     * The states (name to abbreviation) that one of the delivery areas lies in, in name order; all
     * of them when no delivery areas were given.
     */
    public static Map<String, String> statesByDeliveryArea(DeliveryAreas deliveryAreas, Map<String, String> states) {
        // Copying into a TreeMap sorts by state name, which gives the alphabetical order, and
        // leaves the caller's map untouched.
        Map<String, String> result = new TreeMap<>(states);
        if (deliveryAreas != null) {
            // Removing through the key set drops whole entries, and names must match exactly, so
            // areas Texas and Ohio keep those two and drop Alabama.
            result.keySet().retainAll(deliveryAreas.getStates());
        }
        return result;
    }
}
