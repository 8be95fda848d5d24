/*
 * Builds the process-wide state at start-up: a shared OkHttpClient with the disk cache that
 * AppProperties supplies, and then the two notification helpers.
 */
package com.velrivel.android.consumer;

import android.app.Application;

import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.helper.NotificationManager;
import com.velrivel.android.consumer.helper.OneSignalManager;

import okhttp3.OkHttpClient;

public class VelrivelApplication extends Application {

    /**
     * Static and set only in onCreate, so it is usable once the application exists;
     * VelrivelServiceRegions sends its requests through it.
     */
    public static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();

        httpClient = new OkHttpClient.Builder().cache(AppProperties.okhttpCache(this)).build();
        NotificationManager.shared.init(this);
        OneSignalManager.shared.init(this);
    }
}
