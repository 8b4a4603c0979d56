/*
 * Serializes a Contribution to an Android Parcel and rebuilds it. The static write and read share
 * an IdentityCollection with any caller, so the same instance written twice is stored once and
 * read back as one object. Fields go out and come back in a fixed order: created, verified, poi,
 * uuid, queue, traffic, points. Changing one side without the other misreads every later field.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Contribution$$Parcelable implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Contribution> {

  private com.solnolix.android.data.model.Contribution contribution$$0;

  public Contribution$$Parcelable(com.solnolix.android.data.model.Contribution contribution$$2) {
    contribution$$0 = contribution$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$3, int flags) {
    // Each top-level write gets its own identity map, so keys from another parcel never carry
    // over.
    write(contribution$$0, parcel$$3, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Contribution contribution$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(contribution$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(contribution$$1));
      // The DateTime is written with Java serialization and read back by a cast at the matching
      // step in read.
      parcel$$3.writeSerializable(contribution$$1.created);
      // The boolean is stored as an int: true becomes 1, false becomes 0.
      parcel$$3.writeInt(contribution$$1.verified ? 1 : 0);
      parcel$$3.writeString(contribution$$1.poi);
      parcel$$3.writeString(contribution$$1.uuid);
      parcel$$3.writeString(contribution$$1.queue);
      parcel$$3.writeString(contribution$$1.traffic);
      parcel$$3.writeInt(contribution$$1.points);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public com.solnolix.android.data.model.Contribution getParcel() {
    return contribution$$0;
  }

  public static com.solnolix.android.data.model.Contribution read(Parcel parcel$$0, IdentityCollection identityMap$$2) {
    int identity$$0 = parcel$$0.readInt();
    if (identityMap$$2.containsKey(identity$$0)) {
      // A key that exists but is still only reserved means this read is nested inside building
      // that same object, so the loop is reported rather than returning an unfinished one.
      if (identityMap$$2.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Contribution) identityMap$$2.get(identity$$0);
    }

    int identity$$2 = identityMap$$2.reserve();
    com.solnolix.android.data.model.Contribution contribution$$3;
    
    contribution$$3 = new com.solnolix.android.data.model.Contribution();
    // Registered under the freshly reserved key before any field is read, so the object is known
    // while its fields load.
    identityMap$$2.put(identity$$2, contribution$$3);
    contribution$$3.created = (org.joda.time.DateTime) parcel$$0.readSerializable();
    // Only exactly 1 reads as true; for example a stored 0, or any other int, gives false.
    contribution$$3.verified = parcel$$0.readInt() == 1;
    contribution$$3.poi = parcel$$0.readString();
    contribution$$3.uuid = parcel$$0.readString();
    contribution$$3.queue = parcel$$0.readString();
    contribution$$3.traffic = parcel$$0.readString();
    contribution$$3.points = parcel$$0.readInt();
    // Mapping the parcel's key to the finished object lets a later reference carrying that key
    // return it.
    identityMap$$2.put(identity$$0, contribution$$3);
    return contribution$$3;
  }

  public static final Parcelable.Creator<Contribution$$Parcelable> CREATOR = new Parcelable.Creator<Contribution$$Parcelable>() {

    @Override
    public Contribution$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new Contribution$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public Contribution$$Parcelable[] newArray(int size) {
      return new Contribution$$Parcelable[size];
    }

  };

}
