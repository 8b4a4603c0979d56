// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
// which needs the Google Play services app), on the device's LocationManager. The last location is
// the newest last-known fix of any provider (null when there is none). Updates come from the
// passive provider, which sees every provider's fixes once, no closer than the request's fastest
// interval and smallest displacement; each is sent with the request's PendingIntent in a
// LocationResult. Requests are kept per PendingIntent for the whole process, and forgotten when
// the application changes (as between Robolectric tests).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final Map<PendingIntent, LocationListener> sRequests = new HashMap<>();
    private static Context sContext;

    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context.getApplicationContext();
        synchronized (sRequests) {
            if (sContext != mContext) {
                sRequests.clear();
                sContext = mContext;
            }
        }
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastKnownLocation(mContext));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        synchronized (sRequests) {
            removeLocationUpdates(callbackIntent);
            LocationListener listener = location -> send(callbackIntent, location);
            sRequests.put(callbackIntent, listener);
            locationManager(mContext).requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                    request.mFastestInterval, request.mSmallestDisplacement, listener, Looper.getMainLooper());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        synchronized (sRequests) {
            LocationListener listener = sRequests.remove(callbackIntent);
            if (listener != null) {
                locationManager(mContext).removeUpdates(listener);
            }
        }
        return Tasks.forResult(null);
    }

    private void send(PendingIntent callbackIntent, Location location) {
        ArrayList<Location> locations = new ArrayList<>();
        locations.add(location);
        Intent result = new Intent().putParcelableArrayListExtra(LocationResult.EXTRA_LOCATION_RESULT, locations);
        try {
            callbackIntent.send(mContext, 0, result);
        } catch (PendingIntent.CanceledException e) {
            removeLocationUpdates(callbackIntent);
        }
    }

    static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix among all providers, or null. */
    static Location lastKnownLocation(Context context) {
        LocationManager locationManager = locationManager(context);
        Location best = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
