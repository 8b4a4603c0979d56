/*
 * Single-method callback for being told that a bottom sheet was dismissed.
 */
package com.solnolix.android.ui.widget;

public interface OnBottomSheetDismissClickListener {
    void onBottomSheetDismiss();
}
