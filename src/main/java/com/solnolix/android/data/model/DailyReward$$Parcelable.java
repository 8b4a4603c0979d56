/*
 * Packs a DailyReward into an Android Parcel as an identity key followed by two ints, and rebuilds
 * it. Both static methods take an IdentityCollection, so a caller embedding this type can share
 * one map; the wrapper's own writeToParcel and CREATOR each start a new one. Read order,
 * validForHours then points, must mirror write.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DailyReward$$Parcelable implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.DailyReward> {

  private com.solnolix.android.data.model.DailyReward dailyReward$$0;

  public DailyReward$$Parcelable(com.solnolix.android.data.model.DailyReward dailyReward$$2) {
    dailyReward$$0 = dailyReward$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$3, int flags) {
    write(dailyReward$$0, parcel$$3, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.DailyReward dailyReward$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(dailyReward$$1);
    // For an instance already in the map, only its key is written; for example, a second reference
    // to the same reward adds just one int.
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(dailyReward$$1));
      parcel$$3.writeInt(dailyReward$$1.validForHours);
      parcel$$3.writeInt(dailyReward$$1.points);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public com.solnolix.android.data.model.DailyReward getParcel() {
    return dailyReward$$0;
  }

  public static com.solnolix.android.data.model.DailyReward read(Parcel parcel$$0, IdentityCollection identityMap$$2) {
    int identity$$0 = parcel$$0.readInt();
    // For a seen key, return the earlier object, unless it is still only reserved, which signals a
    // construction loop.
    if (identityMap$$2.containsKey(identity$$0)) {
      if (identityMap$$2.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.DailyReward) identityMap$$2.get(identity$$0);
    }

    // The reserved key holds a slot until the object exists; putting the new object there right
    // after lets nested lookups reach it.
    int identity$$2 = identityMap$$2.reserve();
    com.solnolix.android.data.model.DailyReward dailyReward$$3;
    
    dailyReward$$3 = new com.solnolix.android.data.model.DailyReward();
    identityMap$$2.put(identity$$2, dailyReward$$3);
    dailyReward$$3.validForHours = parcel$$0.readInt();
    dailyReward$$3.points = parcel$$0.readInt();
    // Also indexed by the key from the parcel, which is what later references written by write
    // will carry.
    identityMap$$2.put(identity$$0, dailyReward$$3);
    return dailyReward$$3;
  }

  public static final Parcelable.Creator<DailyReward$$Parcelable> CREATOR = new Parcelable.Creator<DailyReward$$Parcelable>() {

    @Override
    public DailyReward$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new DailyReward$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public DailyReward$$Parcelable[] newArray(int size) {
      return new DailyReward$$Parcelable[size];
    }

  };

}
