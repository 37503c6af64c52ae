// Stand-in for androidx.viewpager.widget.ViewPager: shows only the current page, full-size. Pages
// change through setCurrentItem (no swiping); the page left is destroyed through the adapter.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int curItem;
    private boolean curBuilt;
    private Object curObject;
    private OnPageChangeListener legacyListener;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.pager = null;
            destroyCurrent();
            curItem = 0;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * smoothScroll is ignored: the page always switches at once, unlike the library, which can
     * animate the change.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0)
            return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == curItem && curBuilt)
            return;
        boolean changed = item != curItem;
        destroyCurrent();
        curItem = item;
        populate();
        requestLayout();
        if (changed)
            dispatchPageSelected(item);
    }

    /** Replaces the listener set by the previous call; listeners added with addOnPageChangeListener stay. */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        legacyListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /** Called by the adapter's notifyDataSetChanged. */
    void dataSetChanged() {
        int count = adapter.getCount();
        int newItem = Math.max(0, Math.min(curItem, count - 1));
        // A getItemPosition result other than POSITION_NONE leaves the page where it is; the
        // library's ViewPager moves the current item to the returned index.
        if (curBuilt && (curItem >= count || adapter.getItemPosition(curObject) == PagerAdapter.POSITION_NONE))
            destroyCurrent();
        boolean changed = newItem != curItem;
        curItem = newItem;
        populate();
        requestLayout();
        if (changed)
            dispatchPageSelected(newItem);
    }

    /**
     * Calls only instantiateItem; the library's ViewPager also brackets page changes with
     * startUpdate, setPrimaryItem and finishUpdate.
     */
    private void populate() {
        if (!curBuilt && adapter.getCount() > 0) {
            curObject = adapter.instantiateItem(this, curItem);
            curBuilt = true;
        }
    }

    private void destroyCurrent() {
        if (curBuilt) {
            curBuilt = false;
            Object object = curObject;
            curObject = null;
            adapter.destroyItem(this, curItem, object);
        }
    }

    /**
     * Only onPageSelected is ever called; the library's ViewPager also reports onPageScrolled and
     * onPageScrollStateChanged.
     */
    private void dispatchPageSelected(int position) {
        if (legacyListener != null)
            legacyListener.onPageSelected(position);
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
