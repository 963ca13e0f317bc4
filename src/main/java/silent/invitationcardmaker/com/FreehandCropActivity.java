/*
 * Crops the shared foreground bitmap along an outline traced in SomeView and stores the result in
 * AppConstants.backgroundBitmap. The points in SomeView.points become a path that is filled with
 * an optionally blurred paint, and the image is then drawn over it with SRC_IN, so only pixels
 * inside the outline survive and a blurred edge fades them out. Releasing the seek bar redraws a
 * screen-sized preview. Done runs CropSaveTask, which repeats the crop off the UI thread, trims
 * transparent margins, and finishes with RESULT_OK. The static views and screen size are set in
 * onCreate, and showBlurredCrop depends on them.
 */
package silent.invitationcardmaker.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.wang.avi.AVLoadingIndicatorView;

import silent.invitationcardmaker.com.util.AppConstants;
import silent.invitationcardmaker.com.util.SomeView;

public class FreehandCropActivity extends Activity {
    public static Activity activityInstance;
    private static ImageView cropImageView;
    /**
     * Screen size from onCreate, used by the static preview as both the scaling box and the canvas
     * size.
     */
    private static int screenHeight;
    private static SeekBar blurSeekBar;

    private static int screenWidth;
    AVLoadingIndicatorView loadingIndicator;
    ImageView bt_done;
    ImageView bt_feather;
    private static SomeView someView;
    /**
     * Feather radius in pixels. It starts at 30 to match the seek bar's initial progress and is
     * used by both the preview and the saved crop.
     */
    int blurRadius = 30;

    /**
     * Scales while keeping the source aspect ratio. A box wider than the bitmap keeps destHeight,
     * otherwise destWidth is kept, so the result fits the box. Example: a 400x200 bitmap in
     * 1080x1920 gives 1080x540, and a 200x400 one 960x1920. A non-positive size returns the
     * bitmap unscaled.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int destWidth, int destHeight) {
        if (destHeight > 0 && destWidth > 0) {
            float scale = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
            if (((float) destWidth) / ((float) destHeight) > scale) {
                destWidth = (int) (((float) destHeight) * scale);
            } else {
                destHeight = (int) (((float) destWidth) / scale);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
        }
        return bitmap;
    }

    /**
     * Preview of the crop, where fill is the blur radius of the mask edge. It is static and relies
     * on the static views and screen size set in onCreate. A fill of 0 gives a sharp edge, as
     * BlurMaskFilter takes only a positive radius.
     */
    public static void showBlurredCrop(int fill) {
        try {
            Log.e("tksize", "" + SomeView.points.size());
            Paint paint;
            Path path;
            Bitmap mutableBitmap = null;
            try {
                mutableBitmap = AppConstants.foregroundBitmap;
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // A null foregroundBitmap makes scaleToFit throw here, and the outer catch then
            // returns without touching any view.
            Bitmap originalBitmap = scaleToFit(mutableBitmap, screenWidth, screenHeight);
            // The canvas covers the whole screen, not the scaled bitmap, so any area outside the
            // bitmap stays transparent.
            Bitmap croppedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, originalBitmap.getConfig());
            Canvas cropCanvas = new Canvas(croppedBitmap);
            paint = new Paint();
            paint.setAntiAlias(true);

            // Draw the traced outline as a blurred mask, then keep only the image inside it
            if (fill > 0) {
                paint.setMaskFilter(new BlurMaskFilter(fill, BlurMaskFilter.Blur.NORMAL));
            }
            // The path starts at the first traced point.
            path = new Path();
            if (!SomeView.points.isEmpty()) {
                path.moveTo(SomeView.points.get(0).x, SomeView.points.get(0).y);
            }
            // The loop starts at index 0, so the first point is added again as a zero-length
            // segment and the shape is unchanged.
            for (int i = 0; i < SomeView.points.size(); i++) {
                path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
            }
            // A new Paint fills by default, so the path is closed implicitly from the last point
            // back to the first. The points are used as canvas coordinates unchanged, in the same
            // frame as the bitmap drawn at the origin.
            cropCanvas.drawPath(path, paint);
            // SRC_IN keeps the image only where the mask has alpha and scales it by that alpha,
            // which turns the blurred mask edge into a feathered image edge.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            cropCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);

            // The preview replaces the tracing view, and the seek bar is shown so the radius can
            // be tuned.
            blurSeekBar.setVisibility(View.VISIBLE);
            someView.setVisibility(View.INVISIBLE);
            cropImageView.setImageBitmap(croppedBitmap);
            cropImageView.setVisibility(View.VISIBLE);
        } catch (Exception e1) {
            e1.toString();
        }
    }

