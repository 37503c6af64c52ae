// Stand-in for com.tjerkw.slideexpandable.library.SlideExpandableListView: a ListView whose rows may
// hold an expandable area (the view with id "expandable" in the row layout). After
// enableExpandOnItemClick() a row click opens that area (closing any other open row) or closes it,
// and reports the click with the row, its expandable area (the row itself when it has none) and
// the list position.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SlideExpandableListView extends ListView {

    public interface OnExpandableItemClickListener {
        void onItemClick(View itemView, View expandableView, int position);
    }

    private OnExpandableItemClickListener expandableItemClickListener;
    /**
     * Adapter position of the open row, -1 when none is open.
     */
    private int expandedPosition = -1;
    private int expandableId = -1;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnExpandableItemClickListener(OnExpandableItemClickListener listener) {
        expandableItemClickListener = listener;
    }

    public void enableExpandOnItemClick() {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View expandable = toggle(view, position - getHeaderViewsCount());
                if (expandableItemClickListener != null) {
                    expandableItemClickListener.onItemClick(view, expandable != null ? expandable : view, position);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ExpandableAdapter(adapter));
    }

    View findExpandable(View row) {
        if (expandableId == -1) {
            expandableId = getResources().getIdentifier("expandable", "id", getContext().getPackageName());
        }
        return expandableId == 0 ? null : row.findViewById(expandableId);
    }

    private View toggle(View row, int adapterPosition) {
        View expandable = findExpandable(row);
        if (expandable == null) {
            return null;
        }
        // Here the area shows or hides at once; the library slides it open and closed with an
        // animation.
        if (expandedPosition == adapterPosition) {
            expandable.setVisibility(View.GONE);
            expandedPosition = -1;
            return expandable;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View other = findExpandable(getChildAt(i));
            if (other != null && other != expandable) {
                other.setVisibility(View.GONE);
            }
        }
        expandable.setVisibility(View.VISIBLE);
        expandedPosition = adapterPosition;
        return expandable;
    }

    /**
     * Called for every row the adapter binds, with its list position (headers included).
     */
    protected void bindRow(View row, int position) {
    }

    /**
     * Passes everything to the given adapter, and sets each bound row's expandable area to its
     * open or closed state.
     */
    class ExpandableAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        ExpandableAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = wrapped.getView(position, convertView, parent);
            View expandable = findExpandable(row);
            if (expandable != null) {
                expandable.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
            }
            bindRow(row, position + getHeaderViewsCount());
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
