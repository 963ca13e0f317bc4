/*
 * Everything is built in the constructor: first an ordered list of colours, then a four-column
 * grid of square swatch views. Each swatch carries its own click listener that reports its colour
 * and closes the dialog. Nothing but the views is kept after construction.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

import java.util.ArrayList;

/**
 * A palette of colour swatches, the initial colour first. A tap on a swatch hands its colour to
 * the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    private static final int[] PALETTE = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800,
            Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        // Must come before setContentView, since Android only accepts window features before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(initialColor);
        for (int color : PALETTE) {
            // Skipping the initial colour keeps it from appearing twice: with Color.RED the list
            // holds 12 colours with RED first, while a colour not in PALETTE gives 13.
            if (color != initialColor) {
                colors.add(color);
            }
        }
        // Each swatch is 48dp square, with margins of size / 8, or 6dp.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        GridLayout palette = new GridLayout(context);
        // With four columns, 12 swatches fill 3 rows, and 13 spill one swatch into a fourth row.
        palette.setColumnCount(4);
        palette.setBackgroundColor(Color.DKGRAY);
        for (final int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            palette.addView(swatch, params);
        }
        setContentView(palette);
    }
}
