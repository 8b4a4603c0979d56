/*
 * Shows a user's picture, name, email and three counters in a horizontal row, plus a login button
 * whose clicks go to an optional listener. init inflates view_profile, binds the child fields and
 * gives each counter the same number format, interpolator and 400 ms duration. The setters all
 * return this view so calls can be chained. The counter setters animate upward from zero when the
 * value is positive.
 */
package com.solnolix.android.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.solnolix.android.R;

import java.text.NumberFormat;

public class ProfileView extends LinearLayoutCompat {
    /**
     * Shared by every instance and by all three counters. With grouping off, 12345 shows as 12345
     * rather than 12,345.
     */
    private static NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

    static {
        NUMBER_FORMAT.setGroupingUsed(false);
    }

    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.email)
    TextView mEmail;

    @BindView(R.id.walkins)
    CountAnimationTextView mWalkins;
    @BindView(R.id.rewards)
    CountAnimationTextView mRewards;
    @BindView(R.id.points)
    CountAnimationTextView mPoints;

    @BindView(R.id.action_login)
    Button mActionLogin;

    OnLoginClickListener mListener;

    public ProfileView(Context context) {
        super(context);
        init();
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_profile, this);
        setOrientation(HORIZONTAL);

        // Binding must follow inflation, because the counter setup below uses the bound fields.
        ButterKnife.bind(this, this);

        mWalkins.setNumberFormat(NUMBER_FORMAT);
        mWalkins.setInterpolator(new AccelerateInterpolator());
        mWalkins.setAnimationDuration(400);

        mRewards.setNumberFormat(NUMBER_FORMAT);
        mRewards.setInterpolator(new AccelerateInterpolator());
        mRewards.setAnimationDuration(400);

        mPoints.setNumberFormat(NUMBER_FORMAT);
        mPoints.setInterpolator(new AccelerateInterpolator());
        mPoints.setAnimationDuration(400);
    }

    @OnClick(R.id.action_login)
    void onActionLogin() {
        // Clicks that arrive before setListener is called, or after null was passed to it, do
        // nothing.
        if (mListener != null)
            mListener.onLoginClick();
    }

    public ProfileView setName(String name) {
        mName.setText(name);
        // A null name hides the field entirely, while an empty string leaves it visible but blank.
        mName.setVisibility(name != null ? VISIBLE : GONE);
        return this;
    }

    public ProfileView setEmail(String email) {
        mEmail.setText(email);
        mEmail.setVisibility(email != null ? VISIBLE : GONE);
        return this;
    }

    public ProfileView setWalkins(int count) {
        // Positive counts animate from 0 to the value, for example 0 to 25 over 400 ms. Zero or
        // negative counts are written straight away, so 0 shows as 0 without an animation.
        if (count > 0)
            mWalkins.countAnimation(0, count);
        else
            mWalkins.setText(String.format("%d", count));
        return this;
    }

    public ProfileView setRewards(int count) {
        if (count > 0)
            mRewards.countAnimation(0, count);
        else
            mRewards.setText(String.format("%d", count));
        return this;
    }

    public ProfileView setPoints(int count) {
        if (count > 0)
            mPoints.countAnimation(0, count);
        else
            mPoints.setText(String.format("%d", count));
        return this;
    }

    public ProfileView setImage(Uri uri) {
        // A null uri keeps whatever image is already shown instead of clearing it.
        if (uri == null)
            return this;

        // Loads the picture as a bitmap, crops it to a circle and cross-fades it into the image
        // view. The request is tied to the lifecycle of this view's host.
        Glide.with(this)
                .asBitmap()
                .load(uri)
                .transform(new CircleCrop())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(mImage);

        return this;
    }

    public ProfileView setImageResource(@DrawableRes int resId) {
        // Resource id 0 is treated as no resource and leaves the current image unchanged.
        if (resId == 0)
            return this;

        mImage.setImageResource(resId);
        return this;
    }

    public ProfileView setLoginEnabled(boolean enabled) {
        mActionLogin.setVisibility(enabled ? VISIBLE : GONE);
        return this;
    }

    public ProfileView setListener(OnLoginClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnLoginClickListener {
        void onLoginClick();
    }
}
