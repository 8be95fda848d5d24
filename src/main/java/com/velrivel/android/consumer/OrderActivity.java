/*
 * Shows a single text view naming the order that an opened notification points at, read from the
 * "notification.target_url" extra.
 */
package com.velrivel.android.consumer;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class OrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An orders notification points at its order as the last path segment, e.g. app://orders/42
        Uri targetUrl = getIntent().getParcelableExtra("notification.target_url");
        TextView order = new TextView(this);
        // The order string resource receives the last path segment as its format argument, so the
        // example URL shows order 42.
        order.setText(getString(R.string.order, targetUrl.getLastPathSegment()));
        setContentView(order);
    }
}
