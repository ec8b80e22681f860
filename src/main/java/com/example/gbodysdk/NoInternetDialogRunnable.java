/*
 * Runs after a config request fails. When the device is offline and internet is required, it shows
 * the same non-cancelable no-internet dialog as fetchAppConfig. It stores the dialog in the
 * splash's noInternetDialog field so the settings result callback can dismiss it, and
 * SettingsRetryClickListener handles its close button. In every other case, such as a server error
 * while online, the splash completes at once without any fetched settings.
 */
package com.example.gbodysdk;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import common.LayoutIds;
import common.ViewIds;

class NoInternetDialogRunnable implements Runnable {
    final ConfigErrorListener listener;

    NoInternetDialogRunnable(ConfigErrorListener configErrorListener) {
        listener = configErrorListener;
    }

    public void run() {
        if (!AdManager.isNetworkAvailable(listener.host) && AdManager.needInternet == 1) {
            listener.host.noInternetDialog = new Dialog(listener.activity);
            listener.host.noInternetDialog.setCancelable(false);
            View inflate = listener.host.getLayoutInflater().inflate(LayoutIds.noInternetDialog, null);
            listener.host.noInternetDialog.setContentView(inflate);
            ImageView imageView = inflate.findViewById(ViewIds.closeButton);
            listener.host.noInternetDialog.show();
            Window window = listener.host.noInternetDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imageView.setOnClickListener(new SettingsRetryClickListener(this));
            return;
        }
        listener.callback.onComplete();
    }
}
