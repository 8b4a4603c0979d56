/*
 * Gates a task chain on the fine-location permission. The chain continues with a null result when
 * the permission is granted and fails otherwise.
 */
package com.solnolix.android.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class LocationPermissionCheckContinuation implements Continuation<Void, Void> {

  private Context context;

  public LocationPermissionCheckContinuation(Context context) {
    this.context = context;
  }

  @Override
  public Void then(Task task) throws Exception {
    int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

    if (locationPermission != PackageManager.PERMISSION_GRANTED) {
      // Throwing here makes this continuation's task fail, so later success steps in the chain are
      // skipped.
      throw new RuntimeException("Location permission not granted");
    }

    return null;
  }
}