    /**
     * Returns the tightest sub-bitmap that holds every pixel with non-zero alpha, or null if all
     * pixels are transparent. The loop variable x walks rows and y walks columns. Example: opaque
     * pixels only in columns 10..19 of rows 5..7 give a 10x3 bitmap taken from (10,5). Every pixel
     * is read with getPixel, so the cost grows with width times height.
     */
    Bitmap trimTransparent(Bitmap bitmap) {
        int smallX = bitmap.getWidth();
        int largeX = -1;
        int smallY = bitmap.getHeight();
        int largeY = -1;
        for (int x = 0; x < bitmap.getHeight(); x++) {
            for (int y = 0; y < bitmap.getWidth(); y++) {
                // Shifting right by 24 and masking with 255 extracts the alpha channel from the
                // packed ARGB int.
                if (((bitmap.getPixel(y, x) >> 24) & 255) > 0) {
                    if (y < smallX) {
                        smallX = y;
                    }
                    if (y > largeX) {
                        largeX = y;
                    }
                    if (x < smallY) {
                        smallY = x;
                    }
                    if (x > largeY) {
                        largeY = x;
                    }
                }
            }
        }
        // The bounds start inverted (small at size, large at -1), so they stay crossed exactly
        // when no pixel was opaque.
        if (largeX < smallX || largeY < smallY) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, smallX, smallY, (largeX - smallX) + 1, (largeY - smallY) + 1);
    }

    /**
     * Runs on CropSaveTask's background thread. It repeats the preview's crop at the current
     * display size with blurRadius, then trims the result. With no traced points nothing is drawn,
     * the trim returns null, and backgroundBitmap becomes null.
     */
    public void saveCroppedImage() {
        Log.e("tksize", "" + SomeView.points.size());
        Paint paint;
        Path path;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            Bitmap mutableBitmap = null;
            try {
                mutableBitmap = AppConstants.foregroundBitmap;
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            Bitmap originalBitmap = scaleToFit(mutableBitmap, width, height);
            Bitmap croppedBitmap = Bitmap.createBitmap(width, height, originalBitmap.getConfig());
            Canvas cropCanvas = new Canvas(croppedBitmap);
            paint = new Paint();
            paint.setAntiAlias(true);

            if (blurRadius > 0) {
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            }
            path = new Path();
            if (!SomeView.points.isEmpty()) {
                path.moveTo(SomeView.points.get(0).x, SomeView.points.get(0).y);
            }
            for (int i = 0; i < SomeView.points.size(); i++) {
                path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
            }
            cropCanvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            cropCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, paint);

            // Any exception before this line leaves backgroundBitmap at its previous value.
            AppConstants.backgroundBitmap = trimTransparent(croppedBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Cancelling sends RESULT_CANCELED and leaves backgroundBitmap untouched.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_freehand_crop);
            activityInstance = FreehandCropActivity.this;
            DisplayMetrics metrics = new DisplayMetrics();
            try {
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
            } catch (Exception e1) {
                e1.toString();
            }
            // These statics must be set before showBlurredCrop can run, which happens only after a
            // seek bar touch.
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
            loadingIndicator.bringToFront();
            bt_done = (ImageView) findViewById(R.id.bt_done);
            bt_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CropSaveTask cropSaveTask=new CropSaveTask();
                    cropSaveTask.execute();
                }
            });
            bt_feather = (ImageView) findViewById(R.id.bt_feather);
            bt_feather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (blurSeekBar.getVisibility() == View.VISIBLE) {
                        blurSeekBar.setVisibility(View.GONE);
                    } else {
                        blurSeekBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            someView = (SomeView) findViewById(R.id.someView);
            someView.reset();
            someView.setBitmap(AppConstants.foregroundBitmap, null);
            cropImageView = (ImageView) findViewById(R.id.image_crop);
            blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
            // The progress is set before the listener is attached, so this call does not reach
            // onProgressChanged.
            blurSeekBar.setProgress(30);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The preview is redrawn only when the drag ends, because each redraw
                    // allocates and composites a screen-sized bitmap.
                    showBlurredCrop(blurRadius);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The radius updates on every step without a redraw. A progress of 0 reaches
                    // showBlurredCrop and gives a sharp edge.
                    blurRadius = progress;
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * The loader is shown on the UI thread, the crop is computed off it, and afterwards the
     * activity finishes with RESULT_OK. The caller reads the crop from
     * AppConstants.backgroundBitmap.
     */
    class CropSaveTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            saveCroppedImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                loadingIndicator.setVisibility(View.GONE);
                setResult(RESULT_OK, new Intent());
                FreehandCropActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }


}
