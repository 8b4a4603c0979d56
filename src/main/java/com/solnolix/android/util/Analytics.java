/*
 * Wraps Firebase Analytics in a process-wide singleton that the app calls to log screen views,
 * item views, selections, logins, custom events, and points earned or spent. getInstance must run
 * before setOptOut, which throws otherwise and switches Firebase collection off or on. Each
 * tracking path passes through the shouldTrack gate, builds a Bundle from its arguments and hands
 * it to logEvent. The event name is a standard Firebase one, or for custom events the name given.
 * The nested string-definition annotations list the allowed names and values so lint can flag
 * stray strings where callers pass them.
 */
package com.solnolix.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class Analytics {

    /**
     * Created lazily by getInstance and shared by every caller; setOptOut reads and changes it
     * directly.
     */
    private static Analytics instance;

    /**
     * Firebase client obtained from the context given when the instance is first created; every
     * event logged by this class goes through it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Last value passed to setOptOut; it stays false until setOptOut is called.
     */
    private boolean mOptOut = false;

    /**
     * Event names that the trackCustomEvent overloads pass straight to logEvent. With source
     * retention the check exists only at build time through lint, and nothing validates the names
     * at runtime.
     */
    @StringDef(value = {
        CustomEvent.ANSWER_QUESTION,
        CustomEvent.CONTRIBUTE,
        CustomEvent.SUGGEST,
        CustomEvent.POI_REWARD_SELECT,
        CustomEvent.SCREEN_VIEW_NEARBY,
        CustomEvent.SCREEN_VIEW_DISCOVER,
        CustomEvent.SCREEN_VIEW_PROFILE,
        CustomEvent.SCREEN_VIEW_REWARDS,
        CustomEvent.SELECT_WELCOME_REWARD,
        CustomEvent.SELECT_CHECKIN,
        CustomEvent.SELECT_DAILY_REWARD,
        CustomEvent.SESSION_START,
        CustomEvent.TOGGLE_PERSONALISE_ON,
        CustomEvent.TOGGLE_PERSONALISE_OFF,
        CustomEvent.TOGGLE_PROMO_ON,
        CustomEvent.TOGGLE_PROMO_OFF,
        CustomEvent.TOGGLE_SURVEY_ON,
        CustomEvent.TOGGLE_SURVEY_OFF,
        CustomEvent.VIEW_DAILY_REWARD,
        CustomEvent.VIEW_WELCOME_REWARD,
        CustomEvent.WALKIN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomEvent {
        String ANSWER_QUESTION = "answer_question";
        String CONTRIBUTE = "contribute";
        String SUGGEST = "suggest";
        String POI_REWARD_SELECT = "poi_reward_select";
        String SCREEN_VIEW_NEARBY = "screen_view_nearby";
        String SCREEN_VIEW_DISCOVER = "screen_view_discover";
        String SCREEN_VIEW_PROFILE = "screen_view_profile";
        String SCREEN_VIEW_REWARDS = "screen_view_rewards";
        String SELECT_WELCOME_REWARD = "select_welcome_reward";
        String SELECT_CHECKIN = "select_check_in";
        String SELECT_DAILY_REWARD = "select_daily_reward";
        String SESSION_START = "real_session_start";
        String TOGGLE_PERSONALISE_ON = "toggle_personalise_on";
        String TOGGLE_PERSONALISE_OFF = "toggle_personalise_off";
        String TOGGLE_PROMO_ON = "toggle_promo_on";
        String TOGGLE_PROMO_OFF = "toggle_promo_off";
        String TOGGLE_SURVEY_ON = "toggle_survey_on";
        String TOGGLE_SURVEY_OFF = "toggle_survey_off";
        String VIEW_DAILY_REWARD = "view_daily_reward";
        String VIEW_WELCOME_REWARD = "view_welcome_reward";
        String WALKIN = "walkin";
    }

    /**
     * Currency labels sent as the virtual-currency name parameter. trackPointsEarn takes any of
     * these, while trackPointsSpend always uses general points.
     */
    @StringDef(value = {
        Currency.GENERAL_POINTS,
        Currency.SURVEY_POINTS,
        Currency.WALKIN_POINTS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Currency {
        String GENERAL_POINTS = "General Points";
        String SURVEY_POINTS = "Survey Points";
        String WALKIN_POINTS = "Walkin Points";
    }

    /**
     * Login methods accepted by trackLogin and sent as its method parameter.
     */
    @StringDef(value = {
        Login.FACEBOOK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Login {
        String FACEBOOK = "Facebook";
    }

    /**
     * Screen labels kept as source-only constants. trackScreen's screenName parameter carries no
     * annotation, so lint does not check it against this set.
     */
    @StringDef(value = {
        Screen.HELP,
        Screen.INTERESTS,
        Screen.LIST,
        Screen.LOCATION_DETAILS,
        Screen.LOGIN,
        Screen.MAP,
        Screen.PROFILE,
        Screen.RECENTS,
        Screen.REWARDS,
        Screen.REWARD_DETAILS,
        Screen.SETTINGS,
        Screen.SPLASH,
        Screen.TUTORIAL_CONSENTS,
        Screen.TUTORIAL_OPINION,
        Screen.TUTORIAL_POINTS,
        Screen.TUTORIAL_REWARD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Screen {
        String HELP = "Help";
        String INTERESTS = "Interests";
        String LIST = "List";
        String LOCATION_DETAILS = "Location Details";
        String LOGIN = "Login";
        String MAP = "Map";
        String PROFILE = "Profile";
        String RECENTS = "Recents";
        String REWARDS = "Rewards";
        String REWARD_DETAILS = "Reward Details";
        String SETTINGS = "Settings";
        String SPLASH = "Splash";
        String TUTORIAL_CONSENTS = "Tutorial Consents";
        String TUTORIAL_OPINION = "Tutorial Opinion";
        String TUTORIAL_POINTS = "Tutorial Points";
        String TUTORIAL_REWARD = "Tutorial Reward";
    }

    /**
     * Values for trackSelect's name argument, which is sent as the content-type parameter of a
     * select-item event.
     */
    @StringDef(value = {
        Select.ABOUT_US,
        Select.CONTRIBUTE,
        Select.DELETE_PROFILE,
        Select.DIRECTIONS_BUTTON,
        Select.FACEBOOK_LOGIN,
        Select.FAQ,
        Select.FEEDBACK,
        Select.FILTER_LIST,
        Select.INTEREST,
        Select.PERMISSIONS_READ_MORE,
        Select.PRIVACY_POLICY,
        Select.QUESTION_DISMISS,
        Select.RECENT_QUESTION,
        Select.RECENT_REWARD,
        Select.REWARD_PURCHASE_BUTTON,
        Select.REWARD_PURCHASE_CANCEL,
        Select.REWARD_PURCHASE_CONFIRMATION,
        Select.SHOW_REWARD_ON_WALKIN,
        Select.SKIP_LOGIN,
        Select.SORT_LIST,
        Select.SUGGEST,
        Select.TERMS_OF_USE,
        Select.WIN_MORE_ON_WALKIN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Select {
        String ABOUT_US = "About Us Link";
        String CONTRIBUTE = "ContributeButton";
        String DELETE_PROFILE = "Delete Profile";
        String DIRECTIONS_BUTTON = "Directions Button";
        String FACEBOOK_LOGIN = "Facebook Login Button";
        String FAQ = "FAQ";
        String FEEDBACK = "Feedback";
        String FILTER_LIST = "Filter List";
        String INTEREST = "Interest";
        String PERMISSIONS_READ_MORE = "Permissions Read More Link";
        String PRIVACY_POLICY = "Privacy Policy Link";
        String QUESTION_DISMISS = "Dismiss Question";
        String RECENT_QUESTION = "Recent Question";
        String RECENT_REWARD = "Recent Reward";
        String REWARD_PURCHASE_BUTTON = "Reward Purchase Button";
        String REWARD_PURCHASE_CANCEL = "Reward Purchase Cancel";
        String REWARD_PURCHASE_CONFIRMATION = "Reward Purchase Confirmation";
        String SHOW_REWARD_ON_WALKIN = "Show Reward on Walkin";
        String SKIP_LOGIN = "Skip Login Button";
        String SORT_LIST = "Sort List";
        String SUGGEST = "SuggestLink";
        String TERMS_OF_USE = "Terms of Use Link";
        String WIN_MORE_ON_WALKIN = "Win More on Walkin";
    }

    /**
     * View-item labels kept as source-only constants. trackView's parameters carry no annotation,
     * so callers decide which argument receives them.
     */
    @StringDef(value = {
        View.QUESTION,
        View.REWARD,
        View.SPOT,
        View.SURVEY,
        View.SURVEY_COMPLETE,
        View.WALKIN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface View {
        String QUESTION = "Question";
        String REWARD = "Reward";
        String SPOT = "Spot";
        String SURVEY = "Question Group";
        String SURVEY_COMPLETE = "Question Group Completion";
        String WALKIN = "Walkin";
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private Analytics(@NonNull Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Creates the instance on the first call using that call's context. Later calls return the
     * same object and do not use their context.
     */
    public static Analytics getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (Analytics.class) {
                instance = new Analytics(context);
            }
        }
        return instance;
    }

    /**
     * Static so it can be called without a reference, but getInstance must have run first;
     * otherwise it throws NullPointerException with a message saying so. Passing true turns
     * Firebase collection off and false turns it back on. It returns the instance so calls can
     * chain, e.g. setOptOut(false).trackLogin(Login.FACEBOOK).
     */
    public static Analytics setOptOut(boolean optOut) {
        if (instance == null) {
            throw new NullPointerException("You must call getInstance(context) first.");
        }
        instance.mOptOut = optOut;
        instance.mFirebaseAnalytics.setAnalyticsCollectionEnabled(!optOut);
        return instance;
    }

    /**
     * Send an activity screen view event.
     *
     * @param screenName is a string identifying the screen view event
     */
    public void trackScreen(@Nullable Activity activity, @Nullable String screenName) {
        // A null activity skips tracking entirely and only writes a debug log, whatever the gate
        // says.
        if (activity != null) {
            if (shouldTrack()) {
                // Passing a null class override leaves Firebase to record the activity's own class
                // name with the screen.
                mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
            }
        } else {
            Timber.d("Could not track screen [%s] with null activity.", screenName);
        }
    }

    /**
     * Logs a standard view-item event. Null arguments are put into the bundle as null values
     * instead of being left out, unlike in the custom-event overload.
     */
    public void trackView(String category, String id, String name) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    /**
     * Shorthand that logs the selection with no item id or item name.
     */
    public void trackSelect(@Select String name) {
        trackSelect(name, null, null);
    }

    /**
     * The name fills the content-type parameter, and the category argument fills the item-name
     * parameter. The id and category are added only when non-null, so trackSelect(Select.FAQ) logs
     * a select-item event holding only the content type.
     */
    public void trackSelect(@Select String name, String id, String category) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, name);
            if (id != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            }
            if (category != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category);
            }
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
        }
    }

    /**
     * Logs the standard login event with the method name as its only parameter.
     */
    public void trackLogin(@Login String method) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, method);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        }
    }

    /**
     * Java prefers a fixed-arity match, so this call resolves to the four-string overload rather
     * than the varargs one, and the event is logged with an empty bundle.
     */
    public void trackCustomEvent(@CustomEvent String event) {
        trackCustomEvent(event, null, null, null);
    }

    @SafeVarargs
    public final void trackCustomEvent(@CustomEvent String event, @Nullable Pair<String, String>... pairs) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            if (pairs != null && pairs.length > 0) {
                for (Pair<String, String> pair : pairs) {
                    bundle.putString(pair.first, pair.second);
                }
            }
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Same as the four-string overload with no category.
     */
    public void trackCustomEvent(@CustomEvent String event, String id, String name) {
        trackCustomEvent(event, null, id, name);
    }

    /**
     * Adds category, id and name under the standard item keys, each only when non-null. For
     * example, (CONTRIBUTE, null, "42", null) logs the contribute event with just an item id of
     * 42.
     */
    public void trackCustomEvent(@CustomEvent String event, String category, String id, String name) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            if (category != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            }
            if (id != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            }
            if (name != null) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            }
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Records points earned as Firebase's earn-virtual-currency event, with the amount stored as
     * an int value.
     */
    public void trackPointsEarn(@Currency String currency, int amount) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currency);
            bundle.putInt(FirebaseAnalytics.Param.VALUE, amount);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
        }
    }

    /**
     * Spending is always recorded in general points; the item name and amount are the only inputs
     * from the caller.
     */
    public void trackPointsSpend(String item, int amount) {
        if (shouldTrack()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, Currency.GENERAL_POINTS);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
            bundle.putInt(FirebaseAnalytics.Param.VALUE, amount);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
        }
    }

    /**
     * Gate that every tracking path checks before building a bundle. As written it returns true,
     * so whether events reach Firebase depends on the collection flag set in setOptOut.
     */
    private boolean shouldTrack() {
        return true;
    }

}
