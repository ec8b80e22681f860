/*
 * Close button of the no-internet dialog shown after a failed config request. Online with the
 * dialog still up, it dismisses the dialog and runs fetchAppConfig again with the saved arguments;
 * online without the dialog it does nothing. Offline, it opens system settings through the
 * splash's resultLauncher, whose callback checks again on return.
 */
package com.example.gbodysdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class SettingsRetryClickListener implements View.OnClickListener {
    final NoInternetDialogRunnable runnable;

    SettingsRetryClickListener(NoInternetDialogRunnable noInternetDialogRunnable) {
        runnable = noInternetDialogRunnable;
    }

    public void onClick(View v) {
        if (AdManager.isNetworkAvailable(runnable.listener.host)) {
            Dialog dialog = runnable.listener.host.noInternetDialog;
            if (dialog != null && dialog.isShowing()) {
                runnable.listener.host.noInternetDialog.dismiss();
                runnable.listener.host.fetchAppConfig(runnable.listener.activity, runnable.listener.mode, runnable.listener.callback);
                return;
            }
            return;
        }
        // android.settings.SETTINGS is the action string of Settings.ACTION_SETTINGS, as used in
        // fetchAppConfig.
        Intent intent = new Intent("android.settings.SETTINGS");
        runnable.listener.host.resultLauncher.launch(intent);
    }
}
