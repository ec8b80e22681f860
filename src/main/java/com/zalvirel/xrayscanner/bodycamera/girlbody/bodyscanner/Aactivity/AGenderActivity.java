/*
 * The first choice screen of the flow. Option one leads to AMaleSkinColorActivity and option two
 * to AFemaleSkinColorActivity, each after an interstitial and with no extras. Back and the header
 * icon close the screen only from the interstitial callback. The native banner is placed in
 * onCreate when AdManager.nativeLoadMode is 0, or in onResume when it is 1, and a promo banner
 * goes into the animated header.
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

public class AGenderActivity extends AppCompatActivity {
    LinearLayout optionOne;
    LinearLayout optionTwo;
    ImageView backButton;
    TextView titleText;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when AdManager runs
        // onComplete.
        AdManager.getInstance(AGenderActivity.this).showInterstitialBack(AGenderActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();

            }
        }, AdManager.mainClickCount);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_select_gender);
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(AGenderActivity.this).showBanner(AGenderActivity.this, findViewById(R.id.native_container), 1);

        }
        AdManager.getInstance(this).showPromoBanner(AGenderActivity.this, findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);
        titleText.setText("Gender");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        optionOne = findViewById(R.id.llone);
        optionTwo = findViewById(R.id.lltwo);

        // llone opens the male colour screen. No gender extra is set here, because the later
        // screens put it on their own intents.
        optionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(AGenderActivity.this).showInterstitialIn(AGenderActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AGenderActivity.this, AMaleSkinColorActivity.class);
                        startActivity(intent);
                    }
                }, AdManager.mainClickCount);


            }
        });

        // lltwo opens the female colour screen, which starts the path where "gender" 1 is set.
        optionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance(AGenderActivity.this).showInterstitialIn(AGenderActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AGenderActivity.this, AFemaleSkinColorActivity.class);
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
            // In mode 1 the banner is placed on every resume, the first one included.
            AdManager.getInstance(this).showBanner(AGenderActivity.this, findViewById(R.id.native_container), 1);


        }
    }
}
