// Stand-in for com.warkiz.widget.IndicatorSeekBar (IndicatorSeekBar library, not served here): a
// SeekBar with ticks 0 to 5.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private String mIndicatorTextFormat;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(5);
    }

    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
    }
}
