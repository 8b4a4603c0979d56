/*
 * Connects BaseMapFragment's map view field to the R.id.map view in the given layout and clears it
 * again on unbind.
 */
package com.solnolix.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.solnolix.android.R;

public class BaseMapFragment_ViewBinding implements Unbinder {
  private BaseMapFragment target;

  public BaseMapFragment_ViewBinding(BaseMapFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view there is not a MapView.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    BaseMapFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
