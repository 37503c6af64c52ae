// Stand-in for com.tjerkw.slideexpandable.library.ActionSlideExpandableListView: a
// SlideExpandableListView whose rows hold action buttons; a click on one of the registered button
// ids reports the row, the clicked button and the row's list position.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ActionSlideExpandableListView extends SlideExpandableListView {

    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    private OnActionClickListener actionListener;
    private int[] buttonIds;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.actionListener = listener;
        this.buttonIds = buttonIds;
        // Rows already on screen get the listener too.
        for (int i = 0; i < getChildCount(); i++) {
            bindRow(getChildAt(i), getFirstVisiblePosition() + i);
        }
    }

    @Override
    protected void bindRow(final View row, final int position) {
        if (buttonIds == null) {
            return;
        }
        for (int id : buttonIds) {
            View button = row.findViewById(id);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (actionListener != null) {
                            actionListener.onClick(row, clicked, position);
                        }
                    }
                });
            }
        }
    }
}
