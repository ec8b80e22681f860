/*
 * Offers two options. Each one shows an interstitial and then opens AImagePickActivity with
 * "gender" 1, a "face" code and the "color" value carried over from this screen's own intent. Back
 * and the header back icon close the screen only when the interstitial callback runs. The native
 * banner is placed in onCreate when AdManager.nativeLoadMode is 0, or in onResume when it is 1,
 * and a promo banner goes into the animated header.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import common.InterstitialCallback;

public class AFemaleBodyFaceActivity extends AppCompatActivity {
    LinearLayout optionOne;
    LinearLayout optionTwo;
    ImageView backButton;
    TextView titleText;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so finishing waits for AdManager to run onComplete.
        AdManager.getInstance(this).showInterstitialBack(AFemaleBodyFaceActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_female_body_face);
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(AFemaleBodyFaceActivity.this, findViewById(R.id.native_container), 1);

        }
        // The promo banner is added once per creation, independent of nativeLoadMode.
        AdManager.getInstance(this).showPromoBanner(AFemaleBodyFaceActivity.this, findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);
        titleText.setText("Body Portion");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // llone sends face 1 and lltwo sends face 0. These match the face codes
        // ADoneCutOneActivity reads, where 1 selects the "front" drawables and 0 the "back" ones.
        optionOne = findViewById(R.id.llone);
        optionTwo = findViewById(R.id.lltwo);

        optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(AFemaleBodyFaceActivity.this).showInterstitialIn(AFemaleBodyFaceActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AFemaleBodyFaceActivity.this, AImagePickActivity.class);
                        intent.putExtra("face", 1);
                        intent.putExtra("gender", 1);
                        // The colour is read from this activity's intent at click time and
                        // defaults to 0 when the previous screen did not pass it.
                        intent.putExtra("color", getIntent().getIntExtra("color", 0));

                        startActivity(intent);
                    }
                }, AdManager.mainClickCount);
            }
        });

        optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(AFemaleBodyFaceActivity.this).showInterstitialIn(AFemaleBodyFaceActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AFemaleBodyFaceActivity.this, AImagePickActivity.class);
                        // Identical to the first option apart from the face code.
                        intent.putExtra("face", 0);
                        intent.putExtra("gender", 1);
                        intent.putExtra("color", getIntent().getIntExtra("color", 0));
                        startActivity(intent);
                    }
                }, AdManager.mainClickCount);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AdManager.nativeLoadMode == 1) {
            // Mode 1 places the banner on every resume, including the first one after onCreate.
            AdManager.getInstance(this).showBanner(AFemaleBodyFaceActivity.this, findViewById(R.id.native_container), 1);


        }
    }


}
