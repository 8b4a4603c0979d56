/*
 * Converts Joda DateTime values to and from ISO 8601 text in the pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSSZZ for Moshi. DataModule wraps it with nullSafe, so JSON nulls never
 * reach these methods.
 */
package com.solnolix.android.data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

class DateTimeJsonAdapter extends JsonAdapter<DateTime> {
    private static final DateTimeFormatter DATE_FORMAT = ISODateTimeFormat.dateTime();

    @Override
    public synchronized DateTime fromJson(JsonReader reader) throws IOException {
        String dateString = reader.nextString();
        // A string that does not match the formatter throws IllegalArgumentException, which stops
        // decoding of the enclosing response.
        return DATE_FORMAT.parseDateTime(dateString);
    }

    @Override
    public synchronized void toJson(JsonWriter writer, DateTime date) throws IOException {
        writer.value(DATE_FORMAT.print(date));
    }
}
