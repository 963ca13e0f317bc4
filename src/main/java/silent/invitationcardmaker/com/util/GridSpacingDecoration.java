/*
 * RecyclerView decoration that splits spacing across grid columns so that gaps come out even.
 */
package silent.invitationcardmaker.com.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean isVertical;

    public GridSpacingDecoration(int spanCount, int spacing, boolean isVertical) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.isVertical = isVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (isVertical) {
            // Vertical example with spanCount 3 and spacing 30: columns get left/right of 30/10,
            // 20/20 and 10/30, so outer edges get 30 and each inner gap gets 10+20=30; only the
            // first row gets a top inset.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same numbers, horizontal mode gives 0/20, 10/10 and 20/0, leaving the outer
            // edges bare and adding a top inset to every row but the first.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
