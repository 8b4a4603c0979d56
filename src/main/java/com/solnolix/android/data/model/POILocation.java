/*
 * Coordinate pair with a type, converted to an Android Location or a Maps LatLng; coordinates hold
 * longitude first, then latitude.
 */
package com.solnolix.android.data.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public class POILocation {
    @Json(name = "type") public String type;
    @Json(name = "coordinates") public double[] coordinates;

    /**
     * The type becomes the provider name. Any array not exactly two long falls back to 0,0.
     */
    public Location getLocation() {
        Location location = new Location(type);
        location.setLatitude(coordinates != null && coordinates.length == 2 ? coordinates[1] : 0);
        location.setLongitude(coordinates != null && coordinates.length == 2 ? coordinates[0] : 0);
        return location;
    }

    /**
     * Throws instead of falling back; {13.4, 52.5} gives latitude 52.5, longitude 13.4.
     */
    public LatLng getLatLng() {
        if (coordinates == null || coordinates.length != 2) {
            throw new IllegalArgumentException("Invalid coordinates.");
        }
        return new LatLng(coordinates[1], coordinates[0]);
    }
}
