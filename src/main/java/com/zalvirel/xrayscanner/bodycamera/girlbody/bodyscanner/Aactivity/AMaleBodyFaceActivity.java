/*
 * Body-type picker on the male path. It reads the "color" extra set by the skin-color screen and,
 * after the entry interstitial, passes it to ABodyPortionActivity together with face 1 and gender
 * 0. Both body layouts send identical extras, so the two choices lead to the same result. The
 * system back key and the on-screen back button both run the back interstitial and finish in its
 * callback. The native banner follows nativeLoadMode, as on the other screens.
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

public class AMaleBodyFaceActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleView;
    LinearLayout bodyOneLayout;
    LinearLayout bodyTwoLayout;

    @Override
    public void onBackPressed() {
        // The screen finishes only in onComplete, so it closes only if the back interstitial
        // reports closing.
        AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                AMaleBodyFaceActivity.this.finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_body_scanner);
        // nativeLoadMode 0 places the banner once here; mode 1 leaves it to onResume.
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
        AdManager.getInstance(this);
        AdManager.showPromoBanner(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleView = (TextView) findViewById(R.id.title_head);
        // The title is set in code, so it replaces whatever text the shared header layout holds.
        this.titleView.setText("Body types");
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.bodyOneLayout = (LinearLayout) findViewById(R.id.llone);
        this.bodyTwoLayout = (LinearLayout) findViewById(R.id.lltwo);
        this.bodyOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built inside onComplete, so the next screen opens only when the
                // interstitial calls back. getIntent is read at that moment, and a missing color
                // falls back to 0.
                AdManager.getInstance(AMaleBodyFaceActivity.this).showInterstitialIn(AMaleBodyFaceActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AMaleBodyFaceActivity.this, ABodyPortionActivity.class);
                        // On this screen face is always 1 and gender is always 0.
                        intent.putExtra("face", 1);
                        intent.putExtra("gender", 0);
                        intent.putExtra("color", AMaleBodyFaceActivity.this.getIntent().getIntExtra("color", 0));
                        startActivity(intent);
                    }
                }, AdManager.mainClickCount);
            }
        });
        this.bodyTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(AMaleBodyFaceActivity.this).showInterstitialIn(AMaleBodyFaceActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        // Same extras as the first layout, so both options produce an identical
                        // intent.
                        Intent intent = new Intent(AMaleBodyFaceActivity.this, ABodyPortionActivity.class);
                        intent.putExtra("face", 1);
                        intent.putExtra("gender", 0);
                        intent.putExtra("color", AMaleBodyFaceActivity.this.getIntent().getIntExtra("color", 0));
                        startActivity(intent);
                    }
                }, AdManager.mainClickCount);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 1 places the banner again on each resume.
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
    }
}
