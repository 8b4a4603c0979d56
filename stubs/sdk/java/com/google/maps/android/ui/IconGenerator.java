// Stand-in for com.google.maps.android.ui.IconGenerator (android-maps-utils), stood in for along
// with the Google Maps SDK it belongs to: draws its content view, in a frame with the background,
// into a bitmap of the content's measured size.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class IconGenerator {

    private final FrameLayout mContainer;

    public IconGenerator(Context context) {
        mContainer = new FrameLayout(context);
    }

    public void setBackground(Drawable background) {
        mContainer.setBackground(background);
    }

    public void setContentView(View contentView) {
        mContainer.removeAllViews();
        mContainer.addView(contentView);
    }

    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContainer.measure(unspecified, unspecified);
        int width = mContainer.getMeasuredWidth();
        int height = mContainer.getMeasuredHeight();
        mContainer.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mContainer.draw(new Canvas(bitmap));
        return bitmap;
    }
}
