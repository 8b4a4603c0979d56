// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity
// (play-services-oss-licenses, not served here): lists the libraries the app is built with.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Shows a fixed list of library coordinates in a plain ListView; unlike the real activity, which
 * reads its list from build-generated resources, a tap on a row opens no license text.
 */
public class OssLicensesMenuActivity extends Activity {

    private static final String[] LIBRARIES = {
            "androidx.annotation:annotation",
            "androidx.appcompat:appcompat",
            "androidx.browser:browser",
            "androidx.coordinatorlayout:coordinatorlayout",
            "androidx.core:core",
            "androidx.fragment:fragment",
            "androidx.lifecycle:lifecycle-process",
            "androidx.preference:preference",
            "androidx.recyclerview:recyclerview",
            "androidx.viewpager:viewpager",
            "androidx.work:work-runtime",
            "com.airbnb.android:lottie",
            "com.android.support:support-annotations",
            "com.facebook.android:facebook-login",
            "com.github.bumptech.glide:glide",
            "com.google.android.gms:play-services-tasks",
            "com.google.android.material:material",
            "com.hannesdorfmann:adapterdelegates4",
            "com.jakewharton:butterknife",
            "com.jakewharton.timber:timber",
            "com.parse.bolts:bolts-tasks",
            "com.squareup.moshi:moshi",
            "com.squareup.moshi:moshi-adapters",
            "com.squareup.okhttp3:logging-interceptor",
            "com.squareup.okhttp3:okhttp",
            "com.squareup.retrofit2:converter-moshi",
            "com.squareup.retrofit2:retrofit",
            "dev.chrisbanes:insetter",
            "joda-time:joda-time",
            "me.saket:better-link-movement-method",
            "net.danlew:android.joda",
            "nl.dionsegijn:konfetti",
            "org.greenrobot:eventbus",
            "org.parceler:parceler-api",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
