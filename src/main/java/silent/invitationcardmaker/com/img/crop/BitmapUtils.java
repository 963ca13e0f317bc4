/*
 * Bitmap helpers for the crop screen, plus a way to run work off the UI thread behind a progress
 * dialog. runWithProgress shows a non-cancelable dialog, wraps it in a ProgressTask that registers
 * as a lifecycle listener on the ObservableActivity, and starts a thread. When the task ends, even
 * by exception, a dismissal posted to the Handler unregisters the listener and closes the dialog.
 * Until then the dialog hides when the activity stops, reappears when it starts, and is dismissed
 * at once if the activity is destroyed.
 */
package silent.invitationcardmaker.com.img.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import java.io.Closeable;

public class BitmapUtils {

    /**
     * Maps the display's Surface rotation constant to degrees; any other value falls back to 0.
     */
    public static int getScreenRotation(Activity ctx) {
        switch (ctx.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Rotates about the origin, and createBitmap sizes the result to the rotated bounds, so 90
     * degrees turns a 400x300 bitmap into 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Scales the source by its limiting side so it covers the target box, then cuts out the
     * centered dstWidth x dstHeight region. Example: 400x300 into 200x200 gives r1 1.33 > r2 1.0
     * and a factor of 200/300 = 0.67, so the copy is about 267x200 and the crop starts near x 33.
     */
    public static Bitmap scaleAndCrop(Matrix matrix, Bitmap source, int dstWidth, int dstHeight, boolean scaleUpSmallerImage) {
        int dx2 = source.getWidth() - dstWidth;
        int dy2 = source.getHeight() - dstHeight;
        if (scaleUpSmallerImage || (dx2 >= 0 && dy2 >= 0)) {
            float r1 = ((float) source.getWidth()) / ((float) source.getHeight());
            float r2 = ((float) dstWidth) / ((float) dstHeight);
            if (r1 > r2) {
                float f = ((float) dstHeight) / ((float) source.getHeight());
                // A factor from 0.9 to 1.0 skips setScale, so the matrix keeps whatever the caller
                // passed in.
                if (f < 0.9f || f > 1.0f) {
                    matrix.setScale(f, f);
                }
            } else {
                float f2 = ((float) dstWidth) / ((float) source.getWidth());
                if (f2 < 0.9f || f2 > 1.0f) {
                    matrix.setScale(f2, f2);
                } else {
                    // Close enough to the target size: copy without scaling
                    matrix = null;
                }
            }
            Bitmap scaledSource = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            Bitmap scaled = Bitmap.createBitmap(scaledSource, Math.max(0, scaledSource.getWidth() - dstWidth) / 2, Math.max(0, scaledSource.getHeight() - dstHeight) / 2, dstWidth, dstHeight);
            // createBitmap can hand back the source itself when no transform applies, and
            // recycling it then would destroy the caller's bitmap.
            if (scaledSource != source) {
                scaledSource.recycle();
            }
            return scaled;
        }

        // Unscaled path for a smaller source. Example: 100x300 into 200x200 gives dx2 -100 and dy2
        // 100, so src is x 0..100, y 50..250 and dst is x 50..150, y 0..200; the image is centered
        // and the uncovered canvas stays transparent.
        Bitmap scaledSource = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledSource);

        int dx1 = Math.max(0, dx2 / 2);
        int dy1 = Math.max(0, dy2 / 2);
        Rect src = new Rect(dx1, dy1, Math.min(dstWidth, source.getWidth()) + dx1, Math
                .min(dstHeight, source.getHeight()) + dy1);
        dx1 = (dstWidth - src.width()) / 2;
        dy1 = (dstHeight - src.height()) / 2;
        Rect dst = new Rect(dx1, dy1, dstWidth - dx1, dstHeight - dy1);
        canvas.drawBitmap(source, src, dst, null);
        return scaledSource;
    }

    /**
     * Null is ignored and any Throwable from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * The dialog is created and shown on the calling thread before the worker starts; only task
     * runs on the new thread.
     */
    public static void runWithProgress(ObservableActivity activity, String title, String message, Runnable task, Handler handler) {
        new Thread(new ProgressTask(activity, task, ProgressDialog.show(activity, title, message, true, false), handler)).start();
    }

    private static class ProgressTask extends ObservableActivity.NoOpLifecycleListener implements Runnable {
        private final android.app.ProgressDialog dialog;
        private final ObservableActivity activity;
        private final Runnable task;
        private final Handler handler;

        /**
         * Shared by normal completion and by activity destruction; the getWindow check skips
         * dismiss for a dialog that has no window.
         */
        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                activity.removeListener(ProgressTask.this);
                if (dialog.getWindow() != null) {
                    ProgressTask.this.dialog.dismiss();
                }
            }
        };

        public ProgressTask(ObservableActivity activity, Runnable task, android.app.ProgressDialog dialog, Handler handler) {
            super();
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            activity.addListener(this);
            this.handler = handler;
        }

        @Override
        public void onActivityStopped(ObservableActivity observableActivity) {
            this.dialog.hide();
        }

        @Override
        public void onActivityStarted(ObservableActivity observableActivity) {
            this.dialog.show();
        }

        @Override
        public void onActivityDestroyed(ObservableActivity observableActivity) {
            // Dismisses now and drops any posted copy so it does not run a second time.
            this.dismissRunnable.run();
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public void run() {
            try {
                this.task.run();
            } finally {
                // finally guarantees the dismissal even if task throws, and posting moves it onto
                // the handler's thread.
                handler.post(dismissRunnable);
            }
        }
    }
}
