/*
 * Static app-wide state and resource tables: shared bitmaps and flags, drawable id arrays for
 * shapes, borders and stickers, fixed strings, and a list of card themes filled once when the
 * class initializes. The shape and border arrays are parallel, so one index picks a shape and its
 * matching border. Every field is public and static, so any code may read or replace it, and none
 * of it is synchronized.
 */
package silent.invitationcardmaker.com.util;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

import silent.invitationcardmaker.com.R;

public class AppConstants {
    /**
     * Held through static references, so these bitmaps stay reachable until the fields are set to
     * something else.
     */
    public static Bitmap backgroundBitmap;
    public static Bitmap foregroundBitmap;
    public static boolean isLoaded;
    public static boolean isReady;
    public static File cacheFile;

    /**
     * Forty ids alternating a plain shape and its feathered version, so shape n sits at indexes
     * 2n-2 and 2n-1; for example, index 5 is shape_feather_3.
     */
    public static final int[] shapeDrawables = {
            R.drawable.shape1,
            R.drawable.shape_feather_1,
            R.drawable.shape2,
            R.drawable.shape_feather_2,
            R.drawable.shape3,
            R.drawable.shape_feather_3,
            R.drawable.shape4,
            R.drawable.shape_feather_4,
            R.drawable.shape5,
            R.drawable.shape_feather_5,
            R.drawable.shape6,
            R.drawable.shape_feather_6,
            R.drawable.shape7,
            R.drawable.shape_feather_7,
            R.drawable.shape8,
            R.drawable.shape_feather_8,
            R.drawable.shape9,
            R.drawable.shape_feather_9,
            R.drawable.shape10,
            R.drawable.shape_feather_10,
            R.drawable.shape11,
            R.drawable.shape_feather_11,
            R.drawable.shape12,
            R.drawable.shape_feather_12,
            R.drawable.shape13,
            R.drawable.shape_feather_13,
            R.drawable.shape14,
            R.drawable.shape_feather_14,
            R.drawable.shape15,
            R.drawable.shape_feather_15,
            R.drawable.shape16,
            R.drawable.shape_feather_16,
            R.drawable.shape17,
            R.drawable.shape_feather_17,
            R.drawable.shape18,
            R.drawable.shape_feather_18,
            R.drawable.shape19,
            R.drawable.shape_feather_19,
            R.drawable.shape20,
            R.drawable.shape_feather_20};

    /**
     * Each border appears twice so that it lines up with shapeDrawables: indexes 2n-2 and 2n-1
     * both give border_shape n, so index 5 gives border_shape3 to match shape_feather_3. Both
     * arrays must keep the same length and order.
     */
    public static final int[] borderDrawables = {
            R.drawable.border_shape1,
            R.drawable.border_shape1,
            R.drawable.border_shape2,
            R.drawable.border_shape2,
            R.drawable.border_shape3,
            R.drawable.border_shape3,
            R.drawable.border_shape4,
            R.drawable.border_shape4,
            R.drawable.border_shape5,
            R.drawable.border_shape5,
            R.drawable.border_shape6,
            R.drawable.border_shape6,
            R.drawable.border_shape7,
            R.drawable.border_shape7,
            R.drawable.border_shape8,
            R.drawable.border_shape8,
            R.drawable.border_shape9,
            R.drawable.border_shape9,
            R.drawable.border_shape10,
            R.drawable.border_shape10,
            R.drawable.border_shape11,
            R.drawable.border_shape11,
            R.drawable.border_shape12,
            R.drawable.border_shape12,
            R.drawable.border_shape13,
            R.drawable.border_shape13,
            R.drawable.border_shape14,
            R.drawable.border_shape14,
            R.drawable.border_shape15,
            R.drawable.border_shape15,
            R.drawable.border_shape16,
            R.drawable.border_shape16,
            R.drawable.border_shape17,
            R.drawable.border_shape17,
            R.drawable.border_shape18,
            R.drawable.border_shape18,
            R.drawable.border_shape19,
            R.drawable.border_shape19,
            R.drawable.border_shape20,
            R.drawable.border_shape20};

    /**
     * Thirty-two sticker ids; unlike the two tables above, this array is not final, so the
     * reference itself can be reassigned.
     */
    public static int[] stickerDrawables = {
            R.drawable.sticker_1,
            R.drawable.sticker_2,
            R.drawable.sticker_3,
            R.drawable.sticker_4,
            R.drawable.sticker_5,
            R.drawable.sticker_6,
            R.drawable.sticker_7,
            R.drawable.sticker_8,
            R.drawable.sticker_9,
            R.drawable.sticker_10,
            R.drawable.sticker_11,
            R.drawable.sticker_12,
            R.drawable.sticker_13,
            R.drawable.sticker_14,
            R.drawable.sticker_15,
            R.drawable.sticker_16,
            R.drawable.sticker_17,
            R.drawable.sticker_18,
            R.drawable.sticker_19,
            R.drawable.sticker_20,
            R.drawable.sticker_21,
            R.drawable.sticker_22,
            R.drawable.sticker_23,
            R.drawable.sticker_24,
            R.drawable.sticker_25,
            R.drawable.sticker_26,
            R.drawable.sticker_27,
            R.drawable.sticker_28,
            R.drawable.sticker_29,
            R.drawable.sticker_30,
            R.drawable.sticker_31,
            R.drawable.sticker_32
    };

    /**
     * Fixed strings held in non-final static fields; the last four are named as keys.
     */
    public static String appName = "InvitationCardMaker";
    public static String strIdKey = "str_id";
    public static String prefDateKey = "preference_date";
    public static String selectedThemeKey = "selected_theme";
    public static String selectedCardKey = "selected_card";

    /**
     * The static block below fills this once at class initialization with ten themes, General at
     * index 0; as a public mutable list it can still be changed elsewhere.
     */
    public static ArrayList<CardTheme> cardThemes = new ArrayList<>();

    static {
        // Only General passes true as the third argument, but CardTheme's constructor does not
        // store it, so the themes differ only in image and title.
        cardThemes.add(new CardTheme(R.drawable.general, "General", true));
        cardThemes.add(new CardTheme(R.drawable.anniversary, "Anniversary", false));
        cardThemes.add(new CardTheme(R.drawable.babyshower, "BabyShower", false));
        cardThemes.add(new CardTheme(R.drawable.birthday, "Birthday", false));
        cardThemes.add(new CardTheme(R.drawable.christmas, "Christmas", false));
        cardThemes.add(new CardTheme(R.drawable.party, "Party", false));
        cardThemes.add(new CardTheme(R.drawable.new_year, "NewYear", false));
        cardThemes.add(new CardTheme(R.drawable.reunion, "Reunion", false));
        cardThemes.add(new CardTheme(R.drawable.wedding, "Wedding", false));
        cardThemes.add(new CardTheme(R.drawable.engagement, "Engagement", false));
    }

}
