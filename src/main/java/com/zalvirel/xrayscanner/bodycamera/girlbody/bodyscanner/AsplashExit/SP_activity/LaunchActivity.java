package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity;

import android.content.Intent;
import android.os.Bundle;

import common.AppOpenCallback;
import com.example.gbodysdk.AdManager;
import com.example.gbodysdk.AdSplashActivity;
import com.example.gbodysdk.GbodyCustomAppOpenAds_Activity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMainActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import dialogs.RateFragment;

public class LaunchActivity extends AdSplashActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.x_activity_launch);
        // The flag stays true while the config fetch runs. It is cleared only in onComplete,
        // just before leaving the splash.
        GbodyCustomAppOpenAds_Activity.isShowing = true;
        fetchAppConfig(this, 1, new AppOpenCallback() {
            @Override
            public void onComplete() {
                RateFragment.skipPrompt = false;
                GbodyCustomAppOpenAds_Activity.isShowing = false;
                LaunchActivity.this.startNextActivity();
            }
        });
    }

    private void startNextActivity() {
        // A startScreen of 1 goes through StartActivity, and any other value goes straight to
        // AMainActivity. finish() drops the splash, so back never returns to it.
        startActivity(AdManager.startScreen == 1 ? new Intent(this, StartActivity.class) : new Intent(this, AMainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
