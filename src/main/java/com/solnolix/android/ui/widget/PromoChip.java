/*
 * A Material chip whose appearance comes from the Widget_Bespot_Chip_Promo style instead of from
 * layout attributes.
 */
package com.solnolix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.solnolix.android.R;

public class PromoChip extends Chip {
    public PromoChip(@NonNull Context context) {
        this(context, null);

        init();
    }

    public PromoChip(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        init();
    }

    public PromoChip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Replaces the drawable built from the XML attributes with one built only from the promo
        // style, because no attribute set and no default style attribute are passed. It runs at
        // the end of each constructor.
        setChipDrawable(ChipDrawable.createFromAttributes(
                getContext(),
                null,
                0,
                R.style.Widget_Bespot_Chip_Promo
        ));
    }
}
