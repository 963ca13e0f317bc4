/*
 * Robolectric tests of the start screen: a grid of ten themes, a native ad card shown or hidden by
 * the static AdLoader.testAd, and theme taps that open the card list and record the day's picks in
 * the "MyPref" SharedPreferences. The date key and the comma-joined ids key carry state between
 * launches on the same day. An earlier date clears the ids at start. testAd is reset after each
 * test so an ad doesn't reach the next one.
 */
package silent.invitationcardmaker.com;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import silent.invitationcardmaker.com.util.AppConstants;

/** The start screen: themes, the ad card, the day's picks. */
@RunWith(RobolectricTestRunner.class)
public class SelectEventActivityTest {

    @After
    public void noAd() {
        // Static, so without this reset a test's ad would stay for the tests that follow.
        AdLoader.testAd = null;
    }

    private SharedPreferences myPref() {
        // The same preferences file the screen writes, read back to check what it recorded.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheTenThemesAndHidesTheAdCardOnAFailedLoad() {
        // testAd is null here, so the card stays hidden.
        SelectEventActivity activity = AppFlow.launch();
        AdapterView<?> grid = activity.findViewById(R.id.theme_cate);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
    }

    @Test
    public void aLoadedAdIsShownWithItsTexts() {
        // Only the three texts are given; the ad view's icon is expected to be hidden.
        AdLoader.testAd = new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return "Headline";
            }

            @Override
            public String getBody() {
                return "Body";
            }

            @Override
            public String getCallToAction() {
                return "Install";
            }
        };
        SelectEventActivity activity = AppFlow.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_native_ad).getVisibility());
        // The ad's view is the container's first child.
        View ad = ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildAt(0);
        assertEquals("Headline", text(ad, R.id.ad_headline));
        assertEquals("Body", text(ad, R.id.ad_body));
        assertEquals("Install", text(ad, R.id.ad_call_to_action));
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
    }

    @Test
    public void aThemeTapOpensItsCardsAndTheDaysLaterPicksAreEachRecordedOnce() {
        SelectEventActivity activity = AppFlow.launch();
        // Grid index 3 is the Birthday theme.
        AppFlow.tapItem((AdapterView<?>) activity.findViewById(R.id.theme_cate), 3);
        CardStyleActivity cards = AppFlow.next(activity);
        assertEquals("Birthday", cards.getIntent().getStringExtra("themeName"));
        // Formatted in the same yyyy-MM-dd form as the stored date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, myPref().getString(AppConstants.prefDateKey, null));
        // The first pick sets the day's date but leaves the id list empty.
        assertEquals("", myPref().getString(AppConstants.strIdKey, null));
        // Back on the same screen, the day's later picks are recorded.
        AppFlow.tapItem((AdapterView<?>) activity.findViewById(R.id.theme_cate), 5);
        assertEquals("5", myPref().getString(AppConstants.strIdKey, null));

        // A fresh launch on the same day keeps the stored "5".
        SelectEventActivity again = AppFlow.launch();
        AppFlow.tapItem((AdapterView<?>) again.findViewById(R.id.theme_cate), 3);
        AppFlow.tapItem((AdapterView<?>) again.findViewById(R.id.theme_cate), 5);
        AppFlow.tapItem((AdapterView<?>) again.findViewById(R.id.theme_cate), 3);
        AppFlow.tapItem((AdapterView<?>) again.findViewById(R.id.theme_cate), 0);
        // Each id is kept once, in order of its first pick: the repeated 5 and 3 add nothing, and
        // the tap on 0 leaves the list at 5,3.
        assertEquals("5,3", myPref().getString(AppConstants.strIdKey, null));
    }

    @Test
    public void picksOfAnEarlierDayAreClearedAtStart() {
        // A stored date from an earlier day, with picks under it.
        myPref().edit().putString(AppConstants.prefDateKey, "2000-01-01").putString(AppConstants.strIdKey, "2,4").apply();
        AppFlow.launch();
        // Launch resets the ids to empty, not null.
        assertEquals("", myPref().getString(AppConstants.strIdKey, null));
    }
}
