/*
 * Holds a Survey, a points count passed in by the caller, and the epoch-millisecond time this
 * event was built.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Survey;

import java.util.Date;

public class SurveyCompleteEvent {

  public Survey survey;
  public int points;
  public long when;

  public SurveyCompleteEvent(Survey survey, int points) {
    this.survey = survey;
    this.points = points;
    when = new Date().getTime();
  }

}
