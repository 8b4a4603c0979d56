// Stand-in for com.google.android.gms.location.GeofencingClient (play-services-location, which
// needs the Google Play services app): hands the geofences to GeofenceRegistry, which watches them
// on the device's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GeofencingClient {

    private final Context mContext;

    GeofencingClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        GeofenceRegistry.add(mContext, geofencingRequest, pendingIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        GeofenceRegistry.remove(mContext, pendingIntent);
        return Tasks.forResult(null);
    }
}
