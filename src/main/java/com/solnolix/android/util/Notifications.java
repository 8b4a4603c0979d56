/*
 * Posts a notification for a walk-in that shows its POI title and message and, when tapped, opens
 * MainActivity with the POI attached as a parcel.
 */
package com.solnolix.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.solnolix.android.R;
import com.solnolix.android.data.model.Walkin;
import com.solnolix.android.ui.MainActivity;

import org.parceler.Parcels;

public class Notifications {

    public static final int GEOFENCE = 101;

    public static String getDefaultChannel() {
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "miscellaneous";
        } else {
            channelId = "default";
        }
        return channelId;
    }

    public static void notifyForWalkin(Context context, Walkin walkin) {
        Intent intent = new Intent(context, MainActivity.class);
        // Parcels.wrap lets the POI model travel as a Parcelable extra under EXTRA_POI.
        intent.putExtra(Intents.EXTRA_POI, Parcels.wrap(walkin.poi));
        // Needed to start an activity from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 is fixed, so FLAG_UPDATE_CURRENT overwrites the extras of an earlier
        // pending walk-in intent with this POI.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context,  0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getDefaultChannel())
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_stat_walkin)
                .setTicker(walkin.message)
                .setContentTitle(walkin.poi.title)
                .setContentText(walkin.message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(walkin.poi.title)
                        .bigText(walkin.message));

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id GEOFENCE means each new walk-in notification replaces the previous one
        // instead of adding another.
        notificationManager.notify(GEOFENCE, notification);
    }

}
