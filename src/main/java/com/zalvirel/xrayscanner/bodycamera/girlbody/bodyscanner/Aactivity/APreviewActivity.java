/*
 * Shows one saved image full screen; its absolute path comes in the "getPath" extra. onCreate
 * loads that path into the ImageView with Glide. It also builds a Uri for the file, a FileProvider
 * content Uri above API 22 or a file Uri below, and keeps it in the public imageUri field. Back
 * runs the back interstitial and finishes in its callback.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import java.io.File;

import common.InterstitialCallback;

public class APreviewActivity extends AppCompatActivity {
    ImageView previewImage;
    private File imageFile;
    ImageView backButton;
    TextView titleView;
    public Uri imageUri;

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                APreviewActivity.this.finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_preview);
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
        AdManager.getInstance(this);
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.title_head);
        this.titleView.setText("Preview Image");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.previewImage = (ImageView) findViewById(R.id.saved_image);
        // A missing extra gives null, and new File(null) throws NullPointerException, so callers
        // must always send "getPath".
        String path = getIntent().getStringExtra("getPath");
        imageFile = new File(path);
        // Above API 22, the Uri goes through FileProvider with the authority <package>.provider.
        // That provider must be declared and its paths must cover the file, or getUriForFile
        // throws IllegalArgumentException. Older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT > 22) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        // Glide loads from the path string rather than imageUri, so the displayed image does not
        // depend on the provider.
        Glide.with(this).load(path).into(this.previewImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 1 places the banner again on each resume.
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
    }
}
