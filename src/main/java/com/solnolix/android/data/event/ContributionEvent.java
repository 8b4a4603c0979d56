/*
 * Carries a Contribution together with the wall-clock time, in epoch milliseconds, at which this
 * event object was constructed.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Contribution;

import java.util.Date;

public class ContributionEvent {

  public Contribution contribution;
  public long when;

  public ContributionEvent(Contribution contribution) {
    this.contribution = contribution;
    when = new Date().getTime();
  }

}
