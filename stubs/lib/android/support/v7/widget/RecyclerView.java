/*
 * Stand-in for the support library's RecyclerView (recyclerview-v7 is not served). A list in the
 * layout manager's orientation that creates and binds one view holder for each item of its
 * adapter, binds them all again when the adapter's data changes (reusing a holder of the same
 * type, as the real list recycles its rows), gives each row its full size and
 * scrolls them: by a drag, by scrollBy, or to bring a row that asks for it into view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the support library's RecyclerView, which extends ViewGroup and lays out only the rows
 * near the screen, this stub extends LinearLayout and keeps a child view for every item of the
 * adapter.
 */
public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<OnItemTouchListener>();
    /** How far the rows are scrolled, and the length of all rows with the padding. */
    private int offset;
    private int contentLength;
    private int lastTouch;
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        setOrientation(layoutManager.orientation);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        holders = new ArrayList<ViewHolder>();
        bindAll();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public List<OnItemTouchListener> getOnItemTouchListeners() {
        return itemTouchListeners;
    }

    @SuppressWarnings("unchecked")
    void bindAll() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        List<ViewHolder> bound = new ArrayList<ViewHolder>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = null;
            for (int h = 0; holder == null && h < holders.size(); h++) {
                if (holders.get(h).viewType == type) {
                    holder = holders.remove(h);
                }
            }
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
            }
            holder.viewType = type;
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
            bound.add(holder);
        }
        bound.addAll(holders);
        holders = bound;
    }

    private boolean vertical() {
        return getOrientation() == VERTICAL;
    }

    /** Each row takes its full length along the list, however long the list is. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int across = 0;
        contentLength = vertical() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int horizontal = getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin;
            int upright = getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin;
            child.measure(getChildMeasureSpec(vertical() ? widthSpec : unbounded, horizontal, params.width),
                    getChildMeasureSpec(vertical() ? unbounded : heightSpec, upright, params.height));
            contentLength += vertical() ? child.getMeasuredHeight() + params.topMargin + params.bottomMargin
                    : child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            across = Math.max(across, vertical() ? child.getMeasuredWidth() + horizontal : child.getMeasuredHeight() + upright);
        }
        setMeasuredDimension(resolveSize(vertical() ? across : contentLength, widthSpec),
                resolveSize(vertical() ? contentLength : across, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        offset = Math.max(0, Math.min(offset, contentLength - length()));
        int position = (vertical() ? getPaddingTop() : getPaddingLeft()) - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int left = vertical() ? getPaddingLeft() + params.leftMargin : position + params.leftMargin;
            int top = vertical() ? position + params.topMargin : getPaddingTop() + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            position = vertical() ? child.getBottom() + params.bottomMargin : child.getRight() + params.rightMargin;
        }
    }

    private int length() {
        return vertical() ? getHeight() : getWidth();
    }

    /** Moves the rows along the list, as far as they go. */
    @Override
    public void scrollBy(int x, int y) {
        int moved = Math.max(0, Math.min(offset + (vertical() ? y : x), contentLength - length())) - offset;
        offset += moved;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical()) {
                getChildAt(i).offsetTopAndBottom(-moved);
            } else {
                getChildAt(i).offsetLeftAndRight(-moved);
            }
        }
        invalidate();
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        int start = vertical() ? child.getTop() + rect.top : child.getLeft() + rect.left;
        int end = start + (vertical() ? rect.height() : rect.width());
        int moved = start < 0 ? start : end > length() ? Math.min(start, end - length()) : 0;
        scrollBy(moved, moved);
        return moved != 0;
    }

    private int touch(MotionEvent event) {
        return (int) (vertical() ? event.getRawY() : event.getRawX());
    }

    /** A drag past the touch slop scrolls the rows instead of tapping one. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouch = touch(event);
        }
        return event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(touch(event) - lastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(lastTouch - touch(event), lastTouch - touch(event));
        }
        lastTouch = touch(event);
        return true;
    }

    /** The first or last row that shows in the list's bounds, or -1. */
    int visiblePosition(boolean last) {
        int found = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((vertical() ? child.getBottom() : child.getRight()) > 0
                    && (vertical() ? child.getTop() : child.getLeft()) < length()) {
                found = i;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * This interface is empty here, while the support library's declares onInterceptTouchEvent,
     * onTouchEvent and onRequestDisallowInterceptTouchEvent. This list stores the listeners it is
     * given but never calls them, unlike the real RecyclerView, which passes them its touch
     * events.
     */
    public interface OnItemTouchListener {
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientation = VERTICAL;

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }

    }
}
