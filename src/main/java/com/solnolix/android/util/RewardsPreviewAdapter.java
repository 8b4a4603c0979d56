/*
 * Shows a list of Reward items as grid cells, each with a title and an image loaded by Glide, and
 * reports cell clicks to an optional listener. The data field is never reassigned after
 * construction. setData and clear change that list's contents in place and then ask the
 * RecyclerView to rebind every cell. getData hands out the same list.
 */
package com.solnolix.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.solnolix.android.R;
import com.solnolix.android.data.model.Reward;

import java.util.ArrayList;
import java.util.List;

public class RewardsPreviewAdapter extends RecyclerView.Adapter<RewardsPreviewAdapter.ViewHolder> {

  private Context context;
  private List<Reward> data;
  private OnItemClickListener listener;

  public interface OnItemClickListener {
    void onItemClick(View view, Reward item, int position);
  }

  public RewardsPreviewAdapter(Context context) {
    this.data = new ArrayList<>();
    this.context = context;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so setData and clear also change the
   * caller's list.
   */
  public RewardsPreviewAdapter(Context context, List<Reward> data) {
    this.data = data;
    this.context = context;
  }

  /**
   * Replaces the contents in place. It clears the list, then copies the new items in order unless
   * the argument is empty, so an empty argument leaves no items.
   */
  public void setData(List<Reward> data) {
    this.data.clear();
    if (!Lists.isEmpty(data)) {
      this.data.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void clear() {
    this.data.clear();
    notifyDataSetChanged();
  }

  /**
   * Returns the live backing list, and changing it without a notify call leaves the displayed
   * cells stale.
   */
  public List<Reward> getData() {
    return data;
  }

  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return Lists.size(data);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.grid_item_reward_preview, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // The listener and adapter position are read at click time, so a listener set later is used
    // and positions reflect later inserts or removals. A cell that is being replaced has no
    // position, and its click is dropped.
    holder.itemView.setOnClickListener(v -> {
      if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
        listener.onItemClick(v, getItemAtPosition(holder.getAdapterPosition()), holder.getAdapterPosition());
      }
    });
    return holder;
  }

  /**
   * A position outside the list throws, as List.get does.
   */
  private Reward getItemAtPosition(int position) {
    return data.get(position);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final Reward reward = getItemAtPosition(position);
    holder.title.setText(reward.title);

    // Glide ties the request to the target view, so a rebound holder drops its earlier load. The
    // placeholder shows until the bitmap arrives, and the bitmap then cross-fades in.
    Glide.with(context).asBitmap().load(reward.image)
      .placeholder(R.drawable.coupon_list_image_placeholder)
      .transition(BitmapTransitionOptions.withCrossFade())
      .into(holder.image);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;

    ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }
}
