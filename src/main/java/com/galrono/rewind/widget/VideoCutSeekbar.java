/*
 * Draws a horizontal track with a highlighted slice between two round handles and an optional
 * vertical play marker, and lets a touch drag the nearer handle. Values in 0..maxValue map
 * linearly to x positions inside the padding, inset by one handle radius on each side so the
 * handles stay whole. progressToX serves drawing and hit-testing, and xToProgress turns finger
 * positions back into values. ACTION_DOWN records the touched handle, each ACTION_MOVE updates
 * that handle and reports with isTouched true, and ACTION_UP or ACTION_CANCEL reports once more
 * with isTouched false.
 */
package com.galrono.rewind.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range seekbar with a left and a right handle that the user drags to choose a slice, plus a play
 * marker showing the playback position. Values run from 0 to the max value.
 */
public class VideoCutSeekbar extends View {

    /**
     * Called on each drag step with isTouched true, and once with isTouched false when the finger
     * lifts or the gesture is cancelled; the setters below never call it.
     */
    public interface OnSeekBarUserChangeListener {
        void onUserProgressChanged(int leftProgress, int rightProgress, boolean isTouched);
    }

    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_LEFT = 1;
    private static final int HANDLE_RIGHT = 2;

    private int maxValue = 100;
    private int leftProgress = 0;
    private int rightProgress = 100;
    private int progressMinDiff = 0;
    private int playPosition = -1;              // -1 hides the play marker
    private boolean sliceBlocked;
    /**
     * Which handle the current gesture drags, HANDLE_NONE outside a gesture; onDraw also reads it
     * to enlarge that handle.
     */
    private int touchedHandle = HANDLE_NONE;
    private OnSeekBarUserChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final float trackHeight;

    public VideoCutSeekbar(Context context) {
        this(context, null);
    }

