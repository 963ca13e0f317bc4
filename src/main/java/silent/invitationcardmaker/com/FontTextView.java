/*
 * A TextView that swaps any typeface set by its XML attributes for the title font loaded from
 * assets.
 */
package silent.invitationcardmaker.com;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's title font, assets/fonts/GOTHICB_title.ttf.
 */
public class FontTextView extends TextView {

    /**
     * Only the attribute constructor exists, so this view is made by layout inflation.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GOTHICB_title.ttf"));
    }
}
