/*
 * Builds a centred vertical placeholder from the view_empty layout, with a title, subtitle, Lottie
 * animation and action button. Callers fill these through chained calls that each return the same
 * view. Every constructor runs init, which inflates the layout into this view and then binds the
 * child fields, so the setters work as soon as construction ends. show and hide switch the whole
 * view between visible and gone.
 */
package com.solnolix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.solnolix.android.R;

public class EmptyView extends LinearLayout {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.animation)
    LottieAnimationView mAnimation;
    @BindView(R.id.action)
    Button mAction;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflation must come before binding, because the binding looks up the child ids inside
        // this view and throws when they are not there yet.
        inflate(getContext(), R.layout.view_empty, this);
        ButterKnife.bind(this, this);
    }

    public EmptyView title(@StringRes int title) {
        mTitle.setText(title);
        return this;
    }

    public EmptyView title(String title) {
        mTitle.setText(title);
        return this;
    }

    public EmptyView subtitle(@StringRes int subtitle) {
        mSubtitle.setText(subtitle);
        return this;
    }

    public EmptyView subtitle(String subtitle) {
        mSubtitle.setText(subtitle);
        return this;
    }

    public EmptyView animation(@RawRes int animation) {
        mAnimation.setAnimation(animation);
        return this;
    }

    public EmptyView action(String action) {
        mAction.setText(action);
        return this;
    }

    public EmptyView action(@StringRes int action) {
        mAction.setText(action);
        return this;
    }

    /**
     * The button is shown only while a listener is set. Passing null both removes the click
     * handler and hides the button, and any text set through action stays on the hidden button.
     */
    public EmptyView listener(OnClickListener listener) {
        mAction.setOnClickListener(listener);
        mAction.setVisibility(listener != null ? VISIBLE : GONE);
        return this;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
