/*
 * Starts OneSignal push handling and reports outcomes, but only when the app's manifest meta-data
 * holds a non-empty onesignal_app_id. init keeps the Application and, if that check passes, starts
 * OneSignal with NotificationManager.shared as both the received and the opened handler, with no
 * in-focus display. sendOutcome and sendOutcomeWithValue repeat the check on every call, so they
 * do nothing before init or once the Application is gone.
 */
package com.velrivel.android.consumer.helper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.onesignal.OneSignal;

import java.lang.ref.WeakReference;

public class OneSignalManager {

    public static OneSignalManager shared = new OneSignalManager();

    /**
     * Weak, so isAvailable turns false once the Application is collected.
     */
    private WeakReference<Application> application;

    public void init(Application application){

        this.application = new WeakReference<>(application);

        if (!isAvailable()) return;

        OneSignal.startInit(application)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .setNotificationReceivedHandler(NotificationManager.shared)
                .setNotificationOpenedHandler(NotificationManager.shared)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    public boolean isAvailable(){
        if(application == null) return false;
        if(application.get() == null) return false;

        try {
            // Without GET_META_DATA the returned info carries no metaData Bundle.
            ApplicationInfo info = application.get().getPackageManager().getApplicationInfo(application.get().getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                if (!DataHelper.isNullOrEmpty(metaData.getString("onesignal_app_id"))) return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found counts as unavailable.
            e.printStackTrace();
        }
        return false;
    }

    public void sendOutcome(final String name){

        if (!isAvailable()) return;

        OneSignal.sendOutcome(name);
    }

    public void sendOutcomeWithValue(final String name, final float value){

        if (!isAvailable()) return;

        OneSignal.sendOutcomeWithValue(name, value);
    }
}
