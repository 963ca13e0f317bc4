/*
 * Holds one theme's drawable resource id and title, both exposed through getters; the addPro
 * argument is accepted but never kept.
 */
package silent.invitationcardmaker.com.util;

public class CardTheme {

    private int resId;
    private String title;

    public CardTheme(int resId, String title, boolean addPro) {
        this.resId = resId;
        this.title = title;
    }

    public int getResId(){
        return resId;
    }

    public String getTitle(){
        return title;
    }
}
