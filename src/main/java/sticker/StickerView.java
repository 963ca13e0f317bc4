package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers the whole card and draws one sticker bitmap on it, first in the middle at most half the
 * card's size. While in edit it also draws the sticker's frame, a delete handle (red) at the
 * top-left corner and a resize handle (blue) at the bottom-right one. Dragging the bitmap moves
 * it, dragging the resize handle scales it about its centre, a tap on the delete handle deletes
 * it. A touch outside the sticker is not consumed, so the views beneath still get it.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_RESIZE = 2;

    private Bitmap bitmap;
    private final RectF bounds = new RectF();
    private boolean inEdit;
    private OperationListener operationListener;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw == 0 && oldh == 0 && bitmap != null) {
            float scale = Math.min(1f, Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight()));
            float halfWidth = bitmap.getWidth() * scale / 2, halfHeight = bitmap.getHeight() * scale / 2;
            bounds.set(w / 2f - halfWidth, h / 2f - halfHeight, w / 2f + halfWidth, h / 2f + halfHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, deletePaint);
            canvas.drawCircle(bounds.right, bounds.bottom, handleRadius, resizePaint);
        }
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        return inEdit && Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(x, y, bounds.left, bounds.top)) {
                    operationListener.onDelete();
                    return true;
                }
                if (onHandle(x, y, bounds.right, bounds.bottom)) {
                    mode = MODE_RESIZE;
                } else if (bounds.contains(x, y)) {
                    mode = MODE_MOVE;
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    bounds.offset(x - lastX, y - lastY);
                } else if (mode == MODE_RESIZE) {
                    float factor = (float) (Math.hypot(x - bounds.centerX(), y - bounds.centerY())
                            / Math.hypot(lastX - bounds.centerX(), lastY - bounds.centerY()));
                    // The sticker stays at least as wide as two handles, so they never overlap.
                    if (bounds.width() * factor >= 2 * handleRadius) {
                        float halfWidth = bounds.width() * factor / 2, halfHeight = bounds.height() * factor / 2;
                        bounds.set(bounds.centerX() - halfWidth, bounds.centerY() - halfHeight,
                                bounds.centerX() + halfWidth, bounds.centerY() + halfHeight);
                    }
                }
                invalidate();
                break;
            default:
                mode = MODE_NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
