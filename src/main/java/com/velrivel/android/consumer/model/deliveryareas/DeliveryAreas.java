/*
 * Serializable holder for the state names the store delivers to, so it can travel as an intent
 * extra; the list is kept as given.
 */
package com.velrivel.android.consumer.model.deliveryareas;

import java.io.Serializable;
import java.util.List;

/**
 * The store's delivery areas, each named by the state it lies in.
 */
public class DeliveryAreas implements Serializable {

    private final List<String> states;

    public DeliveryAreas(List<String> states) {
        this.states = states;
    }

    public List<String> getStates() {
        return states;
    }
}
