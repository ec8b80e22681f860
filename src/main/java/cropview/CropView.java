/*
 * Draws the bitmap stretched to the view with the lasso path on top. Each touch event adds a point
 * to the list that getPoints hands out. On ACTION_UP the view calls the hosting
 * ACropImageActivity's cropImage.
 */
package cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.ACropImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap over the whole view and records the finger's lasso in view pixels, which are
 * the bitmap's pixels since the activity sizes the view to it. Lifting the finger crops.
 */
public class CropView extends View {
    private final Bitmap bitmap;
    /**
     * getPoints returns this live list, not a copy. It is cleared at every ACTION_DOWN.
     */
    private final List<Point> points = new ArrayList<>();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rect takes the whole bitmap, which is scaled to the view's current size.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A new touch starts a new lasso and drops the previous points and path.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
            path.reset();
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        // Down, move, up and any other action each add a point, so the up point is the last one in
        // the list.
        points.add(new Point(x, y));
        invalidate();
        // The cast requires the view's context to be an ACropImageActivity; any other context
        // throws ClassCastException here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((ACropImageActivity) getContext()).cropImage();
        }
        // Returning true claims the gesture, so the move and up events that follow ACTION_DOWN
        // keep arriving.
        return true;
    }
}
