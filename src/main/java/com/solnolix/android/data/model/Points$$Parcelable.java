/*
 * Writes a Points as an identity integer plus value and status, and reads them back in the same
 * order. When an identity repeats within one IdentityCollection, read reuses the instance it
 * already built.
 */
package com.solnolix.android.data.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Points$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Points>
{

  private com.solnolix.android.data.model.Points points$$0;

  public Points$$Parcelable(com.solnolix.android.data.model.Points points$$2) {
    points$$0 = points$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(points$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Points points$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 marks a Points not yet written with this identity map; a repeat writes only its identity.
    int identity$$1 = identityMap$$0.getKey(points$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      identity$$1 = identityMap$$0.put(points$$1);
      parcel$$1.writeInt(identity$$1);
      // status goes out as a plain int, so any int held in the field survives the round trip, not
      // only the three Status constants.
      parcel$$1.writeInt(points$$1.value);
      parcel$$1.writeInt(points$$1.status);
    }
  }

  @Override
  public com.solnolix.android.data.model.Points getParcel() {
    return points$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.Points read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$2.readInt();
    // A reserved identity means the object is still being filled, so read throws rather than
    // return it.
    if (identityMap$$1.containsKey(identity$$3)) {
      if (identityMap$$1.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Points) identityMap$$1.get(identity$$3);
    }
    int identity$$4 = identityMap$$1.reserve();
    // Points' no-argument constructor is package-private, which this same-package class can call.
    // The object is registered under a reserved key before its fields are read.
    com.solnolix.android.data.model.Points points$$3 = new com.solnolix.android.data.model.Points();
    identityMap$$1.put(identity$$4, points$$3);
    points$$3.value = parcel$$2.readInt();
    points$$3.status = parcel$$2.readInt();
    // Also stored under the stream's identity so that later references to that number return this
    // object.
    identityMap$$1.put(identity$$3, points$$3);
    return points$$3;
  }

  public static final Parcelable.Creator<Points$$Parcelable> CREATOR = new Parcelable.Creator<Points$$Parcelable>() {
    @Override
    public Points$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new Points$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Points$$Parcelable[] newArray(int size) {
      return new Points$$Parcelable[size];
    }
  };
}
