/*
 * Home screen with two cards, a back button and a chain of back-press steps. From API 23, each
 * card first asks for media or storage read permission through Dexter. PermissionListener and
 * StartActivityCallback then run the entry interstitial and open the chosen screen; older versions
 * skip the request and go straight to the interstitial. Back presses are routed by AdManager
 * flags: backAdFlag finishes through the back interstitial, exitPromptFlag runs BackPressAd before
 * handleBackPress, and handleBackPress chooses between the rate dialog, the exit dialog and a
 * direct exit. nativeLoadMode decides whether the native banner is placed in onCreate or in
 * onResume.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import common.InterstitialCallback;
import dialogs.BackPressAd;
import dialogs.RateFragment;

public class AMainActivity extends AppCompatActivity {
    ImageView cardOne;
    ImageView cardTwo;
    ImageView backButton;
    TextView titleView;
    /**
     * Holds the last rate dialog shown, so handleBackPress can check whether it is still attached
     * before opening another.
     */
    RateFragment rateFragment;

    /**
     * Builds a dialog that back presses and outside taps can't dismiss, so only its two buttons
     * close it. Exit calls finishAffinity, which finishes this activity and those below it in the
     * same task; No only dismisses the dialog.
     */
    public static void showExitDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes, so only size and animation change.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // layout.
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.windowAnimations = R.style.Ad2_DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.exit_dialog_b);
        ImageView exitButton = (ImageView) dialog.findViewById(R.id.btn_exit);
        ImageView noButton = (ImageView) dialog.findViewById(R.id.no);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finishAffinity();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs after any back ad step. The rate dialog comes first while the "exit" preference is
     * false, the prompt was not answered this session and rateDialogStatus is 1. Otherwise
     * exitDialogFlag picks between the exit dialog and a direct exit.
     */
    private void handleBackPress() {
        // This activity only reads the flag; a missing value counts as false, which lets the rate
        // dialog be considered.
        SharedPreferences prefs = getSharedPreferences("MyPrefFileExit", MODE_PRIVATE);
        boolean alreadyBackPressed = prefs.getBoolean("exit", false);
        String state = " :: " + (!alreadyBackPressed) + " :: " + (!RateFragment.skipPrompt) + " :: " + AdManager.rateDialogStatus;
        if ((!alreadyBackPressed) && (!RateFragment.skipPrompt) && AdManager.rateDialogStatus == 1) {
            Fragment currentFragment = this.rateFragment;
            // A new rate dialog is shown only when none has been created yet or when isAdded() returns
            // false. Otherwise this back press does nothing.
            if (currentFragment == null || !currentFragment.isAdded()) {
                showRateDialog();
                return;
            }
            return;
        }
        if (AdManager.exitDialogFlag == 1) {
            showExitDialog(this);
        } else {
            AdManager.exitApp(this);
        }
    }

    /**
     * Opens the system App info page for this package, where the user can turn on permissions that
     * were denied for good.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Chooses the permission set by API level: READ_MEDIA_IMAGES from API 33 (TIRAMISU), otherwise
     * read and write external storage. The result goes to a PermissionListener that carries
     * targetClass, so each click decides which screen opens. onSameThread delivers the listener
     * callbacks on the thread that started the check, here the main thread that handles the click.
     */
    private void requestPermissionsThen(final Class<?> targetClass) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        Dexter.withActivity(AMainActivity.this)
                .withPermissions(permissions)
                .withListener(new PermissionListener(this, targetClass))
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // A request error, such as a request already under way, is only reported;
                        // the request under way still answers.
                        Toast.makeText(AMainActivity.this, "Permission request failed: " + error, Toast.LENGTH_SHORT).show();
                    }
                }).onSameThread().check();
    }

    /**
     * Creates a fresh fragment on every call. The field keeps the instance for the isAdded check
     * in handleBackPress.
     */
    private void showRateDialog() {
        this.rateFragment = new RateFragment();
        this.rateFragment.show(getSupportFragmentManager(), "Z_RateFragment");
    }

    /**
     * PermissionListener calls this when a needed permission is permanently denied. The positive
     * button leads to openAppSettings; Cancel only closes the dialog.
     */
    final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Permission);
        builder
                .setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // backAdFlag 1 takes priority: the screen finishes in the interstitial's onComplete, and
        // the rate and exit dialogs are skipped. With any other value, exitPromptFlag 1 runs
        // BackPressAd first and calls handleBackPress from its callback; otherwise handleBackPress
        // runs at once.
        if (AdManager.backAdFlag == 1) {
            AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
                @Override
                public void onComplete() {
                    AMainActivity.this.finish();
                }
            }, AdManager.mainClickCount);
        } else if (AdManager.exitPromptFlag == 1) {
            BackPressAd.show(this, new BackPressAd.Callback() {
                @Override
                public void onFinished() {
                    AMainActivity.this.handleBackPress();
                }
            });
        } else {
            handleBackPress();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_main);
        // nativeLoadMode 0 places the banner once here. Mode 1 places it in onResume instead, so
        // it is placed again each time the screen comes back. Other values place no banner.
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
        AdManager.getInstance(this);
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        this.cardOne = (ImageView) findViewById(R.id.ivone);
        this.cardTwo = (ImageView) findViewById(R.id.ivtwo);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.title_head);
        // setSelected(true) is what starts marquee scrolling when the title view uses marquee
        // ellipsizing.
        this.titleView.setSelected(true);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button runs the same ad and dialog chain as the system back
                // key.
                onBackPressed();
            }
        });
        this.cardOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 (M), permissions are granted at run time, so the request comes first
                // and the interstitial runs only after every permission is granted. Below API 23,
                // permissions are granted at install and the interstitial runs directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissionsThen(AGenderActivity.class);
                } else {
                    AdManager.getInstance(AMainActivity.this).showInterstitialIn(AMainActivity.this, new InterstitialCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(AMainActivity.this, AGenderActivity.class);
                            startActivity(intent);
                        }
                    }, AdManager.mainClickCount);
                }
            }
        });
        // Same flow as the first card, but it opens the saved-images list instead of the gender
        // screen.
        this.cardTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissionsThen(AMyCreationActivity.class);
                } else {
                    AdManager.getInstance(AMainActivity.this).showInterstitialIn(AMainActivity.this, new InterstitialCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(AMainActivity.this, AMyCreationActivity.class);
                            startActivity(intent);
                        }
                    }, AdManager.mainClickCount);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Mode 1 places the native banner again on each resume, including the first resume after
        // onCreate.
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
    }
}
