/*
 * Takes the bitmap chosen in AImagePickActivity, rescales it to fit a 900x1000 box and shows it in
 * a CropView for outlining. cropImage turns the CropView's points into a filled path mask and
 * keeps only the image pixels inside it. It then trims the result to the path's bounding box and
 * stores it in the static croppedBitmap. After an entry interstitial it starts AScratchActivity,
 * forwarding face, gender and color, and finishes this screen.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cropview.CropView;

import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

import java.util.List;

import common.InterstitialCallback;

public class ACropImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The bitmaps are static, so they outlive this activity after it finishes. The intent to
     * AScratchActivity carries only croppedBitmap's toString text, not the pixels.
     */
    public static Bitmap croppedBitmap;
    public static Bitmap sourceBitmap;
    Bitmap bitmap;
    ImageView closeButton, backButton;
    TextView titleView;
    LinearLayout.LayoutParams layoutParams;
    private CropView cropView;


    @Override
    public void onBackPressed() {
        AdManager.getInstance(ACropImageActivity.this).showInterstitialBack(ACropImageActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.xgs_activity_auto_crop);

        AdManager.getInstance(ACropImageActivity.this);
        AdManager.showPromoBanner(ACropImageActivity.this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.title_head);
        titleView.setText("Cut Image");
        backButton.setOnClickListener(view -> onBackPressed());

            if (getIntent().getIntExtra("gender", 0) == 1 ? getIntent().getIntExtra("face", 1) != 1
                    : getIntent().getIntExtra("gender", 1) == 0 && getIntent().getIntExtra("face", 1) != 1) {
                getIntent().getIntExtra("face", 1);
            }
        closeButton = (ImageView) findViewById(R.id.closeView);
        closeButton.setOnClickListener(this);

        // The static AImagePickActivity.selectedBitmap must be set before this screen opens,
        // because scaleBitmap reads its width and height straight away.
        sourceBitmap = AImagePickActivity.selectedBitmap;
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        bitmap = scaleBitmap(sourceBitmap, layout.getWidth(), layout.getHeight());
        bitmap = Bitmap.createBitmap(bitmap);
        cropView = new CropView(this, bitmap);
        // The CropView is sized to the scaled bitmap's exact pixel dimensions. The gravity value
        // 17 equals Gravity.CENTER.
        layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.gravity = 17;
        layout.addView(cropView, layoutParams);
    }

    // Scales the bitmap to fit a 900x1000 box while keeping its aspect ratio
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = 900;
        int height = 1000;
        // Comparing the width and height ratios picks the limiting side. That side is pinned to
        // its box edge and the other side is derived from it, so the aspect ratio is kept.
        if (bitmap.getWidth() / 900.0f >= bitmap.getHeight() / 1000.0f) {
            height = (int) (900.0f / bitmap.getWidth() * bitmap.getHeight());
        } else {
            width = (int) (1000.0f / bitmap.getHeight() * bitmap.getWidth());
        }
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        Matrix matrix = new Matrix();
        // The source is drawn centred on the target centre and scaled about that point, so it
        // fills the output.
        matrix.setScale(((float) width) / ((float) bitmap.getWidth()), ((float) height) / ((float) bitmap.getHeight()), centerX, centerY);
        Canvas canvas = new Canvas(scaled);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    public void cropImage() {
        // The mask canvas matches the CropView's size and uses the source bitmap's pixel config.
        Bitmap maskedBitmap = Bitmap.createBitmap(this.cropView.getWidth(), this.cropView.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        Path path = new Path();
        List<Point> points = this.cropView.getPoints();
        // Each point extends the polygon. The first point also opens it with moveTo, and drawPath
        // fills the shape as if it were closed.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            }
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        Paint paint = new Paint();
        // A default Paint fills the path with opaque black, and that fill becomes the alpha mask.
        canvas.drawPath(path, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask already has alpha, so everything
        // outside the outline stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, paint);
        Region region = new Region();
        // Clipping the region to the canvas keeps the bounding box inside maskedBitmap, so the
        // sub-bitmap request at the next step stays in range. An empty point list gives empty
        // bounds, and createBitmap rejects a zero width.
        region.setPath(path, new Region(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight()));
        Rect bounds = region.getBounds();
        croppedBitmap = Bitmap.createBitmap(maskedBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        // The next screen opens only after the interstitial step. finish follows startActivity, so
        // pressing back from AScratchActivity does not return here.
        AdManager.getInstance(ACropImageActivity.this).showInterstitialIn(ACropImageActivity.this, new InterstitialCallback() {
            @Override
            public void onComplete() {
                Intent i = new Intent(ACropImageActivity.this, AScratchActivity.class);
                i.putExtra("i", croppedBitmap.toString());
                StringBuilder sb = new StringBuilder();
                sb.append("croppedet: ");
                sb.append(croppedBitmap);
                // Missing extras default differently here: face becomes 1, gender becomes 1 and
                // color becomes 0.
                i.putExtra("face", getIntent().getIntExtra("face", 1));
                i.putExtra("gender", getIntent().getIntExtra("gender", 1));
                i.putExtra("color", getIntent().getIntExtra("color",0));
                startActivity(i);
                finish();
            }
        }, AdManager.mainClickCount);
    }

    @Override
    public void onClick(View view) {
        // Only the close view is handled, and a click on it hides just that view.
        if (view.getId() == R.id.closeView) {
            this.closeButton.setVisibility(View.GONE);
        }
    }
}
