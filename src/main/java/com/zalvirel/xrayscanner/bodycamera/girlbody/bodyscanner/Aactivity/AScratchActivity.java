/*
 * Shows a scratch screen where the cropped bitmap from ACropImageActivity.croppedBitmap sits under
 * a ScratchView, and a result background is set on Img_Result, picked from the gender, face and
 * color int extras. onCreate wires the views, shows a hint dialog that closes itself after 1500
 * ms, and ends by calling updateResultImage. The done button first shows an interstitial. When its
 * callback completes, the screen moves to ADoneCutOneActivity only if the scratch view reports it
 * is revealed, passing the three extras on. Back and the back icon both finish through the
 * interstitial, and AdManager.nativeLoadMode decides whether the banner loads in onCreate or in
 * onResume.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import common.InterstitialCallback;
import touch.ImageTouchListener;

public class AScratchActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and read inside the done handler's interstitial callback.
     */
    ImageView done;
    ImageView Img_Result;
    ImageView ivBack;
    ImageView ivImage;
    /**
     * Its isRevealed() state is what gates the move to the next screen.
     */
    ScratchView ivScratch;
    TextView ivTitle;

    /**
     * Returns null when the intent lacks the key, so the caller must accept a null array.
     */
    private byte[] getCutoutSource() {
        if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE")) {
            return getIntent().getByteArrayExtra("CUTOUT_EXTRA_SOURCE");
        }
        return null;
    }

    /**
     * A missing key yields 0, which updateResultImage treats as the first color choice.
     */
    private int getColorExtra() {
        if (getIntent().hasExtra("color")) {
            return getIntent().getIntExtra("color", 0);
        }
        return 0;
    }

    /**
     * A missing key yields 0, which selects the drawables named with back rather than front.
     */
    private int getFaceExtra() {
        if (getIntent().hasExtra("face")) {
            return getIntent().getIntExtra("face", 0);
        }
        return 0;
    }

    /**
     * Same pattern as the other getters in one expression. A missing key yields 0, the branch that
     * uses drawables named with boy.
     */
    private int getGenderExtra() {
        return getIntent().hasExtra("gender") ? getIntent().getIntExtra("gender", 0) : 0;
    }

    private void loadSourceImage(byte[] bytes) {
    }

    /**
     * Back does not finish directly. The activity closes only when the interstitial callback
     * reports onComplete, so anything that must run on exit belongs in that callback.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xgs_activity_scratch);
        // With nativeLoadMode 0 the banner is loaded once here. With state 1 it is loaded in onResume
        // instead, so only one of the two paths runs for a given state.
        if (AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
        // Hint dialog, dismissed automatically after a short delay
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.xgs_scratch_dialoge);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The no-argument Handler binds to the current thread's looper, the main thread in
        // onCreate, so dismiss runs on the UI thread 1500 ms after show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        this.ivTitle = (TextView) findViewById(R.id.title_head);
        this.ivTitle.setText("Scratch Image");
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon reuses onBackPressed so it goes through the same
                // interstitial-then-finish path as the system back key.
                onBackPressed();
            }
        });
        this.Img_Result = (ImageView) findViewById(R.id.Img_result);
        this.ivScratch = (ScratchView) findViewById(R.id.scratch_view);
        this.done = (ImageView) findViewById(R.id.done);
        this.ivImage = (ImageView) findViewById(R.id.img_bitmap);
        // Reads a static field that the crop screen fills; a null bitmap leaves this view with no
        // image.
        this.ivImage.setImageBitmap(ACropImageActivity.croppedBitmap);
        this.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(AScratchActivity.this).showInterstitialIn(AScratchActivity.this, new InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        // This runs only after the interstitial closes. When isRevealed() returns false the
                        // user gets a toast and stays here; otherwise the next screen starts and
                        // this one finishes.
                        if (!AScratchActivity.this.ivScratch.isRevealed()) {
                            Toast.makeText(AScratchActivity.this, "Please First Image Scratch", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(AScratchActivity.this, ADoneCutOneActivity.class);
                        // String.valueOf on a Bitmap passes the object's text form, or "null",
                        // under key "i", not the pixel data.
                        intent.putExtra("i", String.valueOf(ACropImageActivity.croppedBitmap));
                        new StringBuilder().append("croppedet: ").append(ACropImageActivity.croppedBitmap);
                        // Face and gender fall back to 1 here, while the getters above fall back
                        // to 0. For example, an intent without "face" shows a back drawable on
                        // this screen but forwards face 1.
                        intent.putExtra("face", AScratchActivity.this.getIntent().getIntExtra("face", 1));
                        intent.putExtra("gender", AScratchActivity.this.getIntent().getIntExtra("gender", 1));
                        intent.putExtra("color", AScratchActivity.this.getIntent().getIntExtra("color", 0));
                        AScratchActivity.this.startActivity(intent);
                        AScratchActivity.this.finish();
                    }
                }, AdManager.mainClickCount);
            }
        });
        // Neither callback changes any state; the done handler reads isRevealed() directly
        // instead.
        this.ivScratch.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float f) {
                if (f >= 0.1d) {
                    new StringBuilder().append("onRevealPercentChangedListener: ").append(String.valueOf(f));
                }
            }

            @Override
            public void onRevealed(ScratchView scratchView) {
            }
        });
        this.ivImage.setOnTouchListener(new ImageTouchListener());
        // The action bar is null when the theme provides none, so the calls are guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Must run after Img_Result is looked up above, because every branch writes to that view.
        updateResultImage();
    }

    /**
     * Chooses one of 16 drawables from gender (0 or 1), face (0 or 1) and color (0 to 3),
     * re-reading the extras at each comparison. For example, gender 1, face 0, color 2 sets
     * light_brown_back_girl. Any value outside these ranges falls into an empty branch and leaves
     * the background unchanged.
     */
    private void updateResultImage() {
        loadSourceImage(getCutoutSource());
        if (getGenderExtra() == 0) {
            if (getFaceExtra() == 0) {
                if (getColorExtra() == 0) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.full_white_back_boy));
                } else if (getColorExtra() == 1) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.medium_white_back_boy));
                } else if (getColorExtra() == 2) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.light_brown_back_boy));
                } else if (getColorExtra() != 3) {
                } else {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.dark_brown_back_boy));
                }
            } else if (getFaceExtra() != 1) {
            } else {
                if (getColorExtra() == 0) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.full_white_front_boy));
                } else if (getColorExtra() == 1) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.medium_white_front_boy));
                } else if (getColorExtra() == 2) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.light_brown_front_boy));
                } else if (getColorExtra() != 3) {
                } else {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.dark_brown_front_boy));
                }
            }
        } else if (getGenderExtra() != 1) {
        } else {
            if (getFaceExtra() == 0) {
                if (getColorExtra() == 0) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.full_white_back_girl));
                } else if (getColorExtra() == 1) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.medium_white_back_girl));
                } else if (getColorExtra() == 2) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.light_brown_back_girl));
                } else if (getColorExtra() != 3) {
                } else {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.dark_brown_back_girl));
                }
            } else if (getFaceExtra() != 1) {
            } else {
                if (getColorExtra() == 0) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.full_white_front_girl));
                } else if (getColorExtra() == 1) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.medium_white_front_girl));
                } else if (getColorExtra() == 2) {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.light_brown_front_girl));
                } else if (getColorExtra() != 3) {
                } else {
                    this.Img_Result.setBackground(getResources().getDrawable(R.drawable.dark_brown_front_girl));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so in mode 1 showBanner is called again
        // each time, not only once.
        if (AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.native_container), 2);
        }
    }
}
