/*
 * Robolectric tests with native graphics for the img.crop helpers. They check that
 * BitmapUtils.scaleAndCrop scales a source to cover the target, crops the centre and writes the
 * scale into the caller's matrix. They check that RotatedBitmap swaps its size and maps corners
 * for quarter turns. They check that ObservableActivity tells listeners of lifecycle calls, and
 * that runWithProgress's dialog follows the task and the activity's lifecycle. Half-red, half-blue
 * sources let an assertion place the crop offset from where the colour edge lands.
 */
package silent.invitationcardmaker.com.img.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The img.crop helpers: BitmapUtils, RotatedBitmap, ObservableActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropHelpersTest {

    /** Left half red, right half blue. */
    private static Bitmap halves(int width, int height) {
        // Red everywhere, then the right part blue: for width 1000 the blue block is 500 wide from
        // x 500; for an odd width it is the wider half.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The stride equals the block width, so each row of the array fills one row of the right
        // part.
        bitmap.setPixels(filled(width - width / 2, height), 0, width - width / 2, width / 2, 0, width - width / 2, height);
        return bitmap;
    }

    private static int[] filled(int width, int height) {
        // One blue value per pixel of the block.
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, Color.BLUE);
        return pixels;
    }

    @Test
    public void scaleAndCropCoversTheTargetAndTakesTheCentre() {
        // Wider than the target: scaled by height to 600x300, cropped from x 150.
        Matrix matrix = new Matrix();
        // The translate is overwritten: afterwards the matrix holds only the 0.6 scale and zero
        // translation.
        matrix.setTranslate(7, 7);
        // 1000x500 into 300x300: the scale is 300/500 = 0.6, giving 600x300; cropping from x 150
        // moves the colour edge from 300 to 150.
        Bitmap wide = BitmapUtils.scaleAndCrop(matrix, halves(1000, 500), 300, 300, false);
        assertEquals(300, wide.getWidth());
        assertEquals(300, wide.getHeight());
        assertEquals(Color.RED, wide.getPixel(140, 150));
        assertEquals(Color.BLUE, wide.getPixel(160, 150));
        float[] values = new float[9];
        matrix.getValues(values);
        assertEquals(0.6f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_X], 0.001f);

        // Within 0.9..1.0 of the target width: copied unscaled, the centre 300x300 of 310x400.
        Bitmap near = halves(310, 400);
        Bitmap copied = BitmapUtils.scaleAndCrop(new Matrix(), near, 300, 300, false);
        assertEquals(300, copied.getWidth());
        // The 310x400 source is cropped from x 5 and y 50, so its colour edge at 155 lands between
        // 149 and 150.
        assertEquals(Color.RED, copied.getPixel(149, 0));
        assertEquals(Color.BLUE, copied.getPixel(150, 0));
        // The caller's source bitmap is not recycled.
        assertFalse(near.isRecycled());
    }

    @Test
    public void scaleAndCropCentresASmallerSourceUnscaledUnlessScalingUpIsAllowed() {
        Bitmap narrow = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        narrow.eraseColor(Color.GREEN);
        // Without scaling up, the 100 px wide source is centred at x 50, and its middle 200 rows
        // fill the height.
        Bitmap framed = BitmapUtils.scaleAndCrop(new Matrix(), narrow, 200, 200, false);
        assertEquals(200, framed.getWidth());
        assertEquals(Color.TRANSPARENT, framed.getPixel(49, 100));
        assertEquals(Color.GREEN, framed.getPixel(50, 100));
        assertEquals(Color.GREEN, framed.getPixel(149, 199));
        assertEquals(Color.TRANSPARENT, framed.getPixel(150, 100));

        // With scaling up allowed, the source covers the full 200 px width.
        Bitmap scaled = BitmapUtils.scaleAndCrop(new Matrix(), narrow, 200, 200, true);
        assertEquals(Color.GREEN, scaled.getPixel(0, 100));
        assertEquals(Color.GREEN, scaled.getPixel(199, 100));
    }

    @Test
    public void rotatedBitmapReportsItsSizeAndMatrixAsRotated() {
        RotatedBitmap rotated = new RotatedBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // At rotation 0 the matrix is the identity.
        assertTrue(rotated.getRotationMatrix().isIdentity());
        float[] corners = {0, 0, 400, 200};

        rotated.setRotation(90);
        assertTrue(rotated.isSideways());
        assertEquals(200, rotated.getDisplayWidth());
        assertEquals(400, rotated.getDisplayHeight());
        float[] sideways = corners.clone();
        rotated.getRotationMatrix().mapPoints(sideways);
        // A quarter turn maps (0,0) to (200,0) and (400,200) to (0,400), so the rotated image
        // stays in positive coordinates within 200x400.
        assertArrayEquals(new float[] {200, 0, 0, 400}, sideways, 0.001f);

        rotated.setRotation(180);
        assertFalse(rotated.isSideways());
        assertEquals(400, rotated.getDisplayWidth());
        float[] upsideDown = corners.clone();
        rotated.getRotationMatrix().mapPoints(upsideDown);
        // A half turn maps the corners onto each other: (0,0) to (400,200).
        assertArrayEquals(new float[] {400, 200, 0, 0}, upsideDown, 0.001f);

        rotated.setRotation(-90);
        // A negative quarter turn also counts as sideways.
        assertTrue(rotated.isSideways());
    }

    @Test
    public void observableActivityTellsEachListenerOnceAfterTheSuperCall() {
        ActivityController<ObservableActivity> controller = Robolectric.buildActivity(ObservableActivity.class);
        final List<String> calls = new ArrayList<>();
        ObservableActivity.LifecycleListener listener = new ObservableActivity.LifecycleListener() {
            @Override
            public void onActivityCreated(ObservableActivity activity) {
                calls.add("create");
            }

            @Override
            public void onActivityDestroyed(ObservableActivity activity) {
                calls.add("destroy");
            }

            @Override
            public void onActivityStarted(ObservableActivity activity) {
                calls.add("start");
            }

            @Override
            public void onActivityStopped(ObservableActivity activity) {
                calls.add("stop");
            }
        };
        controller.get().addListener(listener);
        // The second add of the same listener adds no second call.
        controller.get().addListener(listener);
        controller.create().start().stop();
        // Removed before destroy, so no "destroy" is recorded.
        controller.get().removeListener(listener);
        controller.destroy();
        assertEquals(List.of("create", "start", "stop"), calls);
    }

    @Test
    public void runWithProgressDismissesItsDialogWhenTheTaskEndsOrTheActivityIsDestroyedAndHidesItWhileStopped() throws InterruptedException {
        // setup brings the activity to resumed, so the dialog can show.
        ActivityController<ObservableActivity> controller = Robolectric.buildActivity(ObservableActivity.class).setup();
        Handler main = new Handler(Looper.getMainLooper());
        final CountDownLatch ran = new CountDownLatch(1);
        BitmapUtils.runWithProgress(controller.get(), "Title", "Message", new Runnable() {
            @Override
            public void run() {
                ran.countDown();
                // The throw checks that a failing task still gets its dialog dismissed.
                throw new IllegalStateException("the task fails");
            }
        }, main);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Waits up to 5 s for the task to start running.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Polls for at most about 1 s, idling the main looper so the posted dismissal can run; it
        // stops as soon as the dialog is hidden.
        for (int i = 0; i < 100 && first.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(first.isShowing());

        final CountDownLatch release = new CountDownLatch(1);
        BitmapUtils.runWithProgress(controller.get(), "Title", "Message", new Runnable() {
            @Override
            public void run() {
                try {
                    // The task blocks until release, so it is still running through the lifecycle
                    // steps below.
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, main);
        Dialog second = ShadowDialog.getLatestDialog();
        controller.pause().stop();
        // Stopping the activity hides the dialog while the task is still running.
        assertFalse(second.isShowing());
        controller.start();
        assertTrue(second.isShowing());
        // Destroy dismisses the dialog even though the task has not ended.
        controller.destroy();
        assertFalse(second.isShowing());
        // Releases the blocked task so its thread can end.
        release.countDown();
    }
}
