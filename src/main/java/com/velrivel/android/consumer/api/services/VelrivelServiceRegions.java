/*
 * Builds a cold observable that fetches a store's regions with the shared OkHttpClient and parses
 * them with Gson. Nothing is sent until the observable is subscribed, for example through
 * VelrivelService.service. Each new subscription sends the request again.
 */
package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.google.gson.Gson;
import com.velrivel.android.consumer.VelrivelApplication;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.model.regions.RegionsResponse;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

public class VelrivelServiceRegions {

    /**
     * GET {API}stores/{storeId}/regions with the API key; an unsuccessful response fails the
     * observable.
     */
    public static Observable<RegionsResponse> getRegions(Context context, String storeId) {
        // The base URI and key come from AppProperties for the API type; the path is appended
        // directly, so the base URI must end with a slash.
        Request request = new Request.Builder()
                .url(AppProperties.apiUri(context, AppProperties.VelrivelURIType.API) + "stores/" + storeId + "/regions")
                .header("X-Api-Key", AppProperties.appKey(context, AppProperties.VelrivelURIType.API))
                .build();
        return Observable.fromCallable(() -> {
            // execute blocks, so this must run off the main thread; try-with-resources closes the
            // response on every path.
            try (Response response = VelrivelApplication.httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // This text reaches callers through VelrivelError, as "HTTP 404 for" followed
                    // by the full request URL.
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                // Fields missing from the JSON are left null.
                return new Gson().fromJson(response.body().charStream(), RegionsResponse.class);
            }
        });
    }
}
