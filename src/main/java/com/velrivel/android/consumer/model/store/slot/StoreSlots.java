/*
 * Parcelable list of store slots, so the slots can travel as an intent extra and be restored along
 * with the activity. writeToParcel and the Parcel constructor must stay symmetric. writeList
 * stores each StoreSlot as a Serializable value, and the constructor reads them back into a new
 * ArrayList.
 */
package com.velrivel.android.consumer.model.store.slot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StoreSlots implements Parcelable {

    private final List<StoreSlot> items;

    public StoreSlots(List<StoreSlot> items) {
        this.items = items;
    }

    protected StoreSlots(Parcel in) {
        items = new ArrayList<>();
        // The class loader lets Parcel resolve StoreSlot when it rebuilds the Serializable values.
        in.readList(items, StoreSlot.class.getClassLoader());
    }

    public List<StoreSlot> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public static final Creator<StoreSlots> CREATOR = new Creator<StoreSlots>() {
        @Override
        public StoreSlots createFromParcel(Parcel in) {
            return new StoreSlots(in);
        }

        @Override
        public StoreSlots[] newArray(int size) {
            return new StoreSlots[size];
        }
    };
}
