package silent.invitationcardmaker.com;

import android.app.Application;

/**
 * Process-wide static state, lost when the process ends. SelectEventActivity sets cachedImagePath
 * to null before opening CardStyleActivity.
 */
public class CardApp extends Application {
	public static String cachedImagePath;
	public static int currentIndex;
	public static String[] themeNames;
}
