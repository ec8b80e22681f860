// Stand-in for the ScratchView library: an opaque overlay that the finger erases.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {
    private static final int GRID = 20;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap overlay;
    private Canvas overlayCanvas;
    private IRevealListener listener;
    private float revealed;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public boolean isRevealed() {
        return revealed >= 0.5f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.GRAY);
        overlayCanvas = new Canvas(overlay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (overlay != null) canvas.drawBitmap(overlay, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (overlay == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) path.moveTo(event.getX(), event.getY());
        else if (event.getAction() == MotionEvent.ACTION_MOVE) path.lineTo(event.getX(), event.getY());
        overlayCanvas.drawPath(path, eraser);
        if (event.getAction() == MotionEvent.ACTION_UP) path.reset();
        updateRevealed();
        invalidate();
        return true;
    }

    private void updateRevealed() {
        int clear = 0;
        for (int i = 0; i < GRID; i++)
            for (int j = 0; j < GRID; j++)
                if (Color.alpha(overlay.getPixel(overlay.getWidth() * (2 * i + 1) / (2 * GRID), overlay.getHeight() * (2 * j + 1) / (2 * GRID))) == 0) clear++;
        float share = clear / (float) (GRID * GRID);
        if (share == revealed) return;
        boolean was = isRevealed();
        revealed = share;
        if (listener == null) return;
        listener.onRevealPercentChangedListener(this, share);
        if (!was && isRevealed()) listener.onRevealed(this);
    }

    public interface IRevealListener {
        void onRevealPercentChangedListener(ScratchView view, float percent);

        void onRevealed(ScratchView view);
    }
}
