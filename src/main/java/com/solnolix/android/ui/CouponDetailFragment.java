/*
 * A bottom sheet that shows a reward and either a buy button or the coupon bought for it. One
 * factory takes a reward plus the user's points; the other takes an existing coupon and its
 * reward, and leaves the points at -1. After binding, onViewCreated draws the title, the HTML
 * description with its links and the icon. refreshStatus then picks one of three states: bought,
 * unavailable or purchasable. Buying opens a confirmation child dialog; on confirm, the purchase
 * request runs on a single-thread executor. Success stores the coupon and redraws; failure shows a
 * toast. The executor is shut down in onDestroy.
 */
package com.solnolix.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.solnolix.android.R;
import com.solnolix.android.data.ApiError;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.RewardPurchaseEvent;
import com.solnolix.android.data.model.Coupon;
import com.solnolix.android.data.model.Reward;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.maps.MapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.format.DateTimeFormat;
import org.parceler.Parcels;

import timber.log.Timber;

public class CouponDetailFragment extends BottomSheetDialogFragment {

    /**
     * Argument keys shared with the nested confirmation dialog.
     */
    private static final String ARG_COUPON = "coupon";
    private static final String ARG_POINTS = "points";
    private static final String ARG_REWARD = "reward";

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.status)
    TextView mStatus;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.code)
    TextView mCode;

    @BindView(R.id.warn_points)
    TextView mWarnPoints;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.unlocked)
    ImageView mUnlocked;

    @BindView(R.id.action_buy)
    Button mActionBuy;

    @BindView(R.id.ready)
    View mReady;

    /**
     * Set by both factories, so the rendering code may use it without a null check.
     */
    private Reward mReward;
    /**
     * Null until a coupon exists; non-null selects the bought state in refreshStatus.
     */
    private Coupon mCoupon;
    /**
     * -1 when the fragment was built from a coupon, which refreshStatus treats as unavailable if
     * no coupon is set.
     */
    private int mPoints;

    private Unbinder mUnbinder;
    /**
     * Runs purchase requests one at a time off the main thread; one executor per fragment
     * instance, shut down in onDestroy.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();


    @NonNull
    static CouponDetailFragment newInstance(@Nonnull Reward reward, int points) {
        CouponDetailFragment fragment = new CouponDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REWARD, Parcels.wrap(reward));
        args.putInt(ARG_POINTS, points);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    static CouponDetailFragment newInstance(@Nonnull Coupon coupon) {
        CouponDetailFragment fragment = new CouponDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COUPON, Parcels.wrap(coupon));
        // The reward is copied from the coupon, so mReward is set for both factories.
        args.putParcelable(ARG_REWARD, Parcels.wrap(coupon.reward));
        fragment.setArguments(args);
        return fragment;
    }

    public CouponDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Bespot_BottomSheet_Dialog);
        mReward = Parcels.unwrap(requireArguments().getParcelable(ARG_REWARD));
        mCoupon = Parcels.unwrap(requireArguments().getParcelable(ARG_COUPON));
        // The -1 default applies when ARG_POINTS is absent, i.e. the coupon factory.
        mPoints = requireArguments().getInt(ARG_POINTS, -1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle.setText(mReward.title);
        // The description is HTML; compact mode keeps block elements from adding blank lines.
        mDescription.setText(HtmlCompat.fromHtml(mReward.description, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Before opening a link, geo: links are turned into a URL through MapUtils.parse. If no
        // activity can open a link, a toast is shown and the failure is logged. Returning true
        // marks the click as handled.
        BetterLinkMovementMethod.linkifyHtml(mDescription)
                .setOnLinkClickListener((textView, url) -> {
                    if (url.startsWith(MapUtils.GEO_SCHEME)) {
                        url = MapUtils.parse(url);
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.warn_invalid_link, Toast.LENGTH_SHORT).show();
                        Timber.w("Tried to open url \"%s\" and failed (reward_id=%s)", url, mReward.uuid);
                    }
                    return true;
                });
        // The icon is loaded as a bitmap, center-cropped and then corner-rounded, with a
        // placeholder shown while it loads.
        Glide.with(this)
                .asBitmap()
                .load(mReward.icon)
                .placeholder(R.drawable.coupon_detail_image_placeholder)
                .transform(new CenterCrop(),
                        new RoundedCorners(getResources()
                                .getDimensionPixelSize(R.dimen.coupon_detail_image_corner_size)))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(mIcon);
        // Draws the initial state once all bound views exist.
        refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance(getActivity()).trackScreen(getActivity(), "Reward Details");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // shutdown accepts no new tasks but lets a running purchase finish; its results then go to
        // the Activity-scoped listeners.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @OnClick(R.id.action_buy)
    void onBuyClick() {
        Timber.d("Buy button clicked");
        Analytics.getInstance(getActivity()).trackSelect("Reward Purchase Button", mReward.uuid, mReward.slug);
        // Shown with the child fragment manager so it belongs to this sheet; the confirm listener
        // is only held in a field of the dialog.
        PurchaseConfirmationDialogFragment.newInstance(mReward)
                .setOnPurchaseConfirmListener(new PurchaseConfirmationDialogFragment.OnPurchaseConfirmListener() {
                    @Override
                    public void onPurchaseConfirm(Reward reward) {
                        // Starts the purchase first; the analytics event uses mReward, which here
                        // is the same reward that was passed to the dialog.
                        purchaseRewardCode(reward);
                        Analytics.getInstance(getActivity()).trackSelect("Reward Purchase Confirmation", mReward.uuid, mReward.slug);
                    }

                    @Override
                    public void onPurchaseCancel(Reward reward) {
                        // The guard only covers the toast; Analytics still receives getActivity(),
                        // which may be null here.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.warn_cancelled, Toast.LENGTH_SHORT).show();
                        }
                        Analytics.getInstance(getActivity()).trackSelect("Reward Purchase Cancel", mReward.uuid, mReward.slug);
                    }
                })
                .show(getChildFragmentManager(), "purchase");
    }

    /**
     * Does nothing when detached from the Activity, because the result listeners are scoped to it.
     */
    private void purchaseRewardCode(@NonNull Reward reward) {
        if (getActivity() == null) {
            Timber.d("Skipping reward purchase. Activity is null.");
            return;
        }
        // DataModule.getService().purchase(...) is called here on the calling thread; the request
        // it returns is wrapped in a RequestCallable, which Tasks.call runs on mExecutor.
        Tasks.call(mExecutor, new RequestCallable<>(
                DataModule.getService()
                        .purchase(reward.uuid)
        ))
                .addOnSuccessListener(getActivity(), coupon -> {
                    Timber.d("Purchase success!");
                    // The points spend and the purchase event are recorded even if the sheet is
                    // gone; only the UI update is guarded.
                    Analytics.getInstance(getActivity()).trackPointsSpend(reward.slug, reward.points);
                    EventBus.getDefault().post(new RewardPurchaseEvent(reward));
                    if (getActivity() != null && isAdded()) {
                        // Writing the coupon into the arguments makes a recreated fragment start
                        // in the bought state, because onCreate reads ARG_COUPON again.
                        requireArguments().putParcelable(ARG_COUPON, Parcels.wrap(coupon));
                        mCoupon = coupon;
                        refreshStatus();
                    }
                })
                .addOnFailureListener(getActivity(), e -> {
                    Timber.d(e, "Purchase failed!");
                    if (getActivity() != null && isAdded()) {
                        // ApiError carries a message to show as is; any other failure gets the
                        // generic text.
                        if (e instanceof ApiError) {
                            Toast.makeText(getActivity(), ((ApiError) e).getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.error_purchase_failed, Toast.LENGTH_SHORT).show();
                        }
                        // Redraws so the buy button reflects the current, unchanged state.
                        refreshStatus();
                    }
                });
    }

    @OnClick(R.id.action_dismiss)
    void onDismissClick() {
        dismiss();
    }

    /**
     * Skips drawing while detached, since getString and the views need an attached fragment.
     * Example: an available reward costing 100 with mPoints 80 gives enough false, so the buy
     * button is disabled and the points warning shows; with mPoints -1 the unavailable branch is
     * taken.
     */
    private void refreshStatus() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (mCoupon != null) {
            mActionBuy.setVisibility(View.GONE);
            // Same date-time format in both cases; only the wording differs between expired and
            // expiring.
            if (mCoupon.expires.isBeforeNow()) {
                mStatus.setText(getString(R.string.coupon_status_expired, DateTimeFormat.shortDateTime().print(mCoupon.expires)));
            } else {
                mStatus.setText(getString(R.string.coupon_status_expires, DateTimeFormat.shortDateTime().print(mCoupon.expires)));
            }
            mCode.setText(mCoupon.code);
            mCode.setVisibility(View.VISIBLE);
            mUnlocked.setVisibility(View.VISIBLE);
            mWarnPoints.setVisibility(View.GONE);
            mReady.setVisibility(View.VISIBLE);
            // The coupon's QR code replaces the icon in mUnlocked, with a grey fallback if loading
            // fails.
            Glide.with(this)
                    .load(mCoupon.qrCode)
                    .apply(RequestOptions.errorOf(R.color.grey))
                    .into(mUnlocked);
        } else if (!(mReward.isAvailable && mPoints >= 0)) {
            mActionBuy.setVisibility(View.VISIBLE);
            mActionBuy.setEnabled(false);
            mActionBuy.setText(R.string.reward_not_available);
            mStatus.setText(R.string.reward_not_available);
            mCode.setVisibility(View.GONE);
            mUnlocked.setVisibility(View.GONE);
            mWarnPoints.setVisibility(View.GONE);
            mReady.setVisibility(View.GONE);
        } else {
            // Equal points are enough: 100 points buys a reward that costs 100.
            boolean enough = mPoints >= mReward.points;
            mActionBuy.setVisibility(View.VISIBLE);
            mActionBuy.setEnabled(enough);
            mActionBuy.setText(R.string.reward_action_buy);
            mStatus.setText(getString(R.string.coupon_cost_points, mReward.points));
            mCode.setVisibility(View.GONE);
            mUnlocked.setVisibility(View.GONE);
            mWarnPoints.setVisibility(enough ? View.GONE : View.VISIBLE);
            mReady.setVisibility(View.GONE);
        }
    }


    /**
     * Yes/no confirmation that reports the user's answer to the listener. Because it is
     * cancelable, dismissing it by back press or an outside tap calls neither listener method.
     */
    public static class PurchaseConfirmationDialogFragment extends DialogFragment {

        private OnPurchaseConfirmListener listener;
        private Reward reward;

        /**
         * Passes the reward through the arguments under ARG_REWARD, so it survives recreation,
         * unlike the listener.
         */
        static PurchaseConfirmationDialogFragment newInstance(Reward reward) {
            PurchaseConfirmationDialogFragment fragment = new PurchaseConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_REWARD, Parcels.wrap(reward));
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Returns this so it can be chained between newInstance and show.
         */
        PurchaseConfirmationDialogFragment setOnPurchaseConfirmListener(OnPurchaseConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            reward = Parcels.unwrap(requireArguments().getParcelable(ARG_REWARD));
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The message is formatted with the reward's point cost and title.
            return new MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(getString(R.string.dialog_purchase_confirm_title))
                    .setMessage(getString(R.string.dialog_purchase_confirm_message, reward.points, reward.title))
                    .setCancelable(true)
                    .setPositiveButton(R.string.action_yes, (dialog, which) -> {
                        if (listener != null) {
                            listener.onPurchaseConfirm(reward);
                        }
                    })
                    .setNegativeButton(R.string.action_no, (dialog, which) -> {
                        if (listener != null) {
                            listener.onPurchaseCancel(reward);
                        }
                    })
                    .create();
        }

        /**
         * Receives the reward the dialog was created with, for either answer.
         */
        interface OnPurchaseConfirmListener {
            void onPurchaseConfirm(Reward reward);

            void onPurchaseCancel(Reward reward);
        }
    }
}
