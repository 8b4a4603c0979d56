package com.solnolix.android.service;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.data.event.SurveySelectedEvent;
import com.solnolix.android.data.model.Survey;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.util.FcmTokenHelper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import timber.log.Timber;

/**
 * Handles FCM token refreshes and data messages that point at a survey.
 */
public class MessagingService extends FirebaseMessagingService {

    /**
     * Allows easy access to newly generated tokens upon installation or when
     * they expire or are deleted.
     *
     * @param token New FCM registration token
     */
    @Override
    public void onNewToken(String token) {
        Timber.d("Refreshed FCM token: %s", token);
        // Every new token is sent so the server can keep addressing this install.
        FcmTokenHelper.sendTokenToServer(getApplicationContext(), token);
    }

    /**
     * Invoked when the App is currently running in the foreground.
     * Background notifications are handled automatically and skip this method.
     * <p>
     * Cannot receive remote messages that specify 'displayed notifications' field.
     *
     * @param message Remote message sent from the server.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Timber.d("Received remote message with payload: %s", message.getData().keySet());

        Map<String, String> data = message.getData();
        // Only messages with a question_group_id key do anything. Other payloads are logged and
        // ignored.
        if (data.containsKey("question_group_id")) {
            final String surveyId = data.get("question_group_id");
            final Call<Survey> call = DataModule.getService().getSurvey(surveyId);
            // The blocking Retrofit call runs on a new single-thread executor, whose thread ends
            // once the call has run. The listeners run on the main thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Tasks.call(executor, new RequestCallable<>(call))
                    .addOnSuccessListener(this::notifyForSurvey)
                    .addOnFailureListener(e -> Timber.d(e, "Could not get survey with id: %s", surveyId));
            executor.shutdown();
        }

    }

    private void notifyForSurvey(Survey survey) {
        // The survey is posted only while a subscriber is registered. Otherwise it is dropped, not
        // queued.
        if (EventBus.getDefault().hasSubscriberForEvent(SurveySelectedEvent.class)) {
            Timber.d("Notifying MainActivity for survey: %s (%s)", survey.title, survey.uuid);
            EventBus.getDefault().post(new SurveySelectedEvent(survey));
        } else {
            Timber.d("No one is listening for Survey events");
        }
    }

}