    public VideoCutSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by screen density; at density 2 the handle radius is 20px and the
        // track is 8px high.
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        trackHeight = 4 * density;
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        handlePaint.setColor(Color.WHITE);
        handlePaint.setShadowLayer(2 * density, 0, 0, Color.DKGRAY);
        markerPaint.setColor(Color.RED);
        markerPaint.setStrokeWidth(2 * density);
    }

    public void setMaxValue(int maxValue) {
        // Negative values become 0, and both handles are pulled into the new range; for example,
        // max 50 with right at 100 moves right to 50.
        this.maxValue = Math.max(0, maxValue);
        leftProgress = Math.min(leftProgress, this.maxValue);
        rightProgress = Math.min(rightProgress, this.maxValue);
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Only clamped to 0..maxValue; the minimum gap and the order of the handles are applied
        // only while dragging.
        leftProgress = clamp(progress, 0, maxValue);
        invalidate();
    }

    public void setRightProgress(int progress) {
        rightProgress = clamp(progress, 0, maxValue);
        invalidate();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * The smallest distance the user may leave between the handles; applied while dragging.
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = Math.max(0, progressMinDiff);
    }

    /**
     * While blocked the handles cannot be dragged.
     */
    public void setSliceBlocked(boolean sliceBlocked) {
        // Checked on ACTION_DOWN and ACTION_MOVE, so blocking mid-drag freezes the handles until
        // the finger lifts.
        this.sliceBlocked = sliceBlocked;
    }

    public void setPlayPosition(int position) {
        // Clamping means a value set here is never -1, so the marker stays visible until
        // clearPlayPosition.
        playPosition = clamp(position, 0, maxValue);
        invalidate();
    }

    public void clearPlayPosition() {
        playPosition = -1;
        invalidate();
    }

    public void setSeekBarUserChangeListener(OnSeekBarUserChangeListener listener) {
        this.listener = listener;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private float trackStart() {
        // The track begins one handle radius inside the left padding, so a handle at 0 is drawn
        // whole.
        return getPaddingLeft() + handleRadius;
    }

    private float trackWidth() {
        // The width left for values after the padding and one handle radius on each side; it is 0
        // before layout or when the view is too narrow.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * handleRadius);
    }

    private float progressToX(int progress) {
        // For example, with width 300px, no padding and radius 20px, trackStart is 20 and
        // trackWidth is 260, so progress 50 of 100 gives 20 + 130 = 150. With maxValue 0 every
        // value sits at the track start, which avoids dividing by zero.
        return maxValue > 0 ? trackStart() + trackWidth() * progress / maxValue : trackStart();
    }

    private int xToProgress(float x) {
        float width = trackWidth();
        // With no width to divide by, 0 is returned.
        if (width <= 0) return 0;
        // Inverse of progressToX, rounded to the nearest value: with the numbers above, x=151
        // gives 131*100/260 = 50.4, so 50. Touches past either end give 0 or maxValue.
        return clamp((int) Math.round((double) (x - trackStart()) * maxValue / width), 0, maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for a full handle plus four track heights, 40 + 32 = 72px at density 2,
        // plus vertical padding; the width takes whatever the parent offers.
        int height = (int) (2 * handleRadius + 4 * trackHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the padded content area, shared by the track, the slice and the
        // handles.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = progressToX(leftProgress);
        float right = progressToX(rightProgress);
        float half = trackHeight / 2;
        // Drawn back to front: full track, highlighted slice, play marker, then the handles so
        // they cover the marker.
        canvas.drawRect(trackStart(), cy - half, trackStart() + trackWidth(), cy + half, trackPaint);
        canvas.drawRect(left, cy - half, right, cy + half, rangePaint);
        if (playPosition >= 0) {
            float x = progressToX(playPosition);
            canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), markerPaint);
        }
        // The handle being dragged is drawn 20% larger.
        canvas.drawCircle(left, cy, touchedHandle == HANDLE_LEFT ? handleRadius * 1.2f : handleRadius, handlePaint);
        canvas.drawCircle(right, cy, touchedHandle == HANDLE_RIGHT ? handleRadius * 1.2f : handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled seekbar consumes nothing, so its touches are left to other handling.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false here means the rest of the gesture is not delivered, so no drag
                // starts.
                if (sliceBlocked) return false;
                // The nearer handle is picked; on a tie the side the touch lies on decides.
                float x = event.getX();
                float dl = Math.abs(x - progressToX(leftProgress));
                float dr = Math.abs(x - progressToX(rightProgress));
                // When both handles overlap the distances are equal, so a touch left of them takes
                // the left handle and any other touch takes the right one, letting the pair be
                // pulled apart.
                touchedHandle = (dl < dr || (dl == dr && x < progressToX(leftProgress))) ? HANDLE_LEFT : HANDLE_RIGHT;
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                // Consuming DOWN is what makes the MOVE and UP events of this gesture arrive here.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are still consumed while blocked or when no handle was picked.
                if (sliceBlocked || touchedHandle == HANDLE_NONE) return true;
                int progress = xToProgress(event.getX());
                if (touchedHandle == HANDLE_LEFT) {
                    // The left handle stays at least progressMinDiff below the right one; for
                    // example, right 60, gap 10 and the finger at 70 give left 50.
                    leftProgress = clamp(progress, 0, Math.max(0, rightProgress - progressMinDiff));
                } else {
                    // Mirror rule for the right handle: left 40, gap 10 and the finger at 20 give
                    // right 50, and it never goes past maxValue.
                    rightProgress = clamp(progress, Math.min(maxValue, leftProgress + progressMinDiff), maxValue);
                }
                invalidate();
                if (listener != null) listener.onUserProgressChanged(leftProgress, rightProgress, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // An UP or CANCEL without a drag started here reports nothing.
                if (touchedHandle == HANDLE_NONE) return true;
                touchedHandle = HANDLE_NONE;
                invalidate();
                if (listener != null) listener.onUserProgressChanged(leftProgress, rightProgress, false);
                return true;
            }
        }
        // Other actions, such as extra pointers, go to the default View handling.
        return super.onTouchEvent(event);
    }
}
