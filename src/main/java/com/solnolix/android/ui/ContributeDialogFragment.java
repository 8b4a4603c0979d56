/*
 * Shows a dialog where the user rates traffic and queue length at a POI on two seek bars, and
 * hands the choice to a listener. The POI travels through the fragment arguments: newInstance
 * wraps it, and onCreate unwraps it. onCreateView binds the views and onDestroyView unbinds them.
 * On submit, the code checks the user's distance against the POI radius and maps each seek bar
 * position to a level string. At least one of the two levels must be chosen before the listener is
 * called and the dialog dismissed.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solnolix.android.R;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.util.UnitUtils;
import com.warkiz.widget.IndicatorSeekBar;

import org.parceler.Parcels;

public class ContributeDialogFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores the Parceler-wrapped POI and onCreate reads it
     * back.
     */
    private static final String ARG_POI = "poi";

    @BindView(R.id.action_submit)
    View mActionSubmit;
    @BindView(R.id.action_cancel)
    View mActionCancel;

    @BindView(R.id.traffic_seekbar)
    IndicatorSeekBar mTrafficSeekBar;

    @BindView(R.id.queue_seekbar)
    IndicatorSeekBar mQueueSeekBar;

    /**
     * Unwrapped in onCreate; onSubmit reads its radius, location and uuid.
     */
    private POI mPOI;

    /**
     * Set in onCreateView and used once in onDestroyView; a second unbind throws.
     */
    private Unbinder mUnbinder;
    /**
     * Held only in a field and not in the arguments, so an instance built through the empty
     * constructor has no listener until listener() is called.
     */
    private OnSubmitContributionListener mListener;

    static ContributeDialogFragment newInstance(POI poi) {
        ContributeDialogFragment fragment = new ContributeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_POI, Parcels.wrap(poi));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this constructor, so all input must come from the
     * arguments.
     */
    public ContributeDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, so instances must
        // come from newInstance.
        mPOI = Parcels.unwrap(requireArguments().getParcelable(ARG_POI));
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Bespot_Dialog_Alert);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_poi_contribution, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the indicator show the tick's label rather than the numeric progress.
        mTrafficSeekBar.setIndicatorTextFormat("${TICK_TEXT}");
        mQueueSeekBar.setIndicatorTextFormat("${TICK_TEXT}");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Returns this so it can be chained, e.g. newInstance(poi).listener(l).
     */
    public ContributeDialogFragment listener(OnSubmitContributionListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Progress 1 to 5 maps to a level; any other value, such as an untouched bar at 0, returns
     * null, which means nothing was chosen.
     */
    private String getTraffic() {
        switch (mTrafficSeekBar.getProgress()) {
            case 1:
                return "very_low";
            case 2:
                return "low";
            case 3:
                return "average";
            case 4:
                return "high";
            case 5:
                return "very_high";
            default:
                return null;
        }
    }

    private String getQueue() {
        switch (mQueueSeekBar.getProgress()) {
            case 1:
                return "none";
            case 2:
                return "short";
            case 3:
                return "medium";
            case 4:
                return "long";
            case 5:
                return "very_long";
            default:
                return null;
        }
    }

    @OnClick(R.id.action_submit)
    void onSubmit() {
        // The location lookup and the toasts both need the Activity.
        if (getActivity() == null) {
            return;
        }
        // Allows half a radius of slack: with radius 100 the limit is 150, so a distance of 160
        // shows the warning and nothing is submitted.
        double distLimit = mPOI.radius * 1.5;
        double distActual = UnitUtils.getDistanceToLastKnownLocation(getActivity(), mPOI.location.getLocation());
        if (distActual > distLimit) {
            Toast.makeText(getActivity(), R.string.poi_contribution_warn_outside_radius, Toast.LENGTH_LONG).show();
            return;
        }
        String traffic = getTraffic();
        String queue = getQueue();
        // Only a fully empty form is rejected; one level may be null and is passed to the listener
        // as null.
        if (traffic == null && queue == null) {
            Toast.makeText(getActivity(), R.string.poi_contribution_warn_no_selection, Toast.LENGTH_LONG).show();
        } else {
            if (mListener != null) {
                mListener.onSubmitContribution(mPOI.uuid, traffic, queue);
            }
            // Dismisses even when no listener is set, so the selection is then dropped.
            dismiss();
        }
    }

    @OnClick(R.id.action_cancel)
    void onCancel() {
        dismiss();
    }


    /**
     * Receives the POI uuid and the traffic and queue level strings; either level may be null, but
     * not both.
     */
    interface OnSubmitContributionListener {
        void onSubmitContribution(String poiUuid, String trafficStatus, String queueStatus);
    }
}
