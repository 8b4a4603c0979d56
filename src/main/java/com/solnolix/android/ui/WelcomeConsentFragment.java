/*
 * Shows three consent switches on the last onboarding page and hands their values on when the user
 * starts. Their initial positions come from saved instance state after recreation, otherwise from
 * stored preferences, and each switch change is logged as an analytics event. The start button
 * writes the three values to preferences and then tells the hosting activity through
 * OnActionStartListener.
 */
package com.solnolix.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solnolix.android.R;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Preferences;

import timber.log.Timber;

public class WelcomeConsentFragment extends Fragment {
    private static final String STATE_CHECK_PROMO = "state_check_promo";
    private static final String STATE_CHECK_SURVEY = "state_check_survey";
    private static final String STATE_CHECK_PERSONALIZATION = "state_check_personalization";

    @BindView(R.id.switch_promo)
    CompoundButton mSwitchPromo;

    @BindView(R.id.switch_survey)
    CompoundButton mSwitchSurvey;

    @BindView(R.id.switch_personalization)
    CompoundButton mSwitchPersonalization;

    /**
     * Set from the host context in onAttach; it stays null when the host does not implement the
     * interface, and then start only saves the consents.
     */
    private OnActionStartListener mOnActionStartListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is only logged, not rethrown, so the fragment still attaches to any
            // host.
            mOnActionStartListener = (OnActionStartListener) context;
        } catch (ClassCastException e) {
            Timber.d("%s must implement OnActionStartListener.", context.getClass().getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        View view = inflater.inflate(R.layout.fragment_welcome_consent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the switches so that onViewCreated can restore them in place of the stored
        // preferences.
        outState.putBoolean(STATE_CHECK_PERSONALIZATION, mSwitchPersonalization.isChecked());
        outState.putBoolean(STATE_CHECK_SURVEY, mSwitchSurvey.isChecked());
        outState.putBoolean(STATE_CHECK_PROMO, mSwitchPromo.isChecked());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);

        // Listeners are already bound in onCreateView, so each setChecked here that changes a
        // switch also reaches onConsentToggle and logs an event.
        if (state != null) {
            mSwitchPersonalization.setChecked(state.getBoolean(STATE_CHECK_PERSONALIZATION));
            mSwitchSurvey.setChecked(state.getBoolean(STATE_CHECK_SURVEY));
            mSwitchPromo.setChecked(state.getBoolean(STATE_CHECK_PROMO));
        } else {
            Preferences prefs = Preferences.getInstance(getActivity());
            mSwitchPersonalization.setChecked(prefs.getConsentPersonalization());
            mSwitchSurvey.setChecked(prefs.getConsentSurvey());
            mSwitchPromo.setChecked(prefs.getConsentPromo());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance(getActivity())
            .trackScreen(getActivity(), "Tutorial Consents");
    }

    @OnCheckedChanged({R.id.switch_promo, R.id.switch_personalization, R.id.switch_survey})
    void onConsentToggle(final CompoundButton button, final boolean isChecked) {
        // The switch is told apart by its view id; an unknown id logs nothing.
        if (button.getId() == R.id.switch_promo) {
            Analytics.getInstance(getActivity())
                .trackCustomEvent(isChecked ? "toggle_promo_on" : "toggle_promo_off");
        } else if (button.getId() == R.id.switch_personalization) {
            Analytics.getInstance(getActivity())
                .trackCustomEvent(isChecked ? "toggle_personalise_on" : "toggle_personalise_off");
        } else if (button.getId() == R.id.switch_survey) {
            Analytics.getInstance(getActivity())
                .trackCustomEvent(isChecked ? "toggle_survey_on" : "toggle_survey_off");
        }
    }

    /**
     * Saving happens before notifying because the activity reads the consents back from
     * preferences in its handler and sends them to the server.
     */
    @OnClick(R.id.action_start)
    void onActionStart() {
        // save consents to local app preferences
        Preferences.getInstance(getContext())
            .setConsents(
                    mSwitchPromo.isChecked(),
                    mSwitchSurvey.isChecked(),
                    mSwitchPersonalization.isChecked()
            );

        // notify hosting activity
        if (mOnActionStartListener != null) {
            mOnActionStartListener.onActionStart();
        }
    }

    /**
     * Implemented by the hosting activity, which is cast to it in onAttach.
     */
    public interface OnActionStartListener {
        void onActionStart();
    }
}
