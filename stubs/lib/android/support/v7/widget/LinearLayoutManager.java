/* Stand-in for the support library's LinearLayoutManager: the orientation of the RecyclerView stand-in, and which of its rows show. */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Unlike the library's LinearLayoutManager, an orientation other than horizontal or vertical
     * is not rejected.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.setOrientation(orientation);
        }
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.visiblePosition(false);
    }

    public int findLastVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.visiblePosition(true);
    }
}
