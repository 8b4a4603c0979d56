/*
 * A linear layout manager that always lays its items out horizontally, whichever constructor is
 * used.
 */
package com.solnolix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalLinearLayoutManager extends LinearLayoutManager {
    public HorizontalLinearLayoutManager(Context context) {
        super(context);

        init();
    }

    public HorizontalLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        init();
    }

    public HorizontalLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // Runs after each super constructor, so it overrides any orientation passed in or read
        // from attributes, while reverseLayout is kept.
        setOrientation(HORIZONTAL);
    }
}
