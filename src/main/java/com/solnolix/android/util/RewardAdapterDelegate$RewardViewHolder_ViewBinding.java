/*
 * Connects a reward grid cell's four views to its holder. The constructor finds root, image, title
 * and subtitle by id in the cell view, checking the image and text types. unbind nulls them after
 * clearing the holder reference, so calling unbind twice throws.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class RewardAdapterDelegate$RewardViewHolder_ViewBinding implements Unbinder {
  private RewardAdapterDelegate.RewardViewHolder target;

  public RewardAdapterDelegate$RewardViewHolder_ViewBinding(
      RewardAdapterDelegate.RewardViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RewardAdapterDelegate.RewardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the null check above rejects any second call.
    this.target = null;

    target.root = null;
    target.image = null;
    target.title = null;
    target.subtitle = null;
  }
}
