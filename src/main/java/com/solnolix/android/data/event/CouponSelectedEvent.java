/*
 * Pairs a selected Coupon, expected non-null, with the epoch-millisecond time the event was
 * created.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Coupon;

import javax.annotation.Nonnull;

public class CouponSelectedEvent {

  public Coupon coupon;

  public long when;

  public CouponSelectedEvent(@Nonnull Coupon coupon) {
    this.coupon = coupon;
    when = System.currentTimeMillis();
  }

}
