/*
 * Sets the root, title and badge fields of a quick-link row holder from their ids; root is taken
 * as a plain View with no type check, while title and badge must be TextViews. Any lookup throws
 * if its view is absent. unbind sets all three fields back to null and throws if it is called
 * twice.
 */
package com.solnolix.android.ui.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class ProfileQuickLinksAdapterDelegate$QuickLinkViewHolder_ViewBinding implements Unbinder {
  private ProfileQuickLinksAdapterDelegate.QuickLinkViewHolder target;

  public ProfileQuickLinksAdapterDelegate$QuickLinkViewHolder_ViewBinding(ProfileQuickLinksAdapterDelegate.QuickLinkViewHolder target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileQuickLinksAdapterDelegate.QuickLinkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.badge = null;
  }
}
