/*
 * Shows a dialog for one walk-in: newInstance stores it in the fragment arguments, onCreate reads
 * it back, and onViewCreated fills the title, message, points and image from it. All three buttons
 * dismiss the dialog; show reward and win more first log an analytics selection and afterwards
 * pass the coupon, or the survey and POI, to the optional Callback set through the chainable
 * setCallback.
 */
package com.solnolix.android.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Coupon;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.util.Analytics;

import org.parceler.Parcels;

/**
 * Dialog shown for a {@link Walkin}.
 */
public class WalkinDialogFragment extends AppCompatDialogFragment {
    private static final String ARG_WALKIN = "walkin";

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.points)
    TextView mPoints;

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.action_win_more)
    View mActionWinMore;

    /**
     * Held only in this field, not in the arguments; when it is null the buttons still dismiss but
     * notify no one.
     */
    private Callback mCallback;
    private Walkin mWalkin;

    public static WalkinDialogFragment newInstance(Walkin walkin) {
        WalkinDialogFragment fragment = new WalkinDialogFragment();

        Bundle args = new Bundle();
        // Parceler wraps the model as a Parcelable so it can sit in the arguments bundle, which is
        // kept when the fragment is recreated.
        args.putParcelable(ARG_WALKIN, Parcels.wrap(walkin));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Bespot_Dialog);
        // requireArguments throws if no arguments were set, so the fragment must be created
        // through newInstance.
        mWalkin = Parcels.unwrap(requireArguments().getParcelable(ARG_WALKIN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        View view = inflater.inflate(R.layout.fragment_walkin_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);

        mTitle.setText(getString(R.string.dialog_walkin_title, mWalkin.poi.title));
        mMessage.setText(mWalkin.message);
        mPoints.setText(getString(R.string.dialog_walkin_points, mWalkin.points));
        mActionWinMore.setVisibility(mWalkin.hasSurvey() ? View.VISIBLE : View.GONE);

        // The image is center-cropped before the corners are rounded, so rounding applies to the
        // cropped shape; with a null source, Glide shows the placeholder, since no error or
        // fallback drawable is set.
        Glide.with(this)
            .asBitmap()
            .load(getImage())
            .placeholder(R.drawable.walkin_image_placeholder)
            .transform(
                new CenterCrop(),
                new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.walkin_image_corner_size))
            )
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(mImage);
    }

    /**
     * Picks the picture in priority order: reward image, reward icon, POI image, POI icon. The
     * reward branch wins whenever the coupon has a reward, even if its image and icon are both
     * null, and then null is returned without trying the POI. Example: reward image null and icon
     * set gives the icon.
     */
    private String getImage() {
        if (mWalkin.coupon != null && mWalkin.coupon.reward != null) {
            return mWalkin.coupon.reward.image != null ? mWalkin.coupon.reward.image : mWalkin.coupon.reward.icon;
        } else if (mWalkin.poi != null) {
            return mWalkin.poi.image != null ? mWalkin.poi.image : mWalkin.poi.icon;
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                // Makes the dialog span the screen width with its height fitted to the content;
                // done on each resume, once the dialog window exists.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    WalkinDialogFragment setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @OnClick(R.id.action_show)
    void onActionShow() {
        Analytics.getInstance(getActivity())
                .trackSelect("Show Reward on Walkin", mWalkin.poi.uuid, mWalkin.poi.title);
        // The dialog is dismissed before the callback runs, so the host acts after this dialog has
        // begun closing.
        dismiss();

        if (mCallback != null) {
            mCallback.onShowReward(mWalkin.coupon);
        }
    }

    @OnClick(R.id.action_win_more)
    void onActionWinMore() {
        Analytics.getInstance(getActivity())
                .trackSelect("Win More on Walkin", mWalkin.poi.uuid, mWalkin.poi.title);
        dismiss();

        if (mCallback != null) {
            mCallback.onWinMore(mWalkin.survey, mWalkin.poi);
        }
    }

    @OnClick(R.id.action_dismiss)
    void onActionDismiss() {
        dismiss();
    }

    interface Callback {
        void onShowReward(Coupon coupon);

        void onWinMore(Survey survey, POI poi);
    }
}
