/*
 * Shows the profile summary row through a single ProfileView. A caller builds a SummaryViewModel
 * with create() and chained setters and puts it in the Object list. isForViewType claims it by
 * type, and onBindViewHolder copies every field into the ProfileView through its own chained
 * setters. Fields never set keep Java defaults: null name, email, image and listener, zero counts
 * and image resource, and isLoggedIn false.
 */
package com.solnolix.android.ui.profile;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate;
import com.solnolix.android.R;
import com.solnolix.android.ui.widget.ProfileView;

import java.util.List;

public class ProfileSummaryAdapterDelegate
        extends AbsListItemAdapterDelegate<ProfileSummaryAdapterDelegate.SummaryViewModel, Object, ProfileSummaryAdapterDelegate.SummaryViewHolder> {
  private LayoutInflater inflater;

  ProfileSummaryAdapterDelegate(Context context) {
    inflater = LayoutInflater.from(context);
  }

  @Override
  protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
    return item instanceof SummaryViewModel;
  }

  @NonNull
  @Override
  protected SummaryViewHolder onCreateViewHolder(ViewGroup parent) {
    View view = inflater.inflate(R.layout.profile_list_item_summary, parent, false);
    return new SummaryViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(@NonNull SummaryViewModel item, @NonNull SummaryViewHolder holder, @NonNull List<Object> payloads) {
    // Every field is pushed on every bind, so a recycled row takes the current model's values,
    // nulls and zeros included. Login is enabled as the inverse of isLoggedIn: a default model
    // (false) enables it, and isLoggedIn(true) disables it.
    holder.profile.setName(item.name)
            .setEmail(item.email)
            .setImageResource(item.imageResource)
            .setImage(item.image)
            .setWalkins(item.walkinCount)
            .setRewards(item.rewardCount)
            .setPoints(item.pointCount)
            .setLoginEnabled(!item.isLoggedIn)
            .setListener(item.listener);
  }

  static class SummaryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.profile)
    ProfileView profile;

    SummaryViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * A builder-style value holder: each setter stores one field and returns this, so calls can be
   * chained in any order after create().
   */
  public static class SummaryViewModel {
    String name;
    String email;
    /**
     * Both image and imageResource are carried and both are passed to the view.
     */
    Uri image;
    /**
     * Stays 0 when imageResource is never called.
     */
    int imageResource;

    /**
     * Plain int counts; the model does no range checks, so negative values pass through to the
     * view unchanged.
     */
    int walkinCount;
    int rewardCount;
    int pointCount;

    boolean isLoggedIn;

    /**
     * Handed directly to ProfileView.setListener and may be null when no listener was set.
     */
    ProfileView.OnLoginClickListener listener;

    public static SummaryViewModel create() {
      return new SummaryViewModel();
    }

    /**
     * Being private, the constructor makes create() the only way to obtain an instance.
     */
    private SummaryViewModel() {
    }

    public SummaryViewModel name(String name) {
      this.name = name;
      return this;
    }

    public SummaryViewModel email(String email) {
      this.email = email;
      return this;
    }

    public SummaryViewModel image(Uri uri) {
      this.image = uri;
      return this;
    }

    public SummaryViewModel imageResource(int id) {
      this.imageResource = id;
      return this;
    }

    public SummaryViewModel walkins(int count) {
      this.walkinCount = count;
      return this;
    }

    public SummaryViewModel rewards(int count) {
      this.rewardCount = count;
      return this;
    }

    public SummaryViewModel points(int count) {
      this.pointCount = count;
      return this;
    }

    public SummaryViewModel isLoggedIn(boolean isLoggedIn) {
      this.isLoggedIn = isLoggedIn;
      return this;
    }

    public SummaryViewModel listener(ProfileView.OnLoginClickListener listener) {
      this.listener = listener;
      return this;
    }
  }
}
