package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

public class ExitActivity extends AppCompatActivity {
    TextView txt;
    TextView txtone;
    ImageView yes;
    ImageView no;

    // Back is ignored; the user has to pick yes or no.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.x_activity_exit);
        // When exitBannerMode is 1, nativeLoadMode picks when the banner loads. At 0 it loads
        // here, once per creation. At 1 it loads in onResume, so it loads again each time the
        // screen comes back.
        if (AdManager.exitBannerMode == 1 && AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
        this.txt = (TextView) findViewById(R.id.txt);
        this.txtone = (TextView) findViewById(R.id.txtone);
        // Selecting the text views lets them marquee-scroll if their layout asks for it.
        this.txt.setSelected(true);
        this.txtone.setSelected(true);
        this.yes = (ImageView) findViewById(R.id.yes);
        this.no = (ImageView) findViewById(R.id.no);
        this.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes this activity and every one below it in the task. "No" closes only
                // this screen and returns to the previous one.
                ExitActivity.this.finishAffinity();
            }
        });
        this.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.exitBannerMode == 1 && AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 1);
        }
    }
}
