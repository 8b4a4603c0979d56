/*
 * Wires and clears the view fields of a RewardsPreviewAdapter.ViewHolder through ButterKnife's
 * Unbinder contract. The constructor finds the image and title views under the given root by id
 * and fails if either is missing or of another type. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class RewardsPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RewardsPreviewAdapter.ViewHolder target;

  public RewardsPreviewAdapter$ViewHolder_ViewBinding(RewardsPreviewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardsPreviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
