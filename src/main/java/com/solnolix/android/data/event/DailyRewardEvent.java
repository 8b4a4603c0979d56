/*
 * Holds a non-null DailyReward and stamps the epoch-millisecond time at which this event was
 * built.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.DailyReward;

import javax.annotation.Nonnull;

public class DailyRewardEvent {

  public DailyReward reward;
  public long when;

  public DailyRewardEvent(@Nonnull DailyReward reward) {
    this.reward = reward;
    when = System.currentTimeMillis();
  }

}
