/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase (an outside AAR that no
 * registry serves). A vertical LinearLayout around a refreshable view: a downward drag that starts
 * while the view is at its top shows the header; releasing it past the threshold calls the
 * OnRefreshListener, and onRefreshComplete hides the header again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Touch events drive a pull header in two stages: onInterceptTouchEvent takes the gesture from the
 * child once the finger has moved down more than touchSlop while isReadyForPull holds, and
 * onTouchEvent then sets the header to half the finger's travel through setPullHeight, which also
 * picks the label. The refreshing flag blocks new pulls until onRefreshComplete clears it. Heights
 * change at once, with no animated scroll back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    /** Pull distance (px, after halving the finger's travel) that triggers a refresh. */
    private final int threshold;
    private final int touchSlop;

    T refreshableView;
    /** Holds headerText; it measures 0 high while headerText is GONE. */
    LinearLayout headerLayout;
    TextView headerText;
    private OnRefreshListener refreshListener;

    private float initialY;
    private boolean dragging;
    private boolean refreshing;
    private int pullHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerText = new TextView(context);
        headerText.setGravity(android.view.Gravity.CENTER);
        headerText.setVisibility(View.GONE);
        headerLayout = new LinearLayout(context);
        headerLayout.addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when a downward drag should pull the header instead of scrolling the view. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        dragging = false;
        setPullHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!refreshing && !dragging && ev.getY() - initialY > touchSlop && isReadyForPull()) {
                dragging = true;
            }
            break;
        default:
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialY = ev.getY();
            return !refreshing && isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            if (!refreshing && !dragging && ev.getY() - initialY > touchSlop && isReadyForPull()) {
                dragging = true;
            }
            if (dragging) {
                setPullHeight((int) Math.max(0, (ev.getY() - initialY) / 2));
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                if (pullHeight >= threshold && refreshListener != null) {
                    refreshing = true;
                    setPullHeight(threshold);
                    refreshListener.onRefresh(this);
                } else {
                    setPullHeight(0);
                }
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    private void setPullHeight(int height) {
        pullHeight = height;
        if (height <= 0) {
            headerText.setVisibility(View.GONE);
            return;
        }
        headerText.setText(refreshing ? "Loading..." : height >= threshold ? "Release to refresh" : "Pull to refresh");
        headerText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        headerText.setVisibility(View.VISIBLE);
    }
}
