/*
 * Shows two options, and both lead through an interstitial to AFemaleBodyFaceActivity. The options
 * differ only in the "face" value they put on the intent. Each one forwards "gender" 1 and the
 * "color" extra this screen received. Back closes the screen only from the interstitial callback.
 * The native banner follows AdManager.nativeLoadMode: it is placed in onCreate for mode 0 and in
 * onResume for mode 1.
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

public class AFemaleBodyPortionAvtivity extends AppCompatActivity {
    LinearLayout optionOne;
    LinearLayout optionTwo;
    ImageView backButton;
    TextView titleText;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen stays open until the interstitial
        // callback finishes it.
        AdManager.getInstance(AFemaleBodyPortionAvtivity.this).showInterstitialBack(AFemaleBodyPortionAvtivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_female_body_portion_avtivity);

        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(AFemaleBodyPortionAvtivity.this).showBanner(AFemaleBodyPortionAvtivity.this, findViewById(R.id.native_container), 1);

        }
        // The promo banner is placed on each creation, whatever the native load mode is.
        AdManager.getInstance(this).showPromoBanner(AFemaleBodyPortionAvtivity.this, findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);
        titleText.setText("Body types");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        optionOne = findViewById(R.id.llone);
        optionTwo = findViewById(R.id.lltwo);


        // Both options start the same next screen. The intent is built inside onComplete, so
        // nothing starts until the interstitial is done.
        optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(AFemaleBodyPortionAvtivity.this).showInterstitialIn(AFemaleBodyPortionAvtivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AFemaleBodyPortionAvtivity.this, AFemaleBodyFaceActivity.class);
                        intent.putExtra("face", 1);
                        intent.putExtra("gender", 1);
                        // Forwards the colour chosen on the skin-colour screen, defaulting to 0
                        // when it is missing, so the choice survives to the later screens that
                        // read it.
                        intent.putExtra("color", getIntent().getIntExtra("color", 0));

                        startActivity(intent);
                    }
                }, AdManager.mainClickCount);
            }
        });

        optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(AFemaleBodyPortionAvtivity.this).showInterstitialIn(AFemaleBodyPortionAvtivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AFemaleBodyPortionAvtivity.this, AFemaleBodyFaceActivity.class);
                        // Second option: same target and colour as the first, with face 0 instead
                        // of 1.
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
            // With mode 1 the banner is placed on every resume, not only after creation.
            AdManager.getInstance(this).showBanner(AFemaleBodyPortionAvtivity.this, findViewById(R.id.native_container), 1);


        }
    }
}
