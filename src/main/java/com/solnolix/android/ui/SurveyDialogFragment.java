/*
 * Runs a survey inside a dialog, with one question per page of a pager whose paging is turned off,
 * so pages change only when an answer moves on. Each single-choice answer is posted on a
 * single-thread executor and adds the question's points to a running total. It also plays a short
 * "+points" animation; after an option with no next question, that animation's end or cancel
 * dismisses the dialog. Every dismissal stops the animation and reports the survey and the points
 * earned so far to the completion listener. The executor is shut down in onDestroy.
 */
package com.solnolix.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.Tasks;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Answer;
import com.solnolix.android.data.model.Question;
import com.solnolix.android.data.model.QuestionOption;
import com.solnolix.android.data.model.QuestionType;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.widget.NoSwipeViewPager;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Lists;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.parceler.Parcels;

import retrofit2.Call;

import timber.log.Timber;

public class SurveyDialogFragment extends AppCompatDialogFragment {

    private static final String ARG_SURVEY = "survey";

    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.survey_title)
    TextView mSurveyTitle;
    @BindView(R.id.question_title)
    TextView mQuestionTitle;
    @BindView(R.id.points)
    TextView mPoints;
    @BindView(R.id.won)
    TextView mWon;
    @BindView(R.id.questions_pager)
    NoSwipeViewPager mQuestionsPager;

    /**
     * Built on the first points win and reused for later wins; listeners are added to it on each
     * win.
     */
    private AnimatorSet mPointsAnimator;
    private Survey mSurvey;
    /**
     * A single thread, so answer posts run one at a time in the order they were submitted.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private OnSurveyCompleteListener mOnSurveyCompleteListener;
    /**
     * Sum of the points of every question answered in this dialog, reported when it is dismissed.
     */
    private int mEarnedPoints = 0;

    static SurveyDialogFragment newInstance(Survey survey) {
        SurveyDialogFragment fragment = new SurveyDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SURVEY, Parcels.wrap(survey));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Bespot_Dialog);
        if (getArguments() != null) {
            mSurvey = Parcels.unwrap(getArguments().getParcelable(ARG_SURVEY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_dialog, container, false);
        ButterKnife.bind(this, view);
        // With paging off, moving between questions is left to setCurrentItem in the answer
        // handler.
        mQuestionsPager.setPagingEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!TextUtils.isEmpty(mSurvey.poiTitle)) {
            mSubtitle.setText(mSurvey.poiTitle);
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }
        mSurveyTitle.setText(mSurvey.title);
        // A page position is an index into the list from getOrderedQuestions. The page listener
        // below and each option's next value both rely on that ordering.
        mQuestionsPager.setAdapter(new QuestionsPagerAdapter(view.getContext(),
                mSurvey.getOrderedQuestions()));

        ViewPager.OnPageChangeListener listener =
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Indexes a fresh getOrderedQuestions list by page position, matching the
                        // list given to the adapter.
                        Question question = mSurvey.getOrderedQuestions().get(position);
                        mQuestionTitle.setText(question.title);
                        mPoints.setText(getString(R.string.dialog_survey_points, question.points));

                        Analytics.getInstance(getActivity()).trackView("Question", question.uuid, question.title);
                    }
                };

        mQuestionsPager.addOnPageChangeListener(listener);
        // ViewPager reports no selection for the page it starts on. The listener is therefore
        // called once by hand after the pager is laid out, filling in the first question's title
        // and points.
        mQuestionsPager.post(() -> listener.onPageSelected(mQuestionsPager.getCurrentItem()));
    }

    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Makes the dialog window span the full width while its height wraps the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @OnClick(R.id.action_dismiss)
    void onActionDismiss() {
        // Records which question was on screen when the user left. Any exception from this lookup
        // or the tracking call is swallowed so the dialog still closes.
        try {
            Question question = mSurvey.getOrderedQuestions().get(mQuestionsPager.getCurrentItem());

            Analytics.getInstance(getActivity()).trackSelect("Dismiss Question", question.uuid, question.title);
        } catch (Exception e) {
        }

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Listeners are removed before cancelling so the cancel does not reach a listener that
        // would call dismiss again while the dialog is already closing.
        if (mPointsAnimator != null) {
            mPointsAnimator.removeAllListeners();
            if (mPointsAnimator.isRunning()) {
                mPointsAnimator.cancel();
            }
        }
        if (mOnSurveyCompleteListener != null) {
            // Called on every dismissal, including the dismiss button, with the points earned so
            // far; this is 0 if nothing was answered.
            mOnSurveyCompleteListener.onSurveyComplete(mSurvey, mEarnedPoints);
        }
    }

    @Override
    public void onDestroy() {
        // Lets answer posts already queued finish but accepts no new ones.
        mExecutor.shutdown();
        super.onDestroy();
    }

    SurveyDialogFragment setOnSurveyCompleteListener(OnSurveyCompleteListener listener) {
        this.mOnSurveyCompleteListener = listener;
        return this;
    }

    /**
     * Plays the "+points" label. Over 600 ms it rises from half the root's height by a sixth of
     * that height while fading in and changing text size; it then fades out over 300 ms. For
     * example, with a 600 px root the label moves from y 300 to y 200.
     */
    private void onPointsWon(int points, boolean dismissOnEnd) {
        // The same points are tracked under two event names.
        Analytics.getInstance(getActivity()).trackPointsEarn("General Points", points);
        Analytics.getInstance(getActivity()).trackPointsEarn("Survey Points", points);

        final float yStart = mRoot.getHeight() / 2.0f;
        final float yEnd = yStart - (mRoot.getHeight() / 6.0f);
        // The "textSize" property and setTextSize take sp, so the pixel sizes are scaled back.
        final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        final float textSizeStart = getResources().getDimension(R.dimen.won_text_size_start) / scaledDensity;
        final float textSizeEnd = getResources().getDimension(R.dimen.won_text_size_end) / scaledDensity;
        // The animators keep the start and end values from the first call, so later wins reuse
        // them even if the root's height has since changed.
        if (mPointsAnimator == null) {
            AnimatorSet movementAnimator = new AnimatorSet();
            movementAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            movementAnimator.setDuration(600L);
            movementAnimator.playTogether(
                    ObjectAnimator.ofFloat(mWon, "Y", yStart, yEnd),
                    ObjectAnimator.ofFloat(mWon, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(mWon, "textSize", textSizeStart, textSizeEnd)
            );

            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(mWon, "alpha", 1.0f, 0.0f);
            fadeAnimator.setDuration(300L);
            fadeAnimator.setInterpolator(new AccelerateInterpolator());

            mPointsAnimator = new AnimatorSet();
            mPointsAnimator.playSequentially(movementAnimator, fadeAnimator);
        }
        // If the current animator is running (for example, user earns second point), cancel it
        // before the listeners of this run are added, and start the Animator again.
        if (mPointsAnimator.isRunning()) {
            mPointsAnimator.cancel();
        }
        // Shows the label with the amount when a run starts. When the run ends, the label is
        // hidden and reset to its start position and size, so the next run starts from the same
        // state.
        mPointsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mWon.setVisibility(View.VISIBLE);
                mWon.setText(String.format("+%s", points));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mWon.setVisibility(View.GONE);
                mWon.setText(null);
                mWon.setY(yStart);
                mWon.setTextSize(textSizeStart);
            }
        });
        // Only the last answer closes the dialog. It does so on cancel as well as on end, so an
        // interrupted run still finishes the survey.
        if (dismissOnEnd) {
            mPointsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    dismiss();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismiss();
                }
            });
        }

        mPointsAnimator.start();
    }

    /**
     * Creates one page per question, with positions matching the list passed in.
     */
    private class QuestionsPagerAdapter extends PagerAdapter {

        private Context context;
        private List<Question> questions;

        QuestionsPagerAdapter(Context context, List<Question> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return Lists.size(questions);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return questions.get(position).title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Question question = questions.get(position);
            View questionView;
            if (question.type == QuestionType.SINGLE) {
                questionView = getSingleChoiceView(question);
            } else {
                // TODO: implement other question types
                Timber.w("Question type [%s] not implemented yet.", question.type);
                // Question types other than single choice get an empty placeholder view, which
                // keeps the page count and positions unchanged.
                questionView = new ViewStub(container.getContext());
            }
            container.addView(questionView);
            return questionView;
        }

        private View getSingleChoiceView(Question question) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; instantiateItem attaches it to the pager container.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.survey_question_single, null, false);
            RadioGroup options = view.findViewById(R.id.options);
            Button action = view.findViewById(R.id.action_submit);
            // Stays disabled until an option is checked, so the click handler can rely on a valid
            // checked id.
            action.setEnabled(false);

            List<QuestionOption> questionOptions = question.options;
            for (int i = 0, size = questionOptions.size(); i < size; i++) {
                QuestionOption questionOption = questionOptions.get(i);
                RadioButton option = (RadioButton) inflater.inflate(R.layout.survey_question_item_single, view, false);
                option.setText(questionOption.value);
                // Each radio button's id is its option index, so the group's checked id indexes
                // questionOptions directly. For example, checking the third option gives id 2 and
                // questionOptions.get(2).
                option.setId(i);
                options.addView(option, new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            options.setOnCheckedChangeListener((group, checkedId) -> {
                QuestionOption selectedOption = questionOptions.get(checkedId);
                // An option leads on when next is set and not -1. The button then reads "next";
                // otherwise it reads "submit".
                boolean willAdvance = selectedOption.next != null
                        && selectedOption.next != -1;

                action.setEnabled(true);
                action.setText(willAdvance ?
                        R.string.dialog_survey_action_next : R.string.dialog_survey_action_submit);
            });

            action.setOnClickListener(submitButton -> {
                Analytics.getInstance(getActivity()).trackCustomEvent("answer_question", question.uuid, question.title);

                final int checkedId = options.getCheckedRadioButtonId();
                final QuestionOption selectedOption = questionOptions.get(checkedId);
                boolean willAdvance = selectedOption.next != null
                        && selectedOption.next != -1;

                // Disabled at once so a second tap cannot post the same answer or count its points
                // twice.
                submitButton.setEnabled(false);

                Call<Answer> call = DataModule.getService().postAnswer(question.uuid, selectedOption.value);
                // The post runs in the background and its result is only logged. Points are added
                // without waiting, whether or not the post succeeds.
                Tasks.call(mExecutor, new RequestCallable<>(call))
                    .addOnSuccessListener(answer -> Timber.d("Posted answer successfully"))
                    .addOnFailureListener(e -> Timber.d(e, "Failed to post answer"));

                mEarnedPoints += question.points;
                Timber.d("Earned %s new points (%s points so far).", question.points, mEarnedPoints);

                // Advance if we have a next question, otherwise move onto finish
                if (willAdvance) {
                    // next is used as the pager position of the following question in the ordered
                    // list.
                    mQuestionsPager.setCurrentItem(selectedOption.next);
                }
                // Passing !willAdvance makes the animation dismiss the dialog only when no next
                // question follows.
                onPointsWon(question.points, !willAdvance);
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnSurveyCompleteListener {
        void onSurveyComplete(Survey survey, int points);
    }
}
