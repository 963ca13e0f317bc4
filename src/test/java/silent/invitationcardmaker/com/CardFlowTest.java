/*
 * Drives the real screens under Robolectric through AppFlow, starting each test from the launcher
 * entry, so no test reuses another's activities. Checks compare what each step writes to shared
 * preferences and shows in views. Expected texts come from the app's string arrays, so editing
 * those arrays does not break the tests. The tests rely on the app's own assets and resources: a
 * Wedding theme with two cards, and a card bitmap of 360 by 600.
 */
package silent.invitationcardmaker.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import silent.invitationcardmaker.com.util.AppConstants;

/** The card flow: theme, card, title and message, details, editor. */
@RunWith(RobolectricTestRunner.class)
public class CardFlowTest {

    /**
     * List position of the Wedding theme in SelectEventActivity's theme list; the first test
     * confirms that it passes "Wedding" as themeName.
     */
    private static final int WEDDING = 8;

    /**
     * Reads the same preferences file the app writes, since Robolectric runs both in one
     * application.
     */
    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aThemeTapOpensItsCardsAndACardTapStoresItAndOpensTheContent() {
        SelectEventActivity events = AppFlow.launch();
        AppFlow.tapItem((AdapterView<?>) events.findViewById(R.id.theme_cate), WEDDING);
        CardStyleActivity cards = AppFlow.next(events);
        assertEquals("Wedding", cards.getIntent().getStringExtra("themeName"));
        AdapterView<?> grid = cards.findViewById(R.id.card_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is stored as the theme folder joined with the second card's file name,
        // "cards/Wedding/card2.png".
        AppFlow.tapItem(grid, 1);
        assertEquals("Wedding", prefs(AppConstants.appName).getString(AppConstants.selectedThemeKey, null));
        assertEquals("cards/Wedding/card2.png", prefs(AppConstants.appName).getString(AppConstants.selectedCardKey, null));
        assertTrue(AppFlow.next(cards) instanceof SelectContentActivity);
    }

    @Test
    public void weddingTemplatesCycleWithWrapAroundAndPrevUndoes() {
        SelectContentActivity content = AppFlow.openContent(WEDDING);
        String[] titles = array(R.array.TitleMarriage);
        String[] messages = array(R.array.ContentMarriage);
        assertEquals(titles[0], text(content, R.id.etTitle));
        assertEquals(messages[0], text(content, R.id.etContent));

        // Pressing next titles.length times from index 0 lands on 0 again, so the cycle wraps;
        // with 5 titles the index runs 1, 2, 3, 4, 0, and prev from 0 then goes to 4.
        for (int i = 0; i < titles.length; i++) {
            AppFlow.click(content, R.id.titleNext);
        }
        assertEquals(titles[0], text(content, R.id.etTitle));
        AppFlow.click(content, R.id.titlePrev);
        assertEquals(titles[titles.length - 1], text(content, R.id.etTitle));

        // Messages are checked only one step forward and back, without a wrap.
        AppFlow.click(content, R.id.next);
        assertEquals(messages[1], text(content, R.id.etContent));
        AppFlow.click(content, R.id.prev);
        assertEquals(messages[0], text(content, R.id.etContent));
    }

    @Test
    public void theMessageListReturnsTheTappedMessage() {
        // Position 3 is the theme whose messages come from ContentBirthday.
        SelectContentActivity content = AppFlow.openContent(3);
        AppFlow.click(content, R.id.msg);
        MessageContentActivity list = AppFlow.nextForResult(content);
        AdapterView<?> messages = list.findViewById(R.id.content_list);
        assertEquals(array(R.array.ContentBirthday).length, messages.getAdapter().getCount());

        AppFlow.tapItem(messages, 2);
        // The message list finishes itself on the tap; returnResult then passes its result code
        // and intent to content, as the framework would.
        assertTrue(list.isFinishing());
        AppFlow.returnResult(content, list);
        assertEquals(array(R.array.ContentBirthday)[2], text(content, R.id.etContent));
    }

    @Test
    public void detailsAreStoredAndTheEditorShowsEveryTextOnTheChosenCard() {
        EditActivity editor = AppFlow.openEditor(WEDDING);
        SharedPreferences key = prefs("Key");
        // "title" is stored by an earlier screen, since DetailsActivity writes only the five
        // detail keys.
        assertEquals(array(R.array.TitleMarriage)[0], key.getString("title", null));
        assertEquals("Town Hall", key.getString("venue", null));

        assertEquals(array(R.array.TitleMarriage)[0], text(editor, R.id.txtTitle));
        assertEquals(array(R.array.ContentMarriage)[0], text(editor, R.id.txtContent));
        // The editor appends a comma to the recipient, so "Ann" shows as "Ann,".
        assertEquals("Ann,", text(editor, R.id.txtRecipient));
        assertEquals("Bob", text(editor, R.id.txtName));
        assertEquals("Town Hall", text(editor, R.id.txtVenue));
        assertEquals("1 May", text(editor, R.id.txtDate));
        assertEquals("6 pm", text(editor, R.id.txtTime));
        // The chosen card is checked only by its bitmap's size, 360 by 600 pixels.
        BitmapDrawable card = (BitmapDrawable) editor.findViewById(R.id.lay_card).getBackground();
        assertEquals(360, card.getBitmap().getWidth());
        assertEquals(600, card.getBitmap().getHeight());
    }
}
