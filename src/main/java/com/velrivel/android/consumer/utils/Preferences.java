/*
 * Static readers for values kept in the default SharedPreferences: a plain string for the
 * environment, and Gson-parsed JSON for the store configuration, the chosen store and the session.
 * Every JSON read goes through read, which passes the stored string, or null, to one shared Gson
 * instance.
 */
package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrivel.android.consumer.model.session.Session;
import com.velrivel.android.consumer.model.store.Store;
import com.velrivel.android.consumer.model.store.configuration.Configuration;

/**
 * Reads the values that the app keeps in its default SharedPreferences. Objects are kept there as
 * JSON; a value never stored gives null.
 */
public class Preferences {

    private static final Gson gson = new Gson();

    public static String getCurrentEnv(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("current_env", null);
    }

    public static Configuration getStoreConfiguration(Context context) {
        JsonObject json = read(context, "store_configuration", JsonObject.class);
        // Parsed as a tree and wrapped, because Configuration holds the raw JSON.
        return json != null ? new Configuration(json) : null;
    }

    public static Store getUserStore(Context context) {
        return read(context, "user_store", Store.class);
    }

    public static Session getSession(Context context) {
        return read(context, "session", Session.class);
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        // Gson returns null for a null string, which is how a missing key becomes null; a
        // malformed stored string makes Gson throw.
        return gson.fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null), type);
    }
}
