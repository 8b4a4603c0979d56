/*
 * Carries a Status through an Android Parcel as an id followed by the coupons list, the rewards
 * list and the points total, in that order. One IdentityCollection is threaded through
 * Coupon$$Parcelable and Reward$$Parcelable, so any object reachable twice within the status is
 * written once and read back as a single shared instance. A null list is written as the marker -1
 * and restored as null. read mirrors write field for field, so reordering one side alone corrupts
 * everything after the change.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Status$$Parcelable
          implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Status>
{

  private com.solnolix.android.data.model.Status status$$2;

  public Status$$Parcelable(com.solnolix.android.data.model.Status status$$4) {
    status$$2 = status$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
    // A fresh identity collection for each top-level write, matching the fresh one
    // createFromParcel uses for reading.
    write(status$$2, parcel$$5, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Status status$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identitySet$$4) {
    // -1 means not yet written in this pass; otherwise the earlier id is emitted alone.
    int identity$$0 = identitySet$$4.getKey(status$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identitySet$$4.put(status$$1));
      // Each list is written as a size, or -1 for null, followed by that many records. For
      // example, 2 coupons and a null rewards list write 2, then two coupon records, then -1, then
      // points.
      if (status$$1.coupons == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(status$$1.coupons.size());
        for (com.solnolix.android.data.model.Coupon coupon$$0 : status$$1.coupons) {
          com.solnolix.android.data.model.Coupon$$Parcelable.write(coupon$$0, parcel$$1, flags, identitySet$$4);
        }
      }
      if (status$$1.rewards == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(status$$1.rewards.size());
        for (com.solnolix.android.data.model.Reward reward$$0 : status$$1.rewards) {
          // Rewards share the collection with the coupons, so their tags and any repeated objects
          // are resolved by id across the whole status.
          com.solnolix.android.data.model.Reward$$Parcelable.write(reward$$0, parcel$$1, flags, identitySet$$4);
        }
      }
      parcel$$1 .writeInt(status$$1.points);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.solnolix.android.data.model.Status getParcel() {
    return status$$2;
  }

  public static final Parcelable.Creator<com.solnolix.android.data.model.Status$$Parcelable> CREATOR = new Parcelable.Creator<com.solnolix.android.data.model.Status$$Parcelable>() {
    @Override
    public com.solnolix.android.data.model.Status$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.solnolix.android.data.model.Status$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.solnolix.android.data.model.Status$$Parcelable[] newArray(int size) {
      return new com.solnolix.android.data.model.Status$$Parcelable[size];
    }
  };

  public static com.solnolix.android.data.model.Status read(android.os.Parcel parcel$$6, org.parceler.IdentityCollection identitySet$$5) {
    // The first int is the id written by write.
    int identity$$1 = parcel$$6.readInt();
    if (identitySet$$5.containsKey(identity$$1)) {
      // A reserved id belongs to a status still being filled in, so reading stops with an
      // exception.
      if (identitySet$$5.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.solnolix.android.data.model.Status) identitySet$$5.get(identity$$1));
    } else {
      int reserve$$1 = identitySet$$5.reserve();
      com.solnolix.android.data.model.Status status$$3;
      // The empty Status is registered under a reserved slot before the nested coupons and rewards
      // are read, and it is stored under its parcel id only at the end.
      status$$3 = new com.solnolix.android.data.model.Status();
      identitySet$$5.put(reserve$$1, status$$3);
      int size$$2 = parcel$$6.readInt();
      java.util.List<com.solnolix.android.data.model.Coupon> list$$3;
      // A negative size restores a null coupons list; zero gives an empty list.
      if (size$$2 < 0) {
        list$$3 = null;
      } else {
        list$$3 = new java.util.ArrayList<com.solnolix.android.data.model.Coupon>(size$$2);
        for (int i$$2 = 0; i$$2 < size$$2; i$$2++) {
          com.solnolix.android.data.model.Coupon coupon$$1;
          coupon$$1 = com.solnolix.android.data.model.Coupon$$Parcelable.read(parcel$$6, identitySet$$5);
          list$$3 .add(coupon$$1);
        }
      }
      status$$3.coupons = list$$3;
      int size$$3 = parcel$$6.readInt();
      java.util.List<com.solnolix.android.data.model.Reward> list$$4;
      // Same rule for rewards: -1 restores null.
      if (size$$3 < 0) {
        list$$4 = null;
      } else {
        list$$4 = new java.util.ArrayList<com.solnolix.android.data.model.Reward>(size$$3);
        for (int i$$3 = 0; i$$3 < size$$3; i$$3++) {
          com.solnolix.android.data.model.Reward reward$$1;
          reward$$1 = com.solnolix.android.data.model.Reward$$Parcelable.read(parcel$$6, identitySet$$5);
          list$$4 .add(reward$$1);
        }
      }
      status$$3.rewards = list$$4;
      // points is read last, matching its last position in write.
      status$$3.points = parcel$$6 .readInt();
      identitySet$$5.put(identity$$1, status$$3);
      return status$$3;
    }
  }

}
