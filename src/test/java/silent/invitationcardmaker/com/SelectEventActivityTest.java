package silent.invitationcardmaker.com;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectEventActivityTest {

    @Test
    public void launcherShowsTheTenThemesAndHidesTheAdCardOnAFailedLoad() {
        SelectEventActivity activity = AppFlow.launch();
        GridView grid = activity.findViewById(R.id.theme_cate);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
    }
}
