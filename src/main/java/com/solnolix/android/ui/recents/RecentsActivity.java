package com.solnolix.android.ui.recents;

import android.os.Bundle;

import com.solnolix.android.R;
import com.solnolix.android.ui.BaseContentActivity;
import com.solnolix.android.util.Analytics;

/**
 * Screen hosting the recents list; a "Recents" screen view is recorded on every onCreate,
 * including recreation after a configuration change.
 */
public class RecentsActivity extends BaseContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Analytics.getInstance(this).trackScreen(this, "Recents");
    }
}
