/*
 * Loads properties files from the app's assets through the given Context. Failures are logged
 * under the tag "PropertiesReader" and never thrown.
 */
package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesReader {

    private final Context context;

    public PropertiesReader(Context context) {
        this.context = context;
    }

    /**
     * Loads a properties file from the app's assets. A missing or unreadable file gives empty
     * properties, so every AppProperties getter falls back to its default.
     */
    public Properties getProperties(String fileName) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream even when load fails partway.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e("PropertiesReader", "Cannot read " + fileName, e);
        }
        return properties;
    }
}
