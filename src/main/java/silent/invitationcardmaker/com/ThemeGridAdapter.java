/*
 * Shows each CardTheme of the given list as an image cell from the party_gird layout, recycling
 * cells through a holder. The adapter keeps the caller's list, so entries replaced in it appear
 * after notifyDataSetChanged.
 */
package silent.invitationcardmaker.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import silent.invitationcardmaker.com.util.CardTheme;

public class ThemeGridAdapter extends BaseAdapter {
	Context context;
    ArrayList<CardTheme> themes;
    private LayoutInflater inflater;

    public ThemeGridAdapter(Context context, ArrayList<CardTheme> themes) {
        this.context = context;
        this.themes = themes;

         inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Integer getItem(int position) {
        // Returns the position; callers read the theme from the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        // A failed inflation returns null for this cell.
        if (gridView == null) {
            try {
                gridView = inflater.inflate(R.layout.party_gird, null);
                ThemeViewHolder viewHolder = new ThemeViewHolder(gridView);
                gridView.setTag(viewHolder);
            } catch (Exception ex) {
                ex.toString();
                return null;
            }
        }
        final ThemeViewHolder holder = (ThemeViewHolder) gridView
                .getTag();
        // Only the theme's image resource is drawn; its title and selected flag are not shown in
        // the cell.
        int res = this.themes.get(position).getResId();
        holder.image.setImageResource(res);



        return gridView;
    }
    private static class ThemeViewHolder {
        public ImageView image;
        public ThemeViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.grid_image_1);
        }
    }
}
