/*
 * Fills a RecyclerView with fixed-size square image cells, one per drawable resource id, each
 * built in code and bound by its array index.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One image a drawable, for the editor's sticker panel and, through ShapeIconAdapter, the shape
 * dialog. Taps are read by a RecyclerItemClickListener on the list.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] drawables;

    public StickerAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are 64dp square: at density 3.0 that is 192 px, with 24 px (an eighth) of padding
        // on every side, leaving 144 px for the image.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        // Anonymous subclass because ViewHolder is abstract; the ImageView is itemView, which is
        // why binding casts it back.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawables[position]);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }
}
