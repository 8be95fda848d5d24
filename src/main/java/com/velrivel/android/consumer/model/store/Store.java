/*
 * Gson target that holds only the chosen store's id.
 */
package com.velrivel.android.consumer.model.store;

/**
 * The store the user chose, kept in Preferences as JSON.
 */
public class Store {

    private String id;

    public String getId() {
        return id;
    }
}
