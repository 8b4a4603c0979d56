/*
 * Holds a selected Walkin, marked non-null, and the epoch-millisecond time this event was
 * constructed.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Walkin;

import javax.annotation.Nonnull;

public class RecentSelectedEvent {

  public Walkin walkin;
  public long when;

  public RecentSelectedEvent(@Nonnull Walkin walkin) {
    this.walkin = walkin;
    when = System.currentTimeMillis();
  }

}
