/*
 * Screen that offers two body-portion choices. Each choice first runs an entry interstitial, then
 * opens AImagePickActivity with face set to 1 or 0, gender fixed at 0, and the color extra copied
 * from this screen's own intent. The header back icon and the system back key share one path: a
 * back interstitial runs, then the activity finishes. The native ad container is filled in
 * onCreate when nativeLoadMode is 0 and in onResume when it is 1. Any other mode fills it in
 * neither place.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import common.InterstitialCallback;

public class ABodyPortionActivity extends AppCompatActivity {
    LinearLayout llOne;
    LinearLayout llTwo;
    ImageView ivBack;
    TextView titleView;
    @Override
    public void onBackPressed() {
        // finish runs only inside onComplete, so the screen stays open until the ad manager
        // reports that the interstitial step is done.
        AdManager.getInstance(ABodyPortionActivity.this).showInterstitialBack(ABodyPortionActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_body_portion);
        // The native ad is loaded here or in onResume depending on the configured mode
        if(AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(ABodyPortionActivity.this).showBanner(ABodyPortionActivity.this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
        AdManager.getInstance(ABodyPortionActivity.this);
        AdManager.showPromoBanner(ABodyPortionActivity.this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        ivBack = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.title_head);
        titleView.setText("Body Portion");
        // The header icon routes through onBackPressed, so it gets the same
        // interstitial-then-finish behaviour as the system back key.
        ivBack.setOnClickListener(view -> onBackPressed());

        llOne = findViewById(R.id.llone);
        llTwo = findViewById(R.id.lltwo);

        // The first option sends face 1 and the second sends face 0. Both send gender 0, so these
        // two extras are the only difference between them.
        llOne.setOnClickListener(view -> {
                    AdManager.getInstance(ABodyPortionActivity.this).showInterstitialIn(ABodyPortionActivity.this, new InterstitialCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(ABodyPortionActivity.this, AImagePickActivity.class);
                            i.putExtra("face", 1);
                            i.putExtra("gender", 0);
                            // The color extra is passed through unchanged and becomes 0 when this
                            // screen was started without one.
                            i.putExtra("color", getIntent().getIntExtra("color",0));
                            startActivity(i);
                        }
                    }, AdManager.mainClickCount);
                }
        );

        llTwo.setOnClickListener(view -> {
                    AdManager.getInstance(ABodyPortionActivity.this).showInterstitialIn(ABodyPortionActivity.this, new InterstitialCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(ABodyPortionActivity.this, AImagePickActivity.class);
                            i.putExtra("face", 0);
                            i.putExtra("gender", 0);
                            i.putExtra("color", getIntent().getIntExtra("color",0));
                            startActivity(i);
                        }
                    }, AdManager.mainClickCount);
                }
        );

    }
    @Override
    protected void onResume() {
        super.onResume();
        // In mode 1 the banner request repeats on every resume, including when the user returns
        // from AImagePickActivity.
        if(AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(ABodyPortionActivity.this).showBanner(ABodyPortionActivity.this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
    }
}
