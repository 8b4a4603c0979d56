// Stand-in for com.google.maps.android.clustering.ClusterItem (android-maps-utils), whose clustering
// is stood in for along with the Google Maps SDK it draws on.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
