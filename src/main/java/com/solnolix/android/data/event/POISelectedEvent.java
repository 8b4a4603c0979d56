/*
 * Wraps a selected POI and records the construction time in epoch milliseconds.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.POI;

import java.util.Date;

public class POISelectedEvent {

  public POI poi;
  public long when;

  public POISelectedEvent(POI poi) {
    this.poi = poi;
    when = new Date().getTime();
  }

}
