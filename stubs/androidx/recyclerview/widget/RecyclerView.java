// Stand-in for androidx.recyclerview.widget.RecyclerView: a vertical list that, at its next measure
// after setAdapter/notifyDataSetChanged (once it has an adapter and a layout manager), creates and
// binds a holder for every adapter item, stacks the item views and scrolls them by dragging.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final long NO_ID = -1;

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null)
                throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /** The list rebuilds its items at its next layout. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null)
                recyclerView.dataSetChanged();
        }

        /** Binds the shown item at position again. */
        public final void notifyItemChanged(int position) {
            if (recyclerView != null)
                recyclerView.itemChanged(position);
        }
    }

    public abstract static class LayoutManager {
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private boolean dirty;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null)
            adapter.recyclerView = this;
        removeAllViews();
        holders.clear();
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        dataSetChanged();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    void dataSetChanged() {
        dirty = true;
        requestLayout();
    }

    /**
     * Rebinds at once, and only when no full rebuild is pending and the position is in range; the
     * library's RecyclerView defers the rebind to its next layout pass.
     */
    void itemChanged(int position) {
        if (!dirty && position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
            requestLayout();
        }
    }

    /** One holder per item; the holder at the same position is bound again when its view type is unchanged. */
    private void rebuild() {
        List<ViewHolder> old = new ArrayList<>(holders);
        removeAllViewsInLayout();
        holders.clear();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < old.size() && old.get(i).itemViewType == type ? old.get(i) : null;
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
            }
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            LayoutParams params = holder.itemView.getLayoutParams();
            if (params == null)
                params = generateDefaultLayoutParams();
            else if (!checkLayoutParams(params))
                params = generateLayoutParams(params);
            addViewInLayout(holder.itemView, -1, params, true);
        }
        dirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dirty && adapter != null && layoutManager != null)
            rebuild();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeight = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int height;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY)
            height = size;
        else if (mode == MeasureSpec.AT_MOST)
            height = Math.min(total, size);
        else
            height = total;
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            int x = getPaddingLeft() + lp.leftMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        scrollBy(0, 0);
    }

    private int maxScroll() {
        int content = getPaddingBottom();
        if (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            content += last.getBottom() + ((MarginLayoutParams) last.getLayoutParams()).bottomMargin;
        }
        return Math.max(0, content - getHeight());
    }

    @Override
    public void scrollBy(int x, int y) {
        // Moves the whole view with View scrolling, clamped between zero and maxScroll; the
        // library's RecyclerView ignores scrollTo and scrolls through its layout manager, so there
        // getScrollY stays zero.
        scrollTo(0, Math.max(0, Math.min(getScrollY() + y, maxScroll())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            // Up or cancel only ends the drag, with no fling, unlike the library's RecyclerView,
            // which flings on release.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
