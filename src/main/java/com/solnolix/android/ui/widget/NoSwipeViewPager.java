/*
 * Lets a ViewPager's swiping be switched off by refusing touch events while paging is disabled.
 */
package com.solnolix.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class NoSwipeViewPager extends ViewPager {
    /**
     * Swiping works until setPagingEnabled(false) is called.
     */
    private boolean mPagingEnabled = true;

    public NoSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the event is neither handled nor passed to ViewPager, so drags never move
        // the pages.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false also means the pager never takes touches away from its pages' children,
        // so they keep receiving them.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
