package silent.invitationcardmaker.com;

import android.app.Application;

/**
 * Process-wide static state, lost when the process ends. SelectEventActivity sets pickedMessage
 * to null before opening CardStyleActivity.
 */
public class CardApp extends Application {
	public static String pickedMessage;
	public static int currentIndex;
	public static String[] messageTemplates;
}
