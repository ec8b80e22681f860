/*
 * Shows the cropped bitmap from ACropImageActivity over a background drawable chosen from the
 * "gender", "face" and "color" intent extras, then saves the composed layout as a JPEG. onCreate
 * wires the views and calls showBodyBackground once. The done button runs saveImage, which renders
 * the save layout through captureView, writes the file, hands it to the media scanner and, after
 * an interstitial, opens AShareActivity with the file path. Back and the header back icon close
 * the screen only through the interstitial callback. The native banner is placed in onCreate or in
 * onResume, depending on AdManager.nativeLoadMode.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;
import common.InterstitialCallback;
import touch.ImageTouchListener;

import java.io.File;
import java.io.FileOutputStream;

public class ADoneCutOneActivity extends AppCompatActivity {
    ImageView imgBitmap,imgResult,doneButton;
    RelativeLayout saveLayout;
    ImageView backButton;
    TextView titleText;
    /**
     * Becomes true on the first saveImage call, before the write is attempted, so it stays true
     * even when writing fails; nothing here sets it back to false.
     */
    public  boolean saved = false;
    /**
     * Returns the byte array stored under "CUTOUT_EXTRA_SOURCE", or null when the intent has no
     * such extra.
     */
    private byte[] getImageSource() {
        if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE")) {
            return getIntent().getByteArrayExtra("CUTOUT_EXTRA_SOURCE");
        }
        return null;
    }
    /**
     * A missing extra and an explicit 0 both give 0; showBodyBackground treats 0 to 3 as the four
     * skin-tone drawables.
     */
    private int getSkinColor() {
        if (getIntent().hasExtra("color")) {
            return getIntent().getIntExtra("color",0);
        }
        return 0;
    }
    /**
     * 0 selects the "back" drawables and 1 the "front" ones in showBodyBackground; a missing extra
     * gives 0.
     */
    private int getFace() {
        if (getIntent().hasExtra("face")) {
            return getIntent().getIntExtra("face",0);
        }
        return 0;
    }
    /**
     * 0 selects the boy drawables and 1 the girl drawables in showBodyBackground; a missing extra
     * gives 0.
     */
    private int getGender() {
        if (getIntent().hasExtra("gender")) {
            return getIntent().getIntExtra("gender",0);
        }
        return 0;
    }
    private void loadSourceBytes(byte[] sourceBytes) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgs_activity_done_cut_one);
        // Mode 0 places the banner once per creation; mode 1 is handled in onResume instead, so
        // the banner is placed in only one of the two.
        if(AdManager.nativeLoadMode == 0) {
            AdManager.getInstance(this).showBanner(this, findViewById(R.id.native_container), 2);
        }
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title_head);
        titleText.setText("Set Image");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgBitmap = findViewById(R.id.img_bitmap);
        imgResult = findViewById(R.id.Img_result);
        doneButton = findViewById(R.id.done);
        saveLayout  = findViewById(R.id.savelay);

        // The cut-out comes from a static field of ACropImageActivity, not from the intent, so
        // that field must be set before this screen starts; a null value just leaves the image
        // view empty.
        Bitmap bitmap = ACropImageActivity.croppedBitmap;
        imgBitmap.setImageBitmap(bitmap);
        // Touch events on the cut-out go to ImageTouchListener; captureView later draws the layout
        // as it appears on screen at save time.
        imgBitmap.setOnTouchListener(new ImageTouchListener());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Runs once per creation, so the background is fixed for the life of this activity.
        showBodyBackground();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Walks gender, then face, then skin colour, and sets one of sixteen drawables as the
     * background of imgResult. For example, gender 1, face 1 and color 2 reach
     * light_brown_front_girl, and an intent with none of the three extras gives 0, 0, 0 and so
     * full_white_back_boy. A value outside 0–1 for gender or face, or outside 0–3 for color,
     * matches no branch and leaves whatever background the layout already set.
     */
    private void showBodyBackground() {
        byte[] sourceBytes = getImageSource();

        loadSourceBytes(sourceBytes);

        // In the gender-0 branch, face 0 uses the "back" drawables and face 1 the "front" ones,
        // each with the colour codes 0 full_white, 1 medium_white, 2 light_brown and 3 dark_brown.
        if ((getGender()==0)) {
            if ((getFace()==0)) {
                if (getSkinColor()==0) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.full_white_back_boy));

                } else if (getSkinColor()==1) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.medium_white_back_boy));

                } else if (getSkinColor()==2) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.light_brown_back_boy));

                } else if (getSkinColor()==3) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.dark_brown_back_boy));

                }

            } else if ((getFace()==1)) {
                if (getSkinColor()==0) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.full_white_front_boy));

                } else if (getSkinColor()==1) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.medium_white_front_boy));

                } else if (getSkinColor()==2) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.light_brown_front_boy));

                } else if (getSkinColor()==3) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.dark_brown_front_boy));

                }
            }
        } else if (getGender()==1) {
            // Mirrors the gender-0 branch with the girl drawables, using the same face and colour
            // codes.
            if (getFace()==0) {
                if (getSkinColor()==0) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.full_white_back_girl));

                } else if (getSkinColor()==1) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.medium_white_back_girl));

                } else if (getSkinColor()==2) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.light_brown_back_girl));

                } else if (getSkinColor()==3) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.dark_brown_back_girl));

                }

            } else if (getFace()==1) {
                if (getSkinColor()==0) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.full_white_front_girl));

                } else if (getSkinColor()==1) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.medium_white_front_girl));

                } else if (getSkinColor()==2) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.light_brown_front_girl));

                } else if (getSkinColor()==3) {
                    imgResult.setBackground(getResources().getDrawable(R.drawable.dark_brown_front_girl));

                }
            }
        }
    }



    /**
     * The bitmap is sized from the view's current width and height, so the view must already be
     * laid out; a zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     * The result is a mutable ARGB_8888 bitmap holding the view's pixels.
     */
    public Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        viewBitmap = viewBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(viewBitmap);
        // JPEG keeps no alpha, so a solid base of the background drawable, or white when there is
        // none, is painted before the view itself.
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return viewBitmap;
    }

    /**
     * Renders saveLayout to a bitmap, writes it as a JPEG under the public Pictures directory,
     * reports the result with a toast and, only if the write succeeded, scans the file and moves
     * on to the share screen.
     */
    public void saveImage() {
        Bitmap bitmap = captureView(saveLayout);

        try {
            if (!saved) {
                saved = true;
            }

            long currentTimeMillis = System.currentTimeMillis();

            // The target path is external storage root, then Pictures, then the app name, then
            // "Image-<millis>.jpg". For example, a time of 123456 ms gives Image-123456.jpg.
            // mkdirs creates any missing directories on the way.
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File file = new File(extStorageDirectory + "/" + Environment.DIRECTORY_PICTURES
                    + "/" + getString(R.string.app_name));

            if (!file.exists()) {
                file.mkdirs();
            }

            File imageFile = new File(file, "Image-" +
                    currentTimeMillis + ".jpg");
            // A file with the same name exists only when two saves fall in the same millisecond;
            // the older one is replaced.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // Quality 90 on Android's 0–100 JPEG scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was written, so there is nothing to scan or share.
                Toast.makeText(this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            // The path is held in a local variable so the interstitial callback below can read it.
            String imagePath = imageFile.getAbsolutePath();
            // Scanning makes the new file known to the media store so gallery apps can list it.
            // The completion callback does nothing, so the share screen does not wait for the scan
            // to finish.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // AShareActivity is opened only from onComplete, so moving on depends on AdManager
            // calling it. The path travels under the "getPath" extra.
            AdManager.getInstance(this).showInterstitialIn(ADoneCutOneActivity.this, new InterstitialCallback() {
                @Override
                public void onComplete() {
                    startActivity(new Intent(ADoneCutOneActivity.this, AShareActivity.class).putExtra("getPath", imagePath));
                }
            }, AdManager.mainClickCount);
        } catch (Exception e) {
            // Anything thrown elsewhere in the try block is only logged, and the user sees no
            // toast.
            e.printStackTrace();

        }

    }

    /**
     * super.onBackPressed is not called, so the activity finishes only when the interstitial
     * callback runs.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialBack(ADoneCutOneActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // In mode 1 the banner is placed on every resume. That includes the first resume right
        // after onCreate and the return from AShareActivity.
        if(AdManager.nativeLoadMode == 1) {
            AdManager.getInstance(this).showBanner(this,findViewById(R.id.native_container),2);


        }
    }
}
