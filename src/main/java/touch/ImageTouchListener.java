package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger and scales it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag starts again from the next one-finger move.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(view, event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    break;
                }
                if (!Float.isNaN(lastX)) {
                    view.setX(view.getX() + event.getRawX() - lastX);
                    view.setY(view.getY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }

    /** The fingers' spread in the parent's pixels: the event's own coordinates shrink as the view is scaled up. */
    private static float distance(View view, MotionEvent event) {
        return view.getScaleX() * (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
