/*
 * Login screen that offers Facebook login or skipping ahead, plus a terms text whose links open in
 * a Custom Tab. The LoginButton's callback only reports the outcome with a toast. The real work
 * starts in the AccessTokenTracker: a new token links a Facebook credential to the current
 * Firebase user, and a cleared token unlinks it. After a successful link or sign-in, and on skip,
 * start finishes the activity with RESULT_OK and first opens WelcomeActivity if onboarding is not
 * done. Facebook results come back through onActivityResult and must be forwarded to the callback
 * manager.
 */
package com.solnolix.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.solnolix.android.R;
import com.solnolix.android.util.Analytics;
import com.solnolix.android.util.Preferences;

import java.util.concurrent.Executor;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.action_fb_login)
    LoginButton mActionFacebookLogin;
    @BindView(R.id.action_skip)
    Button mActionSkip;
    @BindView(R.id.terms)
    TextView mTerms;

    /**
     * Receives the login result from onActivityResult and routes it to the LoginButton's
     * registered callback.
     */
    private CallbackManager mFacebookCallbackManager;
    private AccessTokenTracker mFacebookAccessTokenTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mTerms.setText(HtmlCompat.fromHtml(getString(R.string.terms), HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Each link tap in the terms opens in a Custom Tab tinted with the primary color.
        // Returning true marks the click as handled, so no other handler opens the link.
        BetterLinkMovementMethod.linkifyHtml(mTerms).setOnLinkClickListener((tv, url) -> {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .build();
            customTabsIntent.launchUrl(LoginActivity.this, Uri.parse(url));
            return true;
        });

        // Create the Facebook callback manager and token tracker.
        mFacebookCallbackManager = CallbackManager.Factory.create();
        // Token changes drive linking. A non-null current token means a login happened, and null
        // means the user logged out of Facebook.
        mFacebookAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken previous, AccessToken current) {
                Timber.d("Facebook token changed. Old: %s, New: %s", previous, current);
                if (current != null) {
                    Timber.d("New Facebook login.");
                    LoginActivity.this.onFacebookLogin(current);
                } else {
                    Timber.d("Facebook disconnected.");
                    LoginActivity.this.onFacebookLogout();
                }
            }
        };
        // Starts tracking only if it is not already running, so tracking is never started twice.
        if (!mFacebookAccessTokenTracker.isTracking()) {
            mFacebookAccessTokenTracker.startTracking();
        }

        // Register Facebook callbacks.
        mActionFacebookLogin.setPermissions("email");
        mActionFacebookLogin.registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken accessToken = result.getAccessToken();
                Timber.d("Facebook login success: %s [%s]", accessToken.getUserId(), accessToken.getPermissions());
                Toast.makeText(LoginActivity.this, R.string.info_facebook_logged_in, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Timber.d("Facebook login cancelled!");
                Toast.makeText(LoginActivity.this, R.string.warn_cancelled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Timber.d(error, "Facebook login failed!");
                Toast.makeText(LoginActivity.this, R.string.error_facebook_login, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must run so the Facebook SDK can finish the login and call the registered callback.
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops token callbacks so they no longer reach a destroyed activity.
        if (mFacebookAccessTokenTracker.isTracking()) {
            mFacebookAccessTokenTracker.stopTracking();
        }
    }

    @OnClick(R.id.action_fb_login)
    void onActionFacebookLogin() {
        // Only records analytics. The LoginButton itself starts the Facebook login flow.
        Analytics.getInstance(LoginActivity.this).trackSelect("Facebook Login Button", null, null);
    }

    @OnClick(R.id.action_skip)
    void onSkip() {
        Analytics.getInstance(LoginActivity.this).trackSelect("Skip Button", null, null);
        start();
    }

    private void start() {
        // Both branches return RESULT_OK and close this screen. They differ only in whether
        // WelcomeActivity is started first for onboarding.
        if (Preferences.getInstance(LoginActivity.this).isOnboardingComplete()) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent welcome = new Intent(LoginActivity.this, WelcomeActivity.class);
            // If WelcomeActivity is already on top of its task, that instance is reused instead of
            // stacking a new one.
            welcome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(welcome);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance(LoginActivity.this).trackScreen(LoginActivity.this, "Login");
    }

    private void onFacebookLogin(AccessToken token) {
        Analytics.getInstance(LoginActivity.this).trackLogin("Facebook");
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Linking needs an existing Firebase user. Without one, this returns before input is
        // disabled, so the buttons stay usable.
        if (currentUser == null) {
            Timber.w("Facebook logged in, but no Firebase user to link.");
            return;
        }
        // Disables input while the link is in progress. Every failure path below turns it back on.
        setInputEnabled(false);
        // The continuation only starts tasks and enables views, so it runs on the main thread.
        Executor executor = ContextCompat.getMainExecutor(LoginActivity.this);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        currentUser.linkWithCredential(credential)
                .continueWithTask(executor, (task) -> {
                    if (task.isSuccessful()) {
                        Timber.d("Facebook link to Firebase successful.");
                        return task;
                    } else {
                        Exception exception = task.getException();
                        if (exception instanceof FirebaseAuthUserCollisionException) {
                            Timber.w("Facebook link to Firebase failed. Trying new sign in with Facebook.");
                            // A collision means the Facebook credential already belongs to another
                            // Firebase account. The code then signs in with that credential
                            // instead, and this task's result continues the chain.
                            return FirebaseAuth.getInstance().signInWithCredential(credential);
                        } else if (exception != null) {
                            setInputEnabled(true);
                            Timber.w(exception, "Facebook link to Firebase failed.");
                            return null;
                        } else {
                            setInputEnabled(true);
                            Timber.w("Facebook link to Firebase failed miserably.");
                            return null;
                        }
                    }
                })
                .addOnSuccessListener(LoginActivity.this, result -> {
                    Timber.d("Connected Facebook to Firebase [userId: %s]", result.getUser());
                    start();
                })
                .addOnFailureListener(LoginActivity.this, exception -> {
                    Timber.w(exception, "Facebook link to Firebase failed. Giving up.");
                    // Logging out of Facebook clears the token. The tracker then calls
                    // onFacebookLogout, so the login button returns to its logged-out state.
                    LoginManager.getInstance().logOut();
                    setInputEnabled(true);
                });
    }

    private void onFacebookLogout() {
        Toast.makeText(LoginActivity.this, R.string.info_facebook_logged_out, Toast.LENGTH_SHORT).show();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Removes the Facebook provider from the Firebase user. The returned task is not
            // awaited.
            currentUser.unlink("facebook.com");
        }
    }

    private void setInputEnabled(boolean enable) {
        // Toggles all three interactive views together, so no input is accepted while linking
        // runs.
        mActionFacebookLogin.setEnabled(enable);
        mActionSkip.setEnabled(enable);
        mTerms.setEnabled(enable);
    }
}
