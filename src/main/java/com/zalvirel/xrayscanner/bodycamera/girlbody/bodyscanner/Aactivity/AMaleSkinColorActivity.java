/*
 * Male skin-color picker. Four image buttons each pass a fixed "color" value, 0 to 3 in layout
 * order, to AMaleBodyFaceActivity, which forwards it to the body-portion screen. Every choice goes
 * through openBodyFace, so the next screen opens only after the entry interstitial calls back.
 * Back runs the back interstitial and finishes in its callback.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import common.InterstitialCallback;

public class AMaleSkinColorActivity extends AppCompatActivity {
    ImageView skinOne;
    ImageView skinTwo;
    ImageView skinThree;
    ImageView skinFour;
    ImageView backButton;
    TextView titleView;

    /**
     * key and value are final so the anonymous callback can capture them. The intent is built only
     * when onComplete runs, so a tap whose interstitial never completes opens nothing.
     */
    private void openBodyFace(final String key, final int value) {
        AdManager.getInstance(this).showInterstitialIn(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(AMaleSkinColorActivity.this, AMaleBodyFaceActivity.class);
                intent.putExtra(key, value);
                startActivity(intent);
            }
        }, AdManager.mainClickCount);
    }

    @Override
    public void onBackPressed() {
        // finish is called only from onComplete, so the screen stays open until the back
        // interstitial reports back.
        AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                AMaleSkinColorActivity.this.finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_select_skin);
        // The banner is placed here for nativeLoadMode 0 and in onResume for mode 1.
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
        AdManager.getInstance(this);
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.title_head);
        this.titleView.setText("Male Skin Color");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // ivone to ivfour map to colors 0 to 3 below; for example, tapping ivthree sends color 2.
        this.skinOne = (ImageView) findViewById(R.id.ivone);
        this.skinTwo = (ImageView) findViewById(R.id.ivtwo);
        this.skinThree = (ImageView) findViewById(R.id.ivthree);
        this.skinFour = (ImageView) findViewById(R.id.ivfour);
        this.skinOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBodyFace("color", 0);
            }
        });
        this.skinTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBodyFace("color", 1);
            }
        });
        this.skinThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBodyFace("color", 2);
            }
        });
        this.skinFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBodyFace("color", 3);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
    }
}
