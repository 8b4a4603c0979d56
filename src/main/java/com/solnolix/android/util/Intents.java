/*
 * Holds shared intent constants: numeric request codes and the string keys for extras and an
 * action, so senders and receivers use the same values.
 */
package com.solnolix.android.util;

public class Intents {
    // Request Codes
    public static final int REQ_CODE_LOGIN = 501;
    public static final int REQ_CODE_INTERESTS = 502;
    public static final int REQ_CODE_RECENTS = 503;
    public static final int REQ_CODE_LOCATION_SETTINGS = 1001;


    // Intent actions and extras
    public static final String EXTRA_POI = "poi";
    public static final String EXTRA_SURVEY_ID = "question_group_id";

    public static final String ACTION_SHOW_POI_DETAIL = "action_show_poi_detail";
}
