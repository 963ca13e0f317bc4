package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger and scales it with two.
 */
public class TemplateTouchListener implements View.OnTouchListener {

    private boolean dragging;
    private float lastX, lastY;
    private float startSpacing, startScale;

    /**
     * The distance between the first two fingers in screen pixels: the event's coordinates are the
     * view's own, shrunk by its scale.
     */
    private static float spacing(View view, MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            startSpacing = spacing(view, event);
            startScale = view.getScaleX();
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            float scale = startScale * spacing(view, event) / startSpacing;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (action == MotionEvent.ACTION_MOVE && dragging) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
        }
        // One finger drags on from where it last was; after a second finger it starts anew.
        dragging = event.getPointerCount() == 1 && action != MotionEvent.ACTION_UP;
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
