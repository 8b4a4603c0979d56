/*
 * Hides a bottom sheet when a touch starts outside it while it is expanded or half-expanded. Every
 * touch event still goes on to the standard bottom-sheet handling afterwards, whether or not it
 * hid the sheet.
 */
package com.solnolix.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class AutoCloseBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public AutoCloseBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (getState() == BottomSheetBehavior.STATE_EXPANDED || getState() == BottomSheetBehavior.STATE_HALF_EXPANDED)) {
            final Rect outRect = new Rect();

            child.getGlobalVisibleRect(outRect);

            // The touch's raw coordinates are compared with the sheet's global visible rectangle,
            // not with coordinates relative to the sheet. For example, a tap at y=50 above a sheet
            // whose rectangle starts at y=400 hides it.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        return super.onInterceptTouchEvent(parent, child, event);
    }
}
