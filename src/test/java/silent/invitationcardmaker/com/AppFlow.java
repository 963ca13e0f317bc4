package silent.invitationcardmaker.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Walks the app as a user does: starts it from the manifest's launcher entry and opens each
 * screen that the one before it starts.
 */
final class AppFlow {

    private AppFlow() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Opens the screen that from started last. */
    static <T extends Activity> T next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the screen that from started last for a result. */
    static <T extends Activity> T nextForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        return start(started.intent);
    }

    /** Answers the request that parent made last, as the screen or app it started would. */
    static void answer(Activity parent, int resultCode, Intent data) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, resultCode, data);
        idle();
    }

    /** Hands the finished child's result back to parent, which started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        answer(parent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for the background work that ends with activity finishing. */
    static void awaitFinish(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        idle();
        return handled;
    }

    /** A tap, as the lists' RecyclerItemClickListener reads it. */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the launcher to the title and message, with the theme at themePosition and its 1st card. */
    static SelectContentActivity openContent(int themePosition) {
        SelectEventActivity events = launch();
        tapItem((AdapterView<?>) events.findViewById(R.id.theme_cate), themePosition);
        CardStyleActivity cards = next(events);
        tapItem((AdapterView<?>) cards.findViewById(R.id.card_grid), 0);
        return next(cards);
    }

    /** On from openContent to the editor, through the details. */
    static EditActivity openEditor(int themePosition) {
        SelectContentActivity content = openContent(themePosition);
        click(content, R.id.button);
        DetailsActivity details = next(content);
        type(details, R.id.etRecipient, "Ann");
        type(details, R.id.etName, "Bob");
        type(details, R.id.etVenue, "Town Hall");
        type(details, R.id.etDate, "1 May");
        type(details, R.id.etTime, "6 pm");
        click(details, R.id.btnNext);
        return next(details);
    }
}
