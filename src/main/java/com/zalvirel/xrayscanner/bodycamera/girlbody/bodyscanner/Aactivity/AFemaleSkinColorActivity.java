/*
 * Four colour swatches each map to a skin code from 0 to 3. Tapping one shows an interstitial
 * through openPortionWithExtra and then opens AFemaleBodyPortionAvtivity with that code under
 * "color". Back and the header icon close the screen only from the interstitial callback. The
 * native banner follows AdManager.nativeLoadMode, placed in onCreate for mode 0 and in onResume
 * for mode 1, and a promo banner is added to the animated header.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import common.InterstitialCallback;

public class AFemaleSkinColorActivity extends AppCompatActivity {

    ImageView colorOne;
    ImageView colorTwo;
    ImageView colorThree;
    ImageView colorFour;
    ImageView backButton;
    TextView titleText;

    /**
     * Puts a single int extra on the next screen's intent. The intent is built inside onComplete,
     * so the next screen opens only after AdManager reports the interstitial finished; no other
     * extras are carried from this screen's own intent.
     */
    private void openPortionWithExtra(final String key, final int value) {
        AdManager.getInstance(AFemaleSkinColorActivity.this).showInterstitialIn(AFemaleSkinColorActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(AFemaleSkinColorActivity.this, AFemaleBodyPortionAvtivity.class);
                intent.putExtra(key, value);
                startActivity(intent);
            }
        }, AdManager.mainClickCount);
    }

    @Override
    public void onBackPressed() {
        // Finishing happens only inside the callback, because super.onBackPressed is never called.
        AdManager.getInstance(AFemaleSkinColorActivity.this).showInterstitialBack(AFemaleSkinColorActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_female_skin);
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(AFemaleSkinColorActivity.this).showBanner(AFemaleSkinColorActivity.this, findViewById(R.id.native_container), 1);

        }
        // The promo banner is added on each creation, separately from the native banner logic.
        AdManager.getInstance(this).showPromoBanner(AFemaleSkinColorActivity.this, findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);
        titleText.setText("Gender");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        colorOne = findViewById(R.id.ivone);
        colorTwo = findViewById(R.id.ivtwo);
        colorThree = findViewById(R.id.ivthree);
        colorFour = findViewById(R.id.ivfour);
        // ivone to ivfour send colour 0 to 3 in order. These are the codes ADoneCutOneActivity
        // maps to full_white, medium_white, light_brown and dark_brown.
        colorOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = "color";
                int value = 0;

                openPortionWithExtra(key, value);
            }
        });

        colorTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second swatch, colour code 1.
                String key = "color";
                int value = 1;

                openPortionWithExtra(key, value);

            }
        });

        colorThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third swatch, colour code 2.
                String key = "color";
                int value = 2;

                openPortionWithExtra(key, value);

            }
        });

        colorFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fourth swatch, colour code 3.
                String key = "color";
                int value = 3;

                openPortionWithExtra(key, value);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AdManager.nativeLoadMode == 1) {
            // Mode 1 places the banner on every resume, including the first one after onCreate.
            AdManager.getInstance(this).showBanner(AFemaleSkinColorActivity.this, findViewById(R.id.native_container), 1);


        }
    }
}
