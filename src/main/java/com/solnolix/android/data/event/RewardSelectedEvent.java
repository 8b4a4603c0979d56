/*
 * Bundles a non-null Reward with a caller-supplied points count and the epoch-millisecond creation
 * time; the points value is stored exactly as given.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Reward;

import javax.annotation.Nonnull;

public class RewardSelectedEvent {

  @Nonnull
  public Reward reward;

  public int availablePoints;
  public long when;

  public RewardSelectedEvent(@Nonnull Reward reward, int availablePoints) {
    this.reward = reward;
    this.availablePoints = availablePoints;
    when = System.currentTimeMillis();
  }

}
