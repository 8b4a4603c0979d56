/*
 * Carries a Walkin and the epoch-millisecond moment this event object was created.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Walkin;

import java.util.Date;

public class WalkinEvent {

  public Walkin walkin;
  public long when;

  public WalkinEvent(Walkin walkin) {
    this.walkin = walkin;
    when = new Date().getTime();
  }

}
