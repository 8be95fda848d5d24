package com.velrivel.android.consumer.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velrivel.android.consumer.VelrivelApplication;
import com.velrivel.android.consumer.OrderActivity;
import com.velrivel.android.consumer.SplashActivity;
import com.velrivel.android.consumer.WebActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Singleton that receives OneSignal callbacks and keeps the last opened notification, so a screen
 * opened later can act on it through handleNotification.
 */
public class NotificationManager implements OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    public static NotificationManager shared = new NotificationManager();

    private Application application;
    /**
     * Holds only the most recently opened notification. Each open replaces it, and
     * handleNotification clears it, so a later call does not repeat the same action.
     */
    private OSNotification notification;

    public void init(Application application) {

        this.application = application;
    }

    /**
     * The notification is stored before the application check, so it is kept even when init has
     * not run. NEW_TASK is needed because the activity is started from an Application context
     * rather than an Activity.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        // Set the current notification in the singleton
        notification = result.notification;

        // Make sure we have an application
        if (application == null) {

            return;
        }

        // Update the application's splash activity to respond to the notification
        Intent i = new Intent(application, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        application.startActivity(i);
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        if (notification.payload == null){
            return;
        }

        if (notification.payload.additionalData == null){
            return;
        }

        Log.i("OSNotificationPayload", "notification.payload.additionalData.toString(): " + notification.payload.additionalData.toString());
    }

    public void handleNotification(Context context){

        if(notification == null) return;

        OSNotificationPayload payload = notification.payload;
        notification = null;
        if(payload == null) return;

        // A launch URL takes priority. It opens in WebActivity and returns early, so targetUrl
        // routing and the tracking request are skipped.
        if(!DataHelper.isNullOrEmpty(payload.launchURL)) {

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("appbartitle", payload.title);
            intent.putExtra("webviewurl", payload.launchURL);
            context.startActivity(intent);

            return;
        }

        JSONObject additionalData = payload.additionalData;
        if(additionalData == null || !additionalData.has("targetUrl")) return;

        Uri url = Uri.parse(additionalData.optString("targetUrl"));
        // A targetUrl with no host, such as a relative path or "", falls to the default case.
        switch (String.valueOf(url.getHost())) {
            case "orders":
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("notification.target_url", url);
                context.startActivity(intent);
                break;
            default:
                Log.d("NotificationManager", "Unknown notification host");
        }


        // Tracking runs only after a targetUrl was handled, and only for a valid http(s) track_url.
        // It uses its own thread because execute() blocks; the response is closed unread and
        // failures are only printed.
        if(additionalData.has("track_url") && HttpUrl.parse(additionalData.optString("track_url")) != null) {
            String trackUrl = additionalData.optString("track_url");
            Request request = new Request.Builder().url(trackUrl).build();
            Thread thread = new Thread(() -> {

                try {
                    VelrivelApplication.httpClient.newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            thread.start();
        }
    }
}
