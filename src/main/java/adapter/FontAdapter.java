/*
 * Feeds a RecyclerView one text row per font path, with each row built in code rather than from a
 * layout. Binding reads the same path twice: once for the label and once for the typeface. The
 * list is kept by reference, so its order is the order shown.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The font dialog's list: each row shows a font's file name, drawn in that font. The paths are
 * relative to the assets root, such as "fonts/GOTHICB_title.ttf".
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<String> fontPaths;

    public FontAdapter(Context context, ArrayList<String> fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp in pixels: at density 2.0 this is 32 px of padding on each side, and the cast drops
        // any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(20);
        row.setTextColor(Color.BLACK);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the row
        // itself is itemView, so the holder needs no fields.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = fontPaths.get(position);
        TextView row = (TextView) holder.itemView;
        // Keeps only the text after the last '/', so "fonts/GOTHICB_title.ttf" shows as
        // "GOTHICB_title.ttf"; a path without '/' gives lastIndexOf -1 and is shown whole.
        row.setText(path.substring(path.lastIndexOf('/') + 1));
        // A fresh Typeface is loaded from assets on every bind, including rebinds while scrolling.
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }
}
