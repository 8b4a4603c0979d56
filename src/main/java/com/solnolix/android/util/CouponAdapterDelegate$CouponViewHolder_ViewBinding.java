/*
 * Binds the four views of a coupon grid cell onto a CouponViewHolder's fields and clears them
 * again on unbind, in the form ButterKnife expects for that holder.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class CouponAdapterDelegate$CouponViewHolder_ViewBinding implements Unbinder {
  private CouponAdapterDelegate.CouponViewHolder target;

  @UiThread
  public CouponAdapterDelegate$CouponViewHolder_ViewBinding(CouponAdapterDelegate.CouponViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view id is not found. The typed
    // lookups also throw when the view has the wrong class.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapterDelegate.CouponViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.image = null;
    target.title = null;
    target.subtitle = null;
  }
}
