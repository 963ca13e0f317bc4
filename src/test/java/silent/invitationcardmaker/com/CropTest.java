/*
 * Robolectric tests with native graphics that take a photo onto the card. Each test picks a photo
 * from a gallery provider or answers a camera intent, reaches the crop choice, and then either
 * backs out or cuts the photo out freehand or by shape. The cut-out returns through the crop
 * choice to the editor. State passes through static fields: Gallery.path must be set and the
 * provider registered before the gallery pick is answered, and the editor and crops exchange the
 * photo and the cut-out through AppConstants.foregroundBitmap and backgroundBitmap. A four-colour
 * photo lets pixel checks show which part of the photo was kept.
 */
package silent.invitationcardmaker.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import silent.invitationcardmaker.com.util.AppConstants;

/** A photo onto the card: camera or gallery, then the freehand or the shape crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /** The device's gallery: answers the editor's query for the picked image's file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it carries over between tests; pickFromGallery sets it before the editor
         * queries the provider, and every query row returns it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created, so Robolectric can register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, and MatrixCursor.addRow accepts that only when the query
            // asks for exactly one column; that column then reads as path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a PNG, matching the file that writePhoto saves.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing and report no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** An 800x600 photo in four quadrants: red, green over blue, yellow. */
    private static void writePhoto(File file) throws IOException {
        // ARGB_8888, so every quadrant colour is stored exactly, alpha included.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row: i=0 fills (0,0)-(400,300) red, i=1
            // (400,0)-(800,300) green, i=2 (0,300)-(400,600) blue and i=3 (400,300)-(800,600)
            // yellow.
            canvas.drawRect(i % 2 * 400, i / 2 * 300, i % 2 * 400 + 400, i / 2 * 300 + 300, paint);
        }
        // Creates the folder when a capture path lies in a fresh directory; the result is ignored
        // because the folder may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixel assertions see the exact colours; the quality argument
            // has no effect for PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns the dialog that the add-image click opens, which holds the gallery and camera
     * buttons.
     */
    private static Dialog openImageSource(EditActivity editor) {
        AppFlow.click(editor, R.id.bt_addimage);
        return ShadowDialog.getLatestDialog();
    }

    /** From the editor through the gallery to the crop choice. */
    private static CropActivity pickFromGallery(EditActivity editor) throws IOException {
        // The photo sits in the editor's cache dir; its path goes into Gallery.path, and the
        // provider hands it back to the editor.
        File photo = new File(editor.getCacheDir(), "picked.png");
        writePhoto(photo);
        Gallery.path = photo.getPath();
        // Registers the provider under the authority gallery.test, the same authority as the URI
        // answered below; this must happen before the answer, or the editor's query has nothing to
        // reach.
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        openImageSource(editor).findViewById(R.id.galleryBtn).performClick();
        AppFlow.answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        // The activity that the editor started for a result after reading the picked photo;
        // callers expect the crop choice.
        return AppFlow.nextForResult(editor);
    }

    /** Opens the crop behind button on the crop choice. */
    private static <T extends Activity> T openCrop(CropActivity choice, int button) {
        // T is inferred from the caller's variable, so a crop of another type fails with a
        // ClassCastException at the call site.
        AppFlow.click(choice, button);
        return AppFlow.nextForResult(choice);
    }

    /**
     * to holds x,y pairs, and there must be at least one pair: an empty or odd-length array runs
     * past its end.
     */
    private static void drag(View view, float fromX, float fromY, float... to) {
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 0; i < to.length; i += 2) {
            AppFlow.touch(view, MotionEvent.ACTION_MOVE, to[i], to[i + 1]);
        }
        // The finger lifts at the last pair, so the gesture ends where the last move did.
        AppFlow.touch(view, MotionEvent.ACTION_UP, to[to.length - 2], to[to.length - 1]);
    }

    /** The cut-out goes back through the crop choice onto the card. */
    private static void returnCutOut(EditActivity editor, CropActivity choice, Activity crop) throws InterruptedException {
        // The crop must finish before its result can be handed on.
        AppFlow.awaitFinish(crop);
        // The crop's result goes to the choice, which must then finish so its own result can go to
        // the editor.
        AppFlow.returnResult(choice, crop);
        assertTrue(choice.isFinishing());
        ViewGroup card = editor.findViewById(R.id.lay_card);
        // Counted before the result is handed over, so the check shows exactly one new child on
        // the card.
        int children = card.getChildCount();
        AppFlow.returnResult(editor, choice);
        assertEquals(children + 1, card.getChildCount());
    }

    @Test
    public void aGalleryPickAndACameraCaptureEachReachTheCropChoice() throws IOException {
        EditActivity editor = AppFlow.openEditor(0);
        // When the capture's folder can't be made (here a link to itself stands in its place),
        // the camera is not started.
        Path folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraImages").toPath();
        Files.createSymbolicLink(folder, folder.getFileName());
        openImageSource(editor).findViewById(R.id.cameraBtn).performClick();
        // The camera button gives this toast when the folder can't be made.
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
        // The link is removed so that the later capture in this test can create the folder.
        Files.delete(folder);
        // A cancelled capture only says so.
        openImageSource(editor).findViewById(R.id.cameraBtn).performClick();
        // A cancelled capture comes back with no data.
        AppFlow.answer(editor, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
        // The latest activity started for a result is still the camera's, so no crop choice was
        // opened.
        assertNotEquals(new ComponentName(editor, CropActivity.class), shadowOf(editor).peekNextStartedActivityForResult().intent.getComponent());

        pickFromGallery(editor);
        // A gallery pick arrives at the photo's full 800 px width.
        assertEquals(800, AppConstants.foregroundBitmap.getWidth());

        openImageSource(editor).findViewById(R.id.cameraBtn).performClick();
        // Peeks at the capture intent without consuming it, to read the file that the camera is
        // asked to write.
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // The photo is written to the file named in the intent's output extra, as the camera would
        // write it, before the result is answered.
        writePhoto(new File(((Uri) capture.getParcelableExtra("output")).getPath()));
        AppFlow.answer(editor, Activity.RESULT_OK, null);
        assertTrue(AppFlow.nextForResult(editor) instanceof CropActivity);
        // The camera photo arrives 100 px wide, unlike the 800 px gallery pick.
        assertEquals(100, AppConstants.foregroundBitmap.getWidth());
    }

    @Test
    public void aFreehandTraceIsPreviewedFeatheredAndCutOutOntoTheCard() throws Exception {
        EditActivity editor = AppFlow.openEditor(0);
        CropActivity choice = pickFromGallery(editor);
        FreehandCropActivity freehand = openCrop(choice, R.id.btn_freehand);

        // The photo shows as 320x240; a 100 px square round its middle.
        drag(freehand.findViewById(R.id.someView), 110, 70, 210, 70, 210, 170, 110, 170);
        ImageView preview = freehand.findViewById(R.id.image_crop);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap soft = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // At the 0.4 display scale (320/800), (150,110) maps to photo (375,275), inside the red
        // quadrant; only the RGB bits are compared, leaving alpha aside.
        assertEquals(0xFF0000, soft.getPixel(150, 110) & 0xFFFFFF);
        // 12 px left of the traced edge at x 110, the default feather still leaves some alpha.
        assertTrue(Color.alpha(soft.getPixel(98, 120)) > 0);

        SeekBar feather = freehand.findViewById(R.id.seek_blur);
        feather.setProgress(2);
        // setProgress alone doesn't call the stop handler, so it is called here to rebuild the
        // preview with the new feather.
        shadowOf(feather).getOnSeekBarChangeListener().onStopTrackingTouch(feather);
        Bitmap sharp = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // With the 2 px feather, the same pixel 12 px outside the trace is fully transparent.
        assertEquals(0, Color.alpha(sharp.getPixel(98, 120)));

        AppFlow.click(freehand, R.id.bt_done);
        returnCutOut(editor, choice, freehand);
        // The traced 100 px and the 2 px feather's soft edge, no wedge from the corner.
        assertEquals(108, AppConstants.backgroundBitmap.getWidth(), 8);
        assertEquals(108, AppConstants.backgroundBitmap.getHeight(), 8);
    }

    @Test
    public void aChosenShapeMovedOverThePhotoCutsItOutOntoTheCard() throws Exception {
        EditActivity editor = AppFlow.openEditor(0);
        CropActivity choice = pickFromGallery(editor);
        ShapeCropActivity shapes = openCrop(choice, R.id.btn_shape);

        AppFlow.click(shapes, R.id.bt_shape);
        // The shape list is a grid inside the dialog that the shape button opens.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.icon_recycler_view);
        assertEquals(40, grid.getAdapter().getItemCount());
        // The third item is the square shape that the drag below relies on.
        View square = grid.getChildAt(2);
        // The tap lands 5 px inside the item's top-left corner, so it hits that item and not a
        // neighbour.
        AppFlow.tap(grid, square.getX() + 5, square.getY() + 5);
        // Picking a shape dismisses the static picker dialog.
        assertFalse(ShapeCropActivity.shapePickerDialog.isShowing());

        // The photo shows as 280x210, the square shape2 fitted into it as 179 px from x 51: moved
        // 30 px to the right it starts at x 81, past the red quadrant's end at 140.
        drag(shapes.findViewById(R.id.cp_face_template), 100, 100, 130, 100);
        AppFlow.click(shapes, R.id.bt_done);
        returnCutOut(editor, choice, shapes);
        Bitmap cut = AppConstants.backgroundBitmap;
        // Each side allows 2 px around the fitted 179 px square.
        assertEquals(179, cut.getWidth(), 2);
        assertEquals(179, cut.getHeight(), 2);
        // Cut pixel 50 sits at screen x 131, before red ends at 140; pixel 70 sits at 151, in
        // green.
        assertEquals(Color.RED, cut.getPixel(50, 10));
        assertEquals(Color.GREEN, cut.getPixel(70, 10));
    }

    @Test
    public void aTallPhotoFitsTheScreenInEitherCropAndBackLeavesTheCardUnchanged() throws Exception {
        EditActivity editor = AppFlow.openEditor(0);
        ViewGroup card = editor.findViewById(R.id.lay_card);
        // Counted before the pick, so the final check shows that backing out added nothing.
        int children = card.getChildCount();
        CropActivity choice = pickFromGallery(editor);
        // A 1:2 photo on the 320x470 screen shows as 235x470.
        AppConstants.foregroundBitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        AppConstants.foregroundBitmap.eraseColor(Color.RED);
        Activity freehand = openCrop(choice, R.id.btn_freehand);
        // The view is drawn into a bitmap the size of the screen, so its pixels can be checked
        // directly.
        Bitmap shown = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        freehand.findViewById(R.id.someView).draw(new Canvas(shown));
        // (234,469) is the last pixel of the 235x470 fit, so it is red.
        assertEquals(Color.RED, shown.getPixel(234, 469));
        // x 236 lies past the fit and stays fully transparent, so the photo starts at the left
        // edge instead of being centred.
        assertEquals(0, shown.getPixel(236, 0));
        freehand.onBackPressed();
        // Back from the freehand crop still passes its result to the choice, which stays open for
        // the shape crop.
        AppFlow.returnResult(choice, freehand);
        Activity shapes = openCrop(choice, R.id.btn_shape);
        // The shape crop's image view holds the photo already scaled to the fit.
        Bitmap photo = ((BitmapDrawable) ((ImageView) shapes.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        assertEquals(235, photo.getWidth());
        assertEquals(470, photo.getHeight());
        shapes.onBackPressed();
        AppFlow.returnResult(choice, shapes);
        assertFalse(choice.isFinishing());

        choice.onBackPressed();
        AppFlow.returnResult(editor, choice);
        // Backing out of both crops and then the choice leaves the card's child count as it was.
        assertEquals(children, card.getChildCount());
    }
}
