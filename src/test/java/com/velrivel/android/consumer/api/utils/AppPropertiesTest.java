/*
 * Checks how AppProperties builds the base URL for each URI type and the API key, first from the
 * defaults alone and then after the environment and store configuration are written to the default
 * shared preferences. The steps must run in this order, because the second group of assertions
 * depends on the preferences written between the two groups.
 */
package com.velrivel.android.consumer.api.utils;

import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.API;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.API_2;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.ASSET;
import static com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType.WORDPRESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPropertiesTest {

    /**
     * This is the Robolectric application context, used both for the reads and for the preference
     * writes, so the later reads see what the test stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void baseUrlsComeFromTheShippedFileAndTheStoredSettings() {
        assertEquals("http://localhost:8089/api/1/", AppProperties.apiUri(context, API));
        assertEquals("http://localhost:8089/api/2/", AppProperties.apiUri(context, API_2));
        assertEquals("http://localhost:8089/assets/1/", AppProperties.apiUri(context, ASSET));
        assertEquals("local-api-key", AppProperties.appKey(context, API));
        // WORDPRESS has no base URL until a store configuration supplies one, so the defaults
        // alone give null.
        assertNull(AppProperties.apiUri(context, WORDPRESS));

        // commit() writes before returning, so the assertions that follow already see
        // "pre-production" and the wordpress entry.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("current_env", "pre-production")
                .putString("store_configuration", "{\"wordpress\": {\"url\": \"http://localhost:8089/wp\"}}")
                .commit();
        assertEquals("http://localhost:8089/pre-prod/1/", AppProperties.apiUri(context, API));
        assertEquals("http://localhost:8089/pre-prod/2/", AppProperties.apiUri(context, API_2));
        assertEquals("http://localhost:8089/wp/wp-json/velrivel/v1/", AppProperties.apiUri(context, WORDPRESS));
    }
}
