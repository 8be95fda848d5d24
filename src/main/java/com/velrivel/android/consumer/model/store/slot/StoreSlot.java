/*
 * Immutable slot with an id and start and end times; it is Serializable so that StoreSlots can
 * write it into a Parcel.
 */
package com.velrivel.android.consumer.model.store.slot;

import java.io.Serializable;
import java.util.Date;

/**
 * A delivery slot of a store, from its start to its end time.
 */
public class StoreSlot implements Serializable {

    private final String id;
    private final Date start;
    private final Date end;

    public StoreSlot(String id, Date start, Date end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
