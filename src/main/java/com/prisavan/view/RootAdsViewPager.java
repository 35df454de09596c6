/*
 * Every touch passes through dispatchTouchEvent first. There, the down and up positions decide
 * whether the touch was a click, and the touch listener hears when a touch starts and ends.
 * Swiping is blocked separately: the pager refuses to intercept, and it consumes touches without
 * paging.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * The ads pager: a tap without a drag is an item click on the current page, touch down and up are
 * reported, and swiping can be turned off.
 */
public class RootAdsViewPager extends ViewPager {
    private OnRootAdsItemClickListener itemClickListener;
    private OnRootAdsTouchListener touchListener;
    private boolean noScroll;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float downX, downY;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsTouchListener listener) {
        touchListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs in dispatch rather than onTouchEvent, so taps are seen even when a child page
        // consumes them or scrolling is off; the event is always passed on to super afterwards.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (touchListener != null) {
                    touchListener.onTouchStateChanged(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Both axes must move less than the touch slop. If the slop were 8 px, down at
                // (10,10) and up at (15,12) gives moves of 5 and 2, which is a click; up at
                // (20,10) gives 10, which is not.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    itemClickListener.onItemClick(getCurrentItem());
                }
                // the touch ends either way
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchStateChanged(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll, returning false leaves touches to the children, and onTouchEvent returns
        // true to swallow them without paging.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return noScroll || super.onTouchEvent(ev);
    }

    public interface OnRootAdsItemClickListener {
        void onItemClick(int index);
    }

    public interface OnRootAdsTouchListener {
        void onTouchStateChanged(boolean isTouching);
    }
}
