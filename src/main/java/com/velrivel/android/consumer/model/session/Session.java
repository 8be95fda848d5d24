/*
 * Gson target that holds only the store id of the session.
 */
package com.velrivel.android.consumer.model.session;

/**
 * The signed-in session, kept in Preferences as JSON.
 */
public class Session {

    private String storeId;

    public String getStoreId() {
        return storeId;
    }
}
