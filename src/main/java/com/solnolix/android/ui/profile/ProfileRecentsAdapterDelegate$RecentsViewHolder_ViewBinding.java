/*
 * Connects a RecentsViewHolder to its inflated row: the constructor finds the view with id
 * recycler under source and stores it in the holder's recycler field, and unbind clears that field
 * again. The constructor must run before unbind, and unbind can succeed only once.
 */
package com.solnolix.android.ui.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;
import com.solnolix.android.ui.profile.ProfileRecentsAdapterDelegate.RecentsViewHolder;

public class ProfileRecentsAdapterDelegate$RecentsViewHolder_ViewBinding implements Unbinder {
  private RecentsViewHolder target;

  @UiThread
  public ProfileRecentsAdapterDelegate$RecentsViewHolder_ViewBinding(RecentsViewHolder target,
      View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentsViewHolder target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
