// Stand-in for com.google.maps.android.clustering.Cluster (android-maps-utils), whose clustering is
// stood in for along with the Google Maps SDK it draws on.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
