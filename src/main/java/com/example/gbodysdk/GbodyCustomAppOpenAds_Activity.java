/*
 * Full-screen app-open ad screen. A caller first stores the ad, a callback and a launch source in
 * static fields, through launch (source 1, AppOpenCallback) or launchIfNotShowing (source 2,
 * AdCloseListener, skipped while isShowing is true). The caller then starts the activity. onCreate
 * reads those statics to pick a web or store layout, fill it and wire its buttons. The close area
 * calls dismissAd, which finishes the screen and fires and clears the listener that matches
 * launchSource.
 */
package com.example.gbodysdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.AdData;
import common.AppOpenCallback;
import common.LayoutIds;
import common.ViewIds;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GbodyCustomAppOpenAds_Activity extends AppCompatActivity {

    private LinearLayout closeArea;
    private ImageView bannerView;
    private TextView labelView;
    private ImageView iconView;
    private TextView subtitleView;
    private ImageView backgroundView;
    private TextView actionButton;

    private TextView titleView;
    private TextView descriptionView;

    TextView ratingText;
    RatingBar ratingBar;

    private String targetUrl;

    /**
     * Set by the launch methods before startActivity because onCreate reads them. A second launch
     * overwrites the values of the first.
     */
    public static AdData adData;
    public static AppOpenCallback finishCallback;
    public static GbodyMyApplication.AdCloseListener closeListener;
    /**
     * In dismissAd, 1 selects finishCallback and 2 selects closeListener. Any other value makes
     * the close area do nothing.
     */
    public static  int launchSource;
    /**
     * Set true in onCreate. It is set false only in dismissAd, and only when the matching listener
     * is non-null. launchIfNotShowing checks it.
     */
    public static boolean isShowing = false;
    /**
     * Empty override, so back presses do not close the ad.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * finish() runs first. The listener is then called once and set to null, so a second tap
     * cannot fire it again.
     */
    private void dismissAd() {
        if (launchSource == 1) {
            finish();
            if (finishCallback != null) {
                isShowing = false;
                finishCallback.onComplete();
                finishCallback = null;
            }
        } else if (launchSource == 2) {
            finish();
            if (closeListener != null) {
                isShowing = false;
                closeListener.onAdClosed();
                closeListener = null;
            }
        }
    }

    public static void launch(Activity activity, AppOpenCallback callback, AdData data) {
        launchSource = 1;
        adData = data;
        finishCallback = callback;
        activity.startActivity(new Intent(activity, GbodyCustomAppOpenAds_Activity.class));
    }

    public static void launchIfNotShowing(Activity activity, GbodyMyApplication.AdCloseListener adCloseListener, AdData data) {
        new StringBuilder().append("newIntentResume: ").append(isShowing);
        // While a screen is up, this returns without touching the statics or starting another
        // screen.
        if (!isShowing) {
            launchSource = 2;
            adData = data;
            closeListener = adCloseListener;
            activity.startActivity(new Intent(activity, GbodyCustomAppOpenAds_Activity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system after the process died, the screen has no ad and closes.
        if (adData == null) {
            finish();
            return;
        }

        int i = GbodyCustomAppOpenAds_Activity.adData.getLink().contains("http") ? LayoutIds.appOpenWeb : LayoutIds.appOpenStore;
        setContentView(i);
        isShowing = true;
        closeArea = findViewById(ViewIds.appOpenClose);
        bannerView =findViewById(ViewIds.appOpenBanner);
        labelView = findViewById(ViewIds.appOpenLabel);
        iconView = findViewById(ViewIds.appOpenIcon);
        subtitleView = findViewById(ViewIds.appOpenName);
        backgroundView = findViewById(ViewIds.appOpenBackground);
        ratingBar = findViewById(ViewIds.ratingBar);
        ratingText = findViewById(ViewIds.ratingText);

        descriptionView = findViewById(ViewIds.descriptionText);
        titleView = findViewById(ViewIds.appOpenHeadline);

        // AdManager.buttonColor must be a hex colour without the leading '#'. An invalid value
        // makes parseColor throw out of onCreate.
        actionButton = findViewById(ViewIds.appOpenAction);

        ((TextView) findViewById(ViewIds.appOpenAction))
                .setBackgroundColor(Color.parseColor("#" + AdManager.buttonColor));

        com.bumptech.glide.Glide.with(this).load(adData.getBannerUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) findViewById(ViewIds.appOpenBanner));

        com.bumptech.glide.Glide.with(this).load(adData.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconView);
        try {
            // Only the name text before the first '/' is shown, so "Game/extra" shows "Game". Any
            // exception here skips the remaining text setters. A rating that does not parse as a
            // float leaves both rating views unset.
            subtitleView.setText(adData.getName().split("/")[0]);
            titleView.setText(adData.getHeadline());
            descriptionView.setText(adData.getDescription());
            try {
                ratingBar.setRating(Float.parseFloat(adData.getRating()));
                ratingText.setText(adData.getRating());
            }catch (Exception ignored){}
        }catch (Exception ignored){}

        com.bumptech.glide.Glide.with(this).load(adData.getBannerUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(backgroundView);
        // For web ads, the subtitle set above is replaced here.
        if (adData.getLink().contains("http")) {
            subtitleView.setText("Play & Win Coins Daily.");
            actionButton.setText("Play Now");
        } else {
            actionButton.setText("Install");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetUrl = GbodyCustomAppOpenAds_Activity.adData.getLink();
                if (targetUrl.contains("http")) {
                    AdManager.openCustomTab(GbodyCustomAppOpenAds_Activity.this, GbodyCustomAppOpenAds_Activity.adData.getLink());
                } else {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + targetUrl)));
                }

            }
        });
        closeArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissAd();
            }
        });
    }
}
