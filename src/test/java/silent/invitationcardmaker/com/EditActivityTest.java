/*
 * Robolectric tests of the card editor, driven through AppFlow clicks, touches and taps and
 * checked on views and Robolectric shadows. A touched text block becomes the selection: text size,
 * colour and font changes then apply to it alone, and with no selection size and font changes
 * apply to every text. Stickers are added from a panel; a touch either moves or resizes the
 * sticker in edit or passes through to the views beneath. The change-card list replaces the
 * background, and save writes a JPEG when the storage permission is granted, then opens the share
 * screen.
 */
package silent.invitationcardmaker.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import silent.invitationcardmaker.com.SplashExit.activities.ShareActivity;
import sticker.StickerView;

/** The card editor: texts, stickers, change of card, save and share. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * findViewById infers the TextView type from the return type.
     */
    private static TextView textView(EditActivity editor, int id) {
        return editor.findViewById(id);
    }

    @Test
    public void aTouchedTextBlockIsSelectedDraggedAndResizedAloneUntilACardTapClearsIt() {
        EditActivity editor = AppFlow.openEditor(0);
        View titleBlock = editor.findViewById(R.id.lay_title);
        TextView title = textView(editor, R.id.txtTitle);
        TextView content = textView(editor, R.id.txtContent);
        // The starting sizes and position are kept so each later check can compare against them.
        float titleSize = title.getTextSize(), contentSize = content.getTextSize(), x = titleBlock.getX();

        // The drag moves 20 px across and 40 down, so the block's x should grow by 20.
        AppFlow.touch(titleBlock, MotionEvent.ACTION_DOWN, 5, 5);
        AppFlow.touch(titleBlock, MotionEvent.ACTION_MOVE, 25, 45);
        AppFlow.touch(titleBlock, MotionEvent.ACTION_UP, 25, 45);
        // A selected block shows a background.
        assertNotNull(titleBlock.getBackground());
        assertEquals(x + 20, titleBlock.getX(), 0.5f);
        AppFlow.click(editor, R.id.bt_plus);
        // With the title selected, plus raises only its size, by 1 px.
        assertEquals(titleSize + 1, title.getTextSize(), 0.01f);
        assertEquals(contentSize, content.getTextSize(), 0.01f);

        // A tap on the card clears the selection, and the background with it.
        AppFlow.click(editor, R.id.lay_card);
        assertNull(titleBlock.getBackground());
        AppFlow.click(editor, R.id.bt_minus);
        // With nothing selected, minus acts on every text: the title falls from +1 back to its
        // start size, and the content drops 1 below its own.
        assertEquals(titleSize, title.getTextSize(), 0.01f);
        assertEquals(contentSize - 1, content.getTextSize(), 0.01f);
    }

    @Test
    public void aPickedColourAndFontReachTheSelectedBlockOrEveryText() {
        EditActivity editor = AppFlow.openEditor(0);
        TextView title = textView(editor, R.id.txtTitle);
        TextView venue = textView(editor, R.id.txtVenue);
        // A single down touch is enough to select the title block.
        AppFlow.touch(editor.findViewById(R.id.lay_title), MotionEvent.ACTION_DOWN, 5, 5);

        AppFlow.click(editor, R.id.bt_color);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) picker.findViewById(android.R.id.content);
        // The swatches are the first child of the dialog's content view.
        swatches = (ViewGroup) swatches.getChildAt(0);
        // The fourth swatch applies red, as the assertions below show.
        swatches.getChildAt(3).performClick();
        // Lets posted work run, including the dialog's dismissal.
        AppFlow.idle();
        assertFalse(picker.isShowing());
        assertEquals(Color.RED, title.getCurrentTextColor());
        // Only the selected title took the colour.
        assertNotEquals(Color.RED, venue.getCurrentTextColor());

        // The selection is cleared first, so the font goes to every text.
        AppFlow.click(editor, R.id.lay_card);
        Typeface venueFont = venue.getTypeface();
        AppFlow.click(editor, R.id.bt_fontstyle);
        Dialog fonts = ShadowDialog.getLatestDialog();
        RecyclerView list = fonts.findViewById(R.id.font_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        // The tap lands 5 px inside the second font row.
        AppFlow.tap(list, row.getX() + 5, row.getY() + 5);
        assertFalse(fonts.isShowing());
        assertNotEquals(venueFont, venue.getTypeface());
        // Venue and title share the new font, so the font reached every text and not just one
        // block.
        assertEquals(venue.getTypeface(), title.getTypeface());
    }

    @Test
    public void stickersLandInEditAndAreMovedResizedAndDeleted() {
        EditActivity editor = AppFlow.openEditor(0);
        ViewGroup card = editor.findViewById(R.id.lay_card);
        int blocks = card.getChildCount();
        AppFlow.click(editor, R.id.bt_sticker);
        RecyclerView panel = editor.findViewById(R.id.recycler_view_2);
        // The panel lists 32 stickers.
        assertEquals(32, panel.getAdapter().getItemCount());
        AppFlow.tap(panel, 10, 10);
        // A tapped sticker is appended as the card's last child, so it sits at index blocks.
        assertEquals(blocks + 1, card.getChildCount());
        StickerView first = (StickerView) card.getChildAt(blocks);
        float cx = card.getWidth() / 2f, cy = card.getHeight() / 2f;

        // A 96 px sticker in the middle: dragged 60 px to the left.
        AppFlow.touch(first, MotionEvent.ACTION_DOWN, cx, cy);
        AppFlow.touch(first, MotionEvent.ACTION_MOVE, cx - 60, cy);
        AppFlow.touch(first, MotionEvent.ACTION_UP, cx - 60, cy);
        // After the move, the 96 px sticker spans cx-108 to cx-12, so a touch at cx+30 misses it
        // and the view returns false.
        assertFalse(AppFlow.touch(first, MotionEvent.ACTION_DOWN, cx + 30, cy));

        // The second sticker lands at the centre and takes the edit mode from the first.
        AppFlow.tap(panel, 10, 10);
        StickerView second = (StickerView) card.getChildAt(blocks + 1);
        // The first is out of edit: its delete corner selects it instead of deleting it.
        AppFlow.tap(first, cx - 108, cy - 48);
        // The first tap only selected the first sticker; the card still holds both.
        assertEquals(blocks + 2, card.getChildCount());
        AppFlow.tap(first, cx - 108, cy - 48);
        // Once selected, the same corner deletes it.
        assertEquals(blocks + 1, card.getChildCount());

        AppFlow.tap(second, cx, cy);
        // cx+60 lies outside the second sticker's 96 px square, whose corner is at cx+48.
        assertFalse(AppFlow.touch(second, MotionEvent.ACTION_DOWN, cx + 60, cy + 60));
        // Dragging the bottom-right corner 20 px outward grows the sticker, so that cx+60,cy+60
        // now hits it.
        AppFlow.touch(second, MotionEvent.ACTION_DOWN, cx + 48, cy + 48);
        AppFlow.touch(second, MotionEvent.ACTION_MOVE, cx + 68, cy + 68);
        AppFlow.touch(second, MotionEvent.ACTION_UP, cx + 68, cy + 68);
        assertTrue(AppFlow.touch(second, MotionEvent.ACTION_DOWN, cx + 60, cy + 60));
        // The up event closes the open touch before the card is touched.
        AppFlow.touch(second, MotionEvent.ACTION_UP, cx + 60, cy + 60);

        // Beside the sticker a touch still reaches the text block beneath.
        View titleBlock = editor.findViewById(R.id.lay_title);
        AppFlow.touch(card, MotionEvent.ACTION_DOWN, titleBlock.getX() + 5, titleBlock.getY() + 5);
        assertNotNull(titleBlock.getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChangeCardListReplacesTheBackground() {
        EditActivity editor = AppFlow.openEditor(5);
        View card = editor.findViewById(R.id.lay_card);
        // Theme index 5 opens on a background whose top-left pixel has this colour.
        assertEquals(0xFFFFF8E1, ((BitmapDrawable) card.getBackground()).getBitmap().getPixel(0, 0));
        AppFlow.click(editor, R.id.bt_changecard);
        CardStyleActivity cards = AppFlow.nextForResult(editor);
        // The card list receives the editor's theme name.
        assertEquals("Party", cards.getIntent().getStringExtra("themeName"));
        AppFlow.tapItem((AdapterView<?>) cards.findViewById(R.id.card_grid), 1);
        // Picking a card finishes the list, so its result can go back to the editor.
        assertTrue(cards.isFinishing());
        AppFlow.returnResult(editor, cards);
        assertEquals(0xFFE3F2FD, ((BitmapDrawable) card.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesTheCardAsJpegAndShareSendsIt() throws IOException {
        // Without this grant, save opens no dialog, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditActivity editor = AppFlow.openEditor(0);
        // With a file where the app's folder should be, the save says so and opens no share.
        assertTrue(editor.appDir.delete() && editor.appDir.createNewFile());
        AppFlow.click(editor, R.id.btn_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        assertEquals("Error saving image file", ShadowToast.getTextOfLatestToast());
        // After the failure no activity was started, so no share screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The blocking file is removed so the next save can make the folder.
        assertTrue(editor.appDir.delete());

        AppFlow.click(editor, R.id.btn_save);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btyess).performClick();
        // Lets the posted save and the start of the share screen run.
        AppFlow.idle();

        File saved = new File(EditActivity.lastSavedPath);
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        ShareActivity share = AppFlow.next(editor);
        // The share screen receives the saved file's path.
        assertEquals(saved.getPath(), share.getIntent().getStringExtra("savePath"));
        assertNotNull(((ImageView) share.findViewById(R.id.img_saved)).getDrawable());
        AppFlow.click(share, R.id.btn_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image goes out as a content URI.
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void withTheStoragePermissionDeniedSaveOpensNoDialog() {
        EditActivity editor = AppFlow.openEditor(0);
        AppFlow.click(editor, R.id.btn_save);
        // With the permission not granted, the save click shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
