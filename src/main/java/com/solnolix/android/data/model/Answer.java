/*
 * Stores a question, its answer and an uploaded-file value; Moshi maps the JSON keys and Parceler
 * makes it parcelable.
 */
package com.solnolix.android.data.model;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

@Parcel
public class Answer {

  @Json(name = "question")
  public String question;

  @Json(name = "answer")
  public String answer;

  @Json(name = "uploaded_file")
  public String file;

}
