package com.solnolix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.solnolix.android.R;

import timber.log.Timber;

/**
 * Helper for sending emails and sharing invitations.
 */
public class ShareHelper {

  /**
   * Opens the email client with subject pre-filled.
   */
  public static void sendFeedback(Activity activity) {
    // A null Activity is logged and ignored rather than thrown, so callers need not check it
    // first.
    if (activity == null) {
      Timber.w("Tried to use Share with a null Activity.");
      return;
    }

    // The subject string is formatted with the current user id as its argument.
    String subject = activity.getString(R.string.feedback_subject, AuthHelper.getUserId());
    sendEmail(activity, subject, null);
  }

  /**
   * Opens the email client with body pre-filled to request profile deletion.
   */
  public static void requestDeleteProfile(Activity activity) {
    if (activity == null) {
      Timber.w("Tried to use Share with a null Activity.");
      return;
    }

    String subject = activity.getString(R.string.delete_profile_subject, AuthHelper.getUserId());
    sendEmail(activity, subject, activity.getString(R.string.delete_profile_body));
  }

  /**
   * Invite friends.
   */
  public static void invite(Activity activity) {
    if (activity == null) {
      Timber.w("Tried to use Share with a null Activity.");
      return;
    }

    Intent intent = ShareCompat.IntentBuilder.from(activity).setType("text/plain")
      .setSubject(activity.getString(R.string.invite_friend_subject))
      .setText(activity.getString(R.string.invite_friend_message))
      .createChooserIntent();
    // Starts the chooser only if something can resolve it; otherwise a toast is shown instead of
    // startActivity throwing ActivityNotFoundException.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    } else {
      Toast.makeText(activity, R.string.warn_no_share_app, Toast.LENGTH_LONG).show();
    }
  }

  private static void sendEmail(Activity activity, String subject, String body) {
    // Define the email recipient and an optional subject and body.
    String[] to = { activity.getString(R.string.feedback_email_address) };
    // ACTION_SENDTO with a bare "mailto:" URI limits handlers to email apps; the recipient travels
    // in EXTRA_EMAIL rather than in the URI.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_EMAIL, to);

    // A null subject or body leaves that extra unset.
    if (subject != null) {
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    if (body != null) {
      intent.putExtra(Intent.EXTRA_TEXT, body);
    }

    // Use an "app chooser". The user will be able to choose from the apps they have
    // available to handle this intent.
    Intent chooser = Intent.createChooser(intent, null);
    if (chooser.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(chooser);
    } else {
      Toast.makeText(activity, R.string.warn_no_email_app, Toast.LENGTH_LONG).show();
    }
  }
}
