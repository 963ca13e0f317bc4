package silent.invitationcardmaker.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import silent.invitationcardmaker.com.FreehandCropActivity;

/**
 * The freehand crop's tracing view. It shows the photo scaled to the screen and drawn at (0,0), as
 * FreehandCropActivity crops it, so the traced points in the static list points are in the same
 * pixels. Lifting the finger ends the outline and shows the crop's preview.
 */
public class SomeView extends View {

    public static ArrayList<PointF> points = new ArrayList<>();
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(5f);
        tracePaint.setColor(Color.YELLOW);
    }

    /**
     * Shows the photo, drawn with paint, or with the default paint when it is null.
     */
    public void setBitmap(Bitmap photo, Paint paint) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        bitmap = FreehandCropActivity.scaleToFit(photo, metrics.widthPixels, metrics.heightPixels);
        bitmapPaint = paint;
        invalidate();
    }

    public void reset() {
        points.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            points.clear();
        } else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        points.add(new PointF(event.getX(), event.getY()));
        if (action == MotionEvent.ACTION_UP) {
            FreehandCropActivity.showBlurredCrop(30);
        }
        invalidate();
        return true;
    }

    /**
     * The photo and the trace, its last point joined to its first as the crop's outline is.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        for (int i = 0; i < points.size(); i++) {
            PointF from = points.get(i), to = points.get((i + 1) % points.size());
            canvas.drawLine(from.x, from.y, to.x, to.y, tracePaint);
        }
    }
}
