/*
 * Connects the ten views of a point list row to its holder. The constructor looks each one up by
 * id inside the given row view and writes it into the matching holder field. unbind drops the
 * holder reference first and then nulls every field, so a second unbind throws instead of running
 * twice.
 */
package com.solnolix.android.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnolix.android.R;

public class POIAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private POIAdapter.ItemViewHolder target;

  public POIAdapter$ItemViewHolder_ViewBinding(POIAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // root, visited and busy are looked up without a type check because the holder declares them
    // as plain View fields; the other lookups also check the view's class.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.visited = Utils.findRequiredView(source, R.id.visited, "field 'visited'");
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.loitering = Utils.findRequiredViewAsType(source, R.id.loitering, "field 'loitering'", TextView.class);
    target.unlocks = Utils.findRequiredViewAsType(source, R.id.unlocks, "field 'unlocks'", TextView.class);
    target.busy = Utils.findRequiredView(source, R.id.busy, "field 'busy'");
  }

  @Override
  public void unbind() {
    POIAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the null check above catches any later call.
    this.target = null;

    target.root = null;
    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.description = null;
    target.visited = null;
    target.points = null;
    target.loitering = null;
    target.unlocks = null;
    target.busy = null;
  }
}
