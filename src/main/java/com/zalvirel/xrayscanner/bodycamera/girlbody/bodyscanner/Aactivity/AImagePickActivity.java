package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import common.InterstitialCallback;

import java.io.IOException;

public class AImagePickActivity extends AppCompatActivity {
    /**
     * Holds the most recently decoded pick, and is replaced on each successful result. Being
     * static, it outlives this activity and is reachable from other classes.
     */
    public static Bitmap selectedBitmap;
    ImageView pickButton;
    ImageView backButton;
    TextView titleText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used by the pick button.
        if ((resultCode == RESULT_OK)) {
            if ((requestCode == 1000)) {
                Uri selectedImage = data.getData();
                try {
                    // Decodes the whole image through the content resolver, and throws IOException
                    // when the URI cannot be opened or read.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    Intent intent = new Intent(AImagePickActivity.this, ACropImageActivity.class);
                    // The "i" extra carries the bitmap's toString text, not its pixels; the pixels
                    // stay in selectedBitmap.
                    intent.putExtra("i", selectedBitmap.toString());
                    // Missing extras fall back to face 1, gender 1 and colour 0.
                    intent.putExtra("face",getIntent().getIntExtra("face",1));
                    intent.putExtra("gender",getIntent().getIntExtra("gender",1));
                    intent.putExtra("color", getIntent().getIntExtra("color", 0));

                    startActivity(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Image Not Loaded", Toast.LENGTH_SHORT).show();
                }

            }
        }


    }
    @Override
    public void onBackPressed() {
        // Finishing is left to the interstitial callback, because super.onBackPressed is not
        // called.
        AdManager.getInstance(AImagePickActivity.this).showInterstitialBack(AImagePickActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_image_pick);
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(AImagePickActivity.this).showBanner(AImagePickActivity.this, findViewById(R.id.native_container), 1);

        }
        AdManager.getInstance(this).showPromoBanner(AImagePickActivity.this, findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);
        titleText.setText("Add Photo");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pickButton = findViewById(R.id.ivone);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Unlike the option buttons on the other screens, no interstitial is shown
                        // here. The picker opens at once, and its result returns through
                        // onActivityResult with request code 1000.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AdManager.nativeLoadMode == 1) {
            // Mode 1 places the banner on every resume, including after returning from the picker.
            AdManager.getInstance(this).showBanner(AImagePickActivity.this, findViewById(R.id.native_container), 1);


        }
    }
}
