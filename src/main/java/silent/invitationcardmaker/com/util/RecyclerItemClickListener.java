/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks by feeding intercepted
 * events to a GestureDetector.
 */
package silent.invitationcardmaker.com.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                                     OnItemClickListener listener) {
        this.listener = listener;
        // Because onSingleTapUp returns true, onTouchEvent reports true on the up event of a
        // single tap, and that triggers onItemClick.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses come from the detector's timer, so the child is looked up again at
                // the press point.
                View v = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (v != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(v, recyclerView.getChildPosition(v));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View v = view.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child while a listener is set, because the
        // && chain stops early otherwise.
        if (v != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(v, view.getChildPosition(v));
        }
        // Returning false never claims the gesture, so scrolling and the children's own touch
        // handling continue.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
