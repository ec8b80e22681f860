/*
 * Screen shown between the splash and the main activity. onCreate loads banner and promo ads and
 * sends four views to onClick, which shares the app, opens the main activity after an interstitial
 * step, goes back, or opens the privacy policy. Back, from the button or the system, may show a
 * back-press ad first and then shows either an exit dialog or a rate fragment, based on a stored
 * flag and static AdManager settings. nativeLoadMode decides whether the banner loads in onCreate
 * or in onResume.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import common.InterstitialCallback;
import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMainActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import dialogs.BackPressAd;
import dialogs.RateFragment;

import java.io.File;
import java.io.FileOutputStream;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept so a second rate fragment is not shown while the last one is still added.
     */
    RateFragment rateFragment;

    /**
     * The exit dialog shows when the stored "exit" flag is set, skipPrompt is true, or
     * rateDialogStatus is not 1. Otherwise the rate fragment is offered in its place.
     */
    private void handleExit() {
        // Reads a boolean from private preferences, false when the key is unset; nothing in this
        // class writes it.
        boolean exitFlag = getSharedPreferences("MyPrefFileExit", MODE_PRIVATE).getBoolean("exit", false);
        StringBuilder sb = new StringBuilder();
        sb.append(" :: ");
        sb.append(!exitFlag);
        sb.append(" :: ");
        sb.append(!RateFragment.skipPrompt);
        sb.append(" :: ");
        sb.append(AdManager.rateDialogStatus);
        if (exitFlag || RateFragment.skipPrompt || AdManager.rateDialogStatus != 1) {
            // exitDialogFlag 1 uses AMainActivity's exit dialog, and any other value uses
            // AdManager's.
            if (AdManager.exitDialogFlag == 1) {
                AMainActivity.showExitDialog(this);
            } else {
                AdManager.showExitDialog(this);
            }
        } else {
            // A new fragment is shown only when none was made yet (null) or isAdded() is false on the
            // last one.
            Fragment fragment = this.rateFragment;
            if (fragment == null || !fragment.isAdded()) {
                showRateFragment();
            }
        }
    }

    private void bindClickListeners() {
        // All four views share onClick, which switches on the view id.
        findViewById(R.id.ivStart).setOnClickListener(this::onClick);
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        findViewById(R.id.ll_Privacy).setOnClickListener(this::onClick);
        findViewById(R.id.ShareApp).setOnClickListener(this::onClick);
    }

    /**
     * Writes the banner image as a PNG to image.png in the external cache, replacing any earlier
     * copy, then sends it with the store text for this package. An I/O failure is rethrown as a
     * RuntimeException.
     */
    public static void shareApp(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.banner);
        File file = new File(context.getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // From API 23 the file goes through FileProvider with the authority packageName +
        // ".provider", and getUriForFile throws if no provider with that authority is declared;
        // older versions pass a plain file Uri.
        intent.putExtra("android.intent.extra.STREAM", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file) : Uri.fromFile(file));
        context.startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    private void showRateFragment() {
        // A fresh fragment is made each time and kept for the isAdded check in handleExit.
        this.rateFragment = new RateFragment();
        this.rateFragment.show(getSupportFragmentManager(), "Z_RateFragment");
    }

    @Override
    public void onBackPressed() {
        // With exitPromptFlag at 1, exit handling runs only from the ad's onFinished
        // callback.
        if (AdManager.exitPromptFlag == 1) {
            BackPressAd.show(this, new BackPressAd.Callback() {
                @Override
                public void onFinished() {
                    StartActivity.this.handleExit();
                }
            });
        } else {
            handleExit();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other id fall to the default branch and do nothing.
        switch (view.getId()) {
            case R.id.ShareApp:
                shareApp(this);
                return;
            case R.id.ivStart:
                // AMainActivity opens only from onComplete, so navigation waits for the
                // interstitial step to end.
                AdManager.getInstance(this).showInterstitialIn(this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        StartActivity.this.startActivity(new Intent(StartActivity.this, AMainActivity.class));
                    }
                }, AdManager.mainClickCount);
                return;
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.ll_Privacy:
                // The link opens only with a network and a non-empty privacyPolicyLink. Toast duration 0
                // is LENGTH_SHORT.
                if (!AdManager.isNetworkAvailable(this) || AdManager.getInstance(this).privacyPolicyLink.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The emptiness check above reads privacyPolicyLink through an instance, but
                    // it is the same static field parsed here.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdManager.privacyPolicyLink)));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.x_activity_start);
        // At nativeLoadMode 0 the banner loads once here; at 1 it loads in onResume instead.
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
        AdManager.getInstance(this);
        AdManager.showPromoBanners(this, (RelativeLayout) findViewById(R.id.rl_anim1), (RelativeLayout) findViewById(R.id.rl_anim2), (RelativeLayout) findViewById(R.id.rl_anim3), 8);
        AdManager.getInstance(this);
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        // Listeners are bound after setContentView, because the views must exist for findViewById
        // to return them.
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after each return to this screen, so in mode 1 the banner loads again
        // every time.
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
    }
}
