/*
 * Feeds a grid with images stored in the app's assets: each entry of paths is a file path relative
 * to the assets folder. getView recycles cells through a holder and hands each path to the shared
 * Universal Image Loader, which the constructor configures before any cell is drawn.
 */
package silent.invitationcardmaker.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AssetImageAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> paths;
	ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;

    public AssetImageAdapter(Context context, ArrayList<String> pathlist) {
        this.context = context;
        this.paths = pathlist;
		// Runs on every construction, with a configuration built from the given context; the loader
		// keeps the first one it is given.
		this.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * Returns the position, not the path, so a caller wanting the path must read paths itself.
     */
    @Override
    public Integer getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        if (gridView == null) {
            try {
                gridView = inflater.inflate(R.layout.grid_sub_item, null);
                ImageViewHolder viewHolder = new ImageViewHolder(gridView);
                gridView.setTag(viewHolder);
            } catch (Exception ex) {
                ex.toString();
                return null;
            }
        }
        ImageViewHolder holder = (ImageViewHolder) gridView.getTag();
		imageLoader.displayImage("assets://" + paths.get(position), holder.image);

        return gridView;
    }
    /**
     * Stored as the cell's tag so a recycled cell skips the findViewById lookup.
     */
    private static class ImageViewHolder {
        public ImageView image;



        public ImageViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.grid_image_1);
        }
    }
}
