/*
 * Shows the Creative Commons license text from a string resource as HTML with clickable links,
 * under a toolbar whose navigation button closes the screen.
 */
package com.solnolix.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.solnolix.android.R;
import com.solnolix.android.util.Views;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

public class CCLicensesActivity extends BaseContentActivity {

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cc_licenses);
        ButterKnife.bind(this);

        mToolbar.setNavigationOnClickListener(view -> finish());

        // Adds the top system-window inset to the app bar's current top padding, so the toolbar
        // sits below the status bar.
        Views.applyWindowInsets(mAppBarLayout, (v, insets, initialState) -> {
            mAppBarLayout.setPadding(
                    mAppBarLayout.getPaddingLeft(),
                    mAppBarLayout.getPaddingTop() + insets.getSystemWindowInsetTop(),
                    mAppBarLayout.getPaddingRight(),
                    mAppBarLayout.getPaddingBottom());
        });

        TextView contentView = findViewById(R.id.content);
        // The HtmlCompat flag separates list items with single line breaks.
        contentView.setText(HtmlCompat.fromHtml(getString(R.string.cc_licenses),
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM));

        BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.linkifyHtml(contentView);
        // Each tapped link opens in whatever app handles ACTION_VIEW for its URL; if starting it
        // throws, for example when no app can open it, a short toast is shown instead.
        linkMovementMethod.setOnLinkClickListener((textView, url) -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(CCLicensesActivity.this, R.string.warn_invalid_link, Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the click as handled, so the default link handling does not
            // also run.
            return true;
        });
    }

}
