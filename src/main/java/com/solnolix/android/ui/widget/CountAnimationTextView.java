/*
 * Animates a text view's number from one value to another. The setters only store the format,
 * interpolator and duration, and each countAnimation call builds a new integer animator from the
 * values stored at that moment. Settings changed during a count therefore apply from the next
 * count.
 */
package com.solnolix.android.ui.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.NumberFormat;

/**
 * A TextView that counts from one number to another, formatting each value with its NumberFormat.
 */
public class CountAnimationTextView extends AppCompatTextView {
    private NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
    /**
     * Stays null unless set; passing null to ValueAnimator.setInterpolator gives linear timing.
     */
    private TimeInterpolator mInterpolator;
    /**
     * Zero until setAnimationDuration is called, and a zero-length animator jumps straight to the
     * end value.
     */
    private long mDuration;
    private ValueAnimator mAnimator;

    public CountAnimationTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        mNumberFormat = numberFormat;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setAnimationDuration(long duration) {
        mDuration = duration;
    }

    /**
     * A running count is cancelled first.
     */
    public void countAnimation(int from, int to) {
        if (mAnimator != null)
            mAnimator.cancel();

        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        // getAnimatedValue returns an Integer here, which NumberFormat.format accepts as a Number.
        mAnimator.addUpdateListener(animation ->
                setText(mNumberFormat.format(animation.getAnimatedValue())));
        // Shown at once so the previous text does not linger until the first frame; with the
        // default format in an English locale, from 1200 shows 1,200.
        setText(mNumberFormat.format(from));
        mAnimator.start();
    }
}
