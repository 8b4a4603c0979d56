/*
 * Robolectric tests of how the survey dialog opens and how answering it plays out. A survey can
 * come from an FCM data message delivered to MessagingService, from a launch extra passed through
 * the splash, from the Win more button of a walk-in result, or from the survey button of a recents
 * row. Each path must end with a "survey" dialog showing the group's title. Dialogs are found by
 * fragment tag and options by their radio button text, and points are read from the backend's
 * rewards status so that credits can be compared before and after answering.
 */
package com.solnolix.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.service.MessagingService;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.ui.recents.RecentsActivity;
import com.solnolix.android.util.Preferences;
import com.solnolix.android.util.WalkinHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SurveyTest extends AppTestBase {

    /**
     * Ids of two question groups and one place that the backend's data must hold; the titles,
     * questions and options asserted below come from that data.
     */
    private static final String VISIT_FEEDBACK = "49bb6248-04d0-4e63-9a54-8f9960ace5b0";
    private static final String QUICK_POLL = "7d3e58c4-0b61-4f2a-9a4e-5c1f0e2b8d17";
    private static final String SYNTAGMA_SQUARE = "a3811a14-6270-436d-89ed-2e3bb7283798";

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // The result of the wait is ignored. If the tag never appears within 20 seconds, this
        // returns null and the caller fails on first use.
        AndroidHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 20000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the survey dialog and returns its title. */
    private static String surveyShown(FragmentActivity activity) {
        DialogFragment survey = dialog(activity, "survey");
        AndroidHost.idle(0);
        return text(survey.requireView(), R.id.survey_title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RadioButton find(View view, String text) {
        // Unlike StartupTest.find, only RadioButtons match and the text is compared with equals
        // after toString. The search is depth-first and returns the first match.
        if (view instanceof RadioButton && ((RadioButton) view).getText().toString().equals(text)) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses the option on the question's page and submits it. */
    private static void answer(DialogFragment survey, String option) {
        // The search covers the whole pager, which can hold more than one page, so an option text
        // shared by two questions could match a button on another page.
        RadioButton button = find(survey.requireView().findViewById(R.id.questions_pager), option);
        // The submit button is looked up three parents above the radio button, so this depends on
        // how deep the button sits in the question page layout.
        button.performClick();
        ((View) button.getParent().getParent().getParent()).findViewById(R.id.action_submit).performClick();
        AndroidHost.idle(0);
    }

    /** An FCM data message arrives, delivered as the messaging stand-in expects. */
    private static void receiveMessage(String questionGroupId) {
        // The action is the one FCM uses for incoming messages, and question_group_id is the data
        // key the app reads to pick the survey.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("question_group_id", questionGroupId);
        // create() must come before startCommand; startCommand(0, 1) passes flags 0 and start id 1
        // to the service's onStartCommand together with the intent.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
    }

    private int points() {
        // Read fresh from the backend on every call, so waitFor can poll it until a credit lands.
        return request(DataModule.getService().status()).points;
    }

    @Test
    public void messageWithQuestionGroupOpensTheSurveyWhileTheAppIsOpen() {
        signIn();
        FragmentActivity main = RewardsTest.openMain(this);
        receiveMessage(VISIT_FEEDBACK);
        assertEquals("Tell us about your visit", surveyShown(main));
    }

    @Test
    public void launchExtraOpensTheSurveyThroughTheSplash() {
        signIn();
        // The launch extra has to survive the splash, so permission and onboarding are set first
        // to let the launch go straight through to Main.
        grantLocationPermission();
        Preferences.getInstance(app).setOnboardingComplete(true);
        FragmentActivity main = (FragmentActivity) AndroidHost.follow(
                start(AndroidHost.launcherIntent().putExtra("question_group_id", VISIT_FEEDBACK)), 20000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Tell us about your visit", surveyShown(main));
    }

    @Test
    public void winMoreOnAWalkinOpensItsSurvey() {
        signIn();
        FragmentActivity main = RewardsTest.openMain(this);
        // The walk-in is created on the backend directly and handed to WalkinHelper.onSuccess, as
        // a check-in result would be, which shows the "walkin" dialog.
        Walkin walkin = request(DataModule.getService().newWalkin(SYNTAGMA_SQUARE, "MANUAL"));
        WalkinHelper.onSuccess(main, walkin);
        DialogFragment result = dialog(main, "walkin");
        AndroidHost.idle(0);
        result.requireView().findViewById(R.id.action_win_more).performClick();
        assertEquals("Tell us about your visit", surveyShown(main));
    }

    @Test
    public void surveyButtonInRecentsOpensTheSurvey() {
        signIn();
        request(DataModule.getService().newWalkin(SYNTAGMA_SQUARE, "MANUAL"));
        FragmentActivity recents = (FragmentActivity) start(new Intent(app, RecentsActivity.class));
        RecyclerView list = recents.findViewById(R.id.recycler);
        // The walk-in gives the list two items, and the walk-in's row is the one read at position
        // 1; its survey button must be visible.
        assertTrue(AndroidHost.waitFor(() -> list.getAdapter().getItemCount() == 2, 20000));
        AndroidHost.idle(0);
        View survey = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.action_survey);
        assertEquals(View.VISIBLE, survey.getVisibility());
        survey.performClick();
        assertEquals("Tell us about your visit", surveyShown(recents));
    }

    /**
     * The xhdpi qualifier makes pixels differ from dp, so the text size check below proves that
     * the dimension is compared in pixels at this density.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void answeringFollowsNextPostsEachAnswerAndEndsInTheCompletionDialog() {
        signIn();
        FragmentActivity main = RewardsTest.openMain(this);
        // Waiting for the daily reward first means its points are already counted in before, so
        // the final check sees only the survey's credit.
        assertTrue(AndroidHost.waitFor(() -> Preferences.getInstance(app).hasReceivedDailyReward(), 20000));
        receiveMessage(VISIT_FEEDBACK);
        surveyShown(main);
        DialogFragment survey = dialog(main, "survey");
        int before = points();
        assertEquals("How did you hear about this place?", text(survey.requireView(), R.id.question_title));
        // "Friends" leads to question 2, past the social network question.
        answer(survey, "Friends");
        assertEquals("Would you come back?", text(survey.requireView(), R.id.question_title));
        // The points label is held here so it can still be read after the survey dialog is gone.
        TextView won = survey.requireView().findViewById(R.id.won);
        answer(survey, "Yes");

        // After the last answer, the survey dialog must close and the completion dialog open,
        // showing the 15 points the backend must also credit.
        DialogFragment complete = dialog(main, "survey_complete");
        AndroidHost.idle(0);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("survey"));
        // The points label ends at its starting size, in pixels of this denser screen.
        assertEquals(app.getResources().getDimension(R.dimen.won_text_size_start), won.getTextSize(), 0.5f);
        assertEquals(app.getString(R.string.dialog_survey_complete_points, 15), text(complete.requireView(), R.id.points));
        assertTrue(AndroidHost.waitFor(() -> points() == before + 15, 20000));
    }

    @Test
    public void surveyWorthNoPointsEndsWithoutCompletionDialog() {
        signIn();
        FragmentActivity main = RewardsTest.openMain(this);
        receiveMessage(QUICK_POLL);
        assertEquals("Quick poll", surveyShown(main));
        DialogFragment survey = dialog(main, "survey");
        answer(survey, "Tea");
        assertTrue(AndroidHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("survey") == null, 20000));
        // A second is allowed for any completion dialog to appear, so its absence is not just a
        // timing accident.
        AndroidHost.idle(1000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("survey_complete"));
    }
}
