/*
 * Sets the chips field of a promos row holder from the view with id chips, throwing if it is
 * missing or is not a ChipGroup. unbind sets the field back to null and throws if it is called a
 * second time.
 */
package com.solnolix.android.ui.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.solnolix.android.R;

public class ProfilePromosAdapterDelegate$PromosViewHolder_ViewBinding implements Unbinder {
  private ProfilePromosAdapterDelegate.PromosViewHolder target;

  public ProfilePromosAdapterDelegate$PromosViewHolder_ViewBinding(ProfilePromosAdapterDelegate.PromosViewHolder target,
      View source) {
    this.target = target;

    target.chips = Utils.findRequiredViewAsType(source, R.id.chips, "field 'chips'", ChipGroup.class);
  }

  @Override
  public void unbind() {
    ProfilePromosAdapterDelegate.PromosViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chips = null;
  }
}
