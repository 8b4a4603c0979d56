/*
 * Wraps a selected Survey with its time of construction in epoch milliseconds.
 */
package com.solnolix.android.data.event;

import com.solnolix.android.data.model.Survey;

import java.util.Date;

public class SurveySelectedEvent {

  public Survey survey;
  public long when;

  public SurveySelectedEvent(Survey survey) {
    this.survey = survey;
    when = new Date().getTime();
  }

}
