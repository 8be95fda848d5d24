/*
 * Wraps the saved configuration's raw JSON object without parsing it further, so callers read
 * whichever keys they need.
 */
package com.velrivel.android.consumer.model.store.configuration;

import com.google.gson.JsonObject;

/**
 * The store configuration as saved, e.g. {"wordpress": {"url": "..."}}.
 */
public class Configuration {

    private final JsonObject json;

    public Configuration(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }
}
