/*
 * Dexter callback for the multi-permission request started by AMainActivity. When every permission
 * is granted, it runs the entry interstitial with a StartActivityCallback that opens targetClass.
 * If any permission is permanently denied, it shows the settings dialog instead. In any other case
 * nothing happens, and the user can tap again.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.annotation.SuppressLint;

import com.example.gbodysdk.AdManager;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class PermissionListener implements MultiplePermissionsListener {
    final Class<?> targetClass;
    final AMainActivity activity;

    PermissionListener(AMainActivity targetActivity, Class<?> target) {
        activity = targetActivity;
        targetClass = target;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // The request continues without showing a rationale, so the system prompt appears again at
        // once.
        permissionToken.continuePermissionRequest();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            AdManager.getInstance(activity).showInterstitialIn(activity, new StartActivityCallback(this), AdManager.mainClickCount);
        }
        else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
            activity.showPermissionDeniedDialog();
        }
    }
}
