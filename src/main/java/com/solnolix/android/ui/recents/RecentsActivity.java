/*
 * Shows the user's walk-ins on their own screen. onCreate sets the layout, attaches an empty
 * RecentsAdapter, then runs the walk-in request on a single-thread executor through Tasks.call. On
 * success the result goes to adapter.setData; on failure it is only logged. Both listeners are
 * registered against the activity, so the Tasks API removes them when the activity stops and a
 * late result never reaches a stopped screen.
 */
package com.solnolix.android.ui.recents;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.solnolix.android.R;
import com.solnolix.android.data.DataModule;
import com.solnolix.android.task.RequestCallable;
import com.solnolix.android.ui.BaseContentActivity;
import com.solnolix.android.util.Analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class RecentsActivity extends BaseContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        RecyclerView recycler = findViewById(R.id.recycler);
        // The adapter starts empty and is filled only when the request succeeds.
        RecentsAdapter adapter = new RecentsAdapter(this);
        recycler.setAdapter(adapter);
        // Each onCreate makes its own executor, so a recreated activity starts a new request on a
        // new thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Tasks.call(executor, new RequestCallable<>(DataModule.getService().getWalkins()))
                .addOnSuccessListener(this, adapter::setData)
                .addOnFailureListener(this, e -> Timber.d(e, "Could not get walk-ins."));
        // The executor's thread ends once the request has run.
        executor.shutdown();

        // Records the screen view once per onCreate, without waiting for the request to finish.
        Analytics.getInstance(this).trackScreen(this, "Recents");
    }
}
