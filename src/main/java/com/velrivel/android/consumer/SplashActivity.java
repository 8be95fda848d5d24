/*
 * Launch screen whose only job is to let NotificationManager handle any pending notification each
 * time the screen resumes.
 */
package com.velrivel.android.consumer;

import androidx.appcompat.app.AppCompatActivity;

import com.velrivel.android.consumer.helper.NotificationManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * NotificationManager brings this screen to the front when a notification is opened, which
     * resumes it, so a pending notification is handed on here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager.shared.handleNotification(this);
    }
}
