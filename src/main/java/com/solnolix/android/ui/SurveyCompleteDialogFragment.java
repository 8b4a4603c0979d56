/*
 * Shows the points a finished survey earned as a dialog and plays one confetti burst over it.
 * newInstance stores the points in the fragment arguments, which survive re-creation.
 * onViewCreated reads them into the text and posts the burst to run after layout. onResume
 * stretches the window to full width, and both buttons only close the dialog.
 */
package com.solnolix.android.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnolix.android.R;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Dialog shown when a survey is complete, with the points earned and a confetti burst.
 */
public class SurveyCompleteDialogFragment extends AppCompatDialogFragment {
    /**
     * Argument key read back in onViewCreated; requireArguments throws if the fragment was made
     * without newInstance.
     */
    private static final String ARG_POINTS = "points";

    /**
     * Colours passed to the confetti builder in burst.
     */
    private static final int[] KONFETTI_COLORS = {0xfffce18a, 0xffff726d, 0xfff4306d, 0xffb48def};

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.dialog)
    View mDialog;

    @BindView(R.id.points)
    TextView mPointsView;

    @BindView(R.id.konfetti)
    KonfettiView mKonfetti;

    public static SurveyCompleteDialogFragment newInstance(int points) {
        SurveyCompleteDialogFragment fragment = new SurveyCompleteDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_POINTS, points);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Bespot_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        View view = inflater.inflate(R.layout.fragment_survey_complete_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);

        // The points are filled into the formatted string resource; a Bundle missing the key would
        // give 0.
        mPointsView.setText(getString(R.string.dialog_survey_complete_points, requireArguments().getInt(ARG_POINTS)));
        // Posted so the burst starts once root has been laid out and has a size.
        mRoot.post(this::burst);
    }

    private void burst() {
        // Particles go in any direction from 0 to 359 degrees, at speeds from 1 to 5, fade out and
        // live 2000 ms. The 100 particles start at the horizontal centre, one third down the root
        // view; for a 400 by 600 root that is the point (200, 200).
        mKonfetti.build()
                .addColors(KONFETTI_COLORS)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(mRoot.getWidth() / 2f, mRoot.getHeight() / 3f)
                .burst(100);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                // Applied on each resume so the dialog spans the screen width while its height
                // follows its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Both buttons simply dismiss; no result is reported back to the caller.
     */
    @OnClick({R.id.action_done, R.id.action_dismiss})
    void onActionDismiss() {
        dismiss();
    }
}
