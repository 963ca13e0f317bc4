package adapter;

import android.content.Context;

/**
 * The shape dialog's grid: StickerAdapter with the shapes' images.
 */
public class ShapeIconAdapter extends StickerAdapter {

    public ShapeIconAdapter(Context context, int[] shapes) {
        super(context, shapes);
    }
}
