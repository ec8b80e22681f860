/*
 * Shows an image saved at the path passed in the "getPath" extra and offers several ways to share
 * it. onCreate builds one Uri for that file and stores it in the uri field. It uses FileProvider
 * above API 22 and a file Uri otherwise, and every share, wallpaper and preview action reads that
 * field. Tapping the image opens APreviewActivity after an interstitial, and home clears back to
 * AMainActivity. The share icon sends a plain SEND intent, while three rows target specific
 * packages. Two of those rows fall back to a store page when their package is missing. Back and
 * banner handling follow the same interstitial and nativeLoadMode pattern as AScratchActivity.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import common.InterstitialCallback;

import java.io.File;

public class AShareActivity extends AppCompatActivity {
    ImageView ivShare;
    TextView ivTitle;
    ImageView ivBack;
    TextView ivName;
    /**
     * Built from the "getPath" extra in onCreate; its path is also shown as text.
     */
    private File file;
    ImageView home;
    /**
     * Set once in onCreate and shared by every click handler below, so handlers depend on onCreate
     * having completed.
     */
    private Uri uri;
    ImageView viewButton;

    /**
     * Only the NameNotFoundException outcome matters here, and it means
     * the package is absent.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = true;
        try {
            // The returned info is discarded; the GET_ACTIVITIES flag only shapes a result that
            // goes unused.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException unused) {
            installed = false;
        }
        return installed;
    }


    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_share);
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }

        AdManager.getInstance(this);

        // A static call that fills the header layout, separate from the native banner above.
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));



        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        this.ivTitle = (TextView) findViewById(R.id.title_head);
        this.viewButton = (ImageView) findViewById(R.id.ivshare);
        this.ivTitle.setText("Share Image");
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.ivName = (TextView) findViewById(R.id.ic_path);
        this.home = (ImageView) findViewById(R.id.home);
        this.ivShare = (ImageView) findViewById(R.id.saved_image);
        // A missing extra gives null here, and new File(null) then throws NullPointerException, so
        // callers must always supply "getPath".
        final String stringExtra = getIntent().getStringExtra("getPath");
        this.file = new File(stringExtra);
        // SDK above 22 means API 23 and later. getUriForFile needs a provider declared with
        // authority package name plus ".provider" that covers this file's directory, and throws
        // IllegalArgumentException otherwise.
        if (Build.VERSION.SDK_INT > 22) {
            this.uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", this.file);
        } else {
            this.uri = Uri.fromFile(this.file);
        }
        // Glide is given the raw path string, not the content Uri built above.
        Glide.with(this).load(stringExtra).into(this.ivShare);
        this.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(AShareActivity.this).showInterstitialIn(AShareActivity.this, new InterstitialCallback() {

                    @Override
                    public void onComplete() {
                        // The preview screen receives the raw path, not the Uri, so it must build
                        // its own access to the file.
                        Intent intent = new Intent(AShareActivity.this, APreviewActivity.class);
                        intent.putExtra("getPath", stringExtra);
                        AShareActivity.this.startActivity(intent);
                    }
                }, AdManager.mainClickCount);
            }
        });
        this.ivName.setText(this.file.getPath());
        this.home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(AShareActivity.this).showInterstitialBack(AShareActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AShareActivity.this, AMainActivity.class);
                        // If AMainActivity is already in the task, the activities above it are closed
                        // instead of a new copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AShareActivity.this.startActivity(intent);
                        // Finishing after startActivity removes this screen, so back from the main
                        // screen does not return here.
                        AShareActivity.this.finish();
                    }
                }, AdManager.mainClickCount);
            }
        });
        this.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No package is set, so the system resolves the receiver. No chooser wraps the
                // intent, and startActivity throws ActivityNotFoundException if nothing handles
                // SEND for image/jpeg.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", AShareActivity.this.uri);
                intent.setType("image/jpeg");
                StringBuilder sb = new StringBuilder();
                // The text extra carries a store page address built from this app's own package
                // name.
                sb.append("https://play.google.com/store/apps/details?id=");
                sb.append(AShareActivity.this.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                // Lets the receiving activity read the content Uri without a separate
                // grantUriPermission call.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AShareActivity.this.startActivity(intent);
            }
        });
        // The first package is preferred, and the second is tried only when the first is absent.
        // When neither is installed the click does nothing and shows no message.
        findViewById(R.id.l_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                AShareActivity shareActivity = AShareActivity.this;
                if (shareActivity.isAppInstalled(shareActivity, "com.whatsapp")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // The query runs while the intent holds only the SEND action, before the
                    // target package and type are set. Read and write on the URI are granted to
                    // every package returned.
                    for (ResolveInfo resolveInfo : shareActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        shareActivity.grantUriPermission(resolveInfo.activityInfo.packageName, shareActivity.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.STREAM", shareActivity.uri);
                    intent.setType("image/jpeg");
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://play.google.com/store/apps/details?id=");
                    sb.append(shareActivity.getPackageName());
                    intent.putExtra("android.intent.extra.TEXT", sb.toString());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareActivity.startActivity(intent);
                } else if (shareActivity.isAppInstalled(shareActivity, "com.whatsapp.w4b")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    for (ResolveInfo resolveInfo : shareActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        shareActivity.grantUriPermission(resolveInfo.activityInfo.packageName, shareActivity.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.setPackage("com.whatsapp.w4b");
                    intent.putExtra("android.intent.extra.STREAM", shareActivity.uri);
                    intent.setType("image/jpeg");
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://play.google.com/store/apps/details?id=");
                    sb.append(shareActivity.getPackageName());
                    intent.putExtra("android.intent.extra.TEXT", sb.toString());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareActivity.startActivity(intent);
                }
            }
        });
        findViewById(R.id.l_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getBitmap decodes the whole image through the content resolver before it is
                    // set. The catch covers Exception subclasses only, so an Error such as
                    // OutOfMemoryError is not caught here.
                    WallpaperManager.getInstance(AShareActivity.this.getApplicationContext()).setBitmap(MediaStore.Images.Media.getBitmap(AShareActivity.this.getContentResolver(), AShareActivity.this.uri));
                    Toast.makeText(AShareActivity.this, "Set Wallpaper Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AShareActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.l_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                AShareActivity shareActivity = AShareActivity.this;
                // Unlike the plain share icon, this intent carries no read-grant flag, so access
                // comes from the grantUriPermission loop. It is also wrapped in a chooser titled
                // "Share Image".
                if (shareActivity.isAppInstalled(shareActivity, "com.facebook.katana")) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    for (ResolveInfo resolveInfo : shareActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        shareActivity.grantUriPermission(resolveInfo.activityInfo.packageName, shareActivity.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // The loop above queries while the intent holds only the action. The stream,
                    // type and package are added afterwards and do not affect which packages were
                    // granted access.
                    intent.putExtra("android.intent.extra.STREAM", shareActivity.uri);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.facebook.katana");
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://play.google.com/store/apps/details?id=");
                    sb.append(shareActivity.getPackageName());
                    intent.putExtra("android.intent.extra.TEXT", sb.toString());
                    shareActivity.startActivity(Intent.createChooser(intent, "Share Image"));
                    return;
                }
                // When the package is absent, a VIEW intent opens its store listing. startActivity
                // throws ActivityNotFoundException if nothing handles that intent.
                shareActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                // The toast is shown after the store page is started, so it appears over whatever
                // screen opens.
                Toast.makeText(shareActivity.getApplicationContext(), "Facebook Is Not Currently Installed On Your Phone", Toast.LENGTH_LONG).show();
            }
        });
        // Same structure as the row above, checking and targeting a different package with its own
        // store-page fallback and message.
        findViewById(R.id.l_insta).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                AShareActivity shareActivity = AShareActivity.this;
                if (shareActivity.isAppInstalled(shareActivity, "com.instagram.android")) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    for (ResolveInfo resolveInfo : shareActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        shareActivity.grantUriPermission(resolveInfo.activityInfo.packageName, shareActivity.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra("android.intent.extra.STREAM", shareActivity.uri);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.instagram.android");
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://play.google.com/store/apps/details?id=");
                    sb.append(shareActivity.getPackageName());
                    intent.putExtra("android.intent.extra.TEXT", sb.toString());
                    shareActivity.startActivity(Intent.createChooser(intent, "Share Image"));
                    return;
                }
                shareActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android")));
                Toast.makeText(shareActivity.getApplicationContext(), "Instagram Is Not Currently Installed On Your Phone", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // As in AScratchActivity, mode 1 reloads the banner on every resume, while mode 0 loads it
        // once in onCreate.
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
    }


}
