/*
 * Carries a Reward and the epoch-millisecond time at which this purchase event was created.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Reward;

import java.util.Date;

public class RewardPurchaseEvent {

  public Reward reward;
  public long when;

  public RewardPurchaseEvent(Reward reward) {
    this.reward = reward;
    when = new Date().getTime();
  }
}
