/*
 * Converts a POILocation to and from an Android Parcel as an identity integer followed by the
 * coordinate array and the type string. The POI wrapper also calls the static write and read with
 * the POI's IdentityCollection. A location shared between objects in one stream is therefore
 * written once and read back as one instance.
 */
package com.solnolix.android.data.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class POILocation$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.POILocation>
{

  private com.solnolix.android.data.model.POILocation pOILocation$$0;

  public POILocation$$Parcelable(com.solnolix.android.data.model.POILocation pOILocation$$2) {
    pOILocation$$0 = pOILocation$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(pOILocation$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.POILocation pOILocation$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 means this location is new to the stream; otherwise the identity alone is written as a
    // back-reference.
    int identity$$1 = identityMap$$0.getKey(pOILocation$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      identity$$1 = identityMap$$0.put(pOILocation$$1);
      parcel$$1.writeInt(identity$$1);
      // The array is written as its length followed by each double, so {13.4, 52.5} becomes 2,
      // 13.4, 52.5. A null array is written as length -1 so that read can restore null instead of
      // an empty array.
      if (pOILocation$$1.coordinates == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(pOILocation$$1.coordinates.length);
        for (double double$$0 : pOILocation$$1.coordinates) {
          parcel$$1.writeDouble(double$$0);
        }
      }
      parcel$$1.writeString(pOILocation$$1.type);
    }
  }

  @Override
  public com.solnolix.android.data.model.POILocation getParcel() {
    return pOILocation$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.POILocation read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$3)) {
      // A reserved identity belongs to an object whose fields are still being read. Returning it
      // would expose a half-built location, so read throws instead.
      if (identityMap$$1.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.POILocation) identityMap$$1.get(identity$$3);
    }
    int identity$$4 = identityMap$$1.reserve();
    com.solnolix.android.data.model.POILocation pOILocation$$3 = new com.solnolix.android.data.model.POILocation();
    // The object is placed under the reserved key before its fields are read, then under the
    // stream identity once complete.
    identityMap$$1.put(identity$$4, pOILocation$$3);
    double[] array$$0;
    int size$$0 = parcel$$2.readInt();
    // A negative length gives null; length 0 gives an empty array.
    if (size$$0 < 0) {
      array$$0 = null;
    } else {
      array$$0 = new double[size$$0];
      for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
        array$$0[i$$0] = parcel$$2.readDouble();
      }
    }
    pOILocation$$3.coordinates = array$$0;
    pOILocation$$3.type = parcel$$2.readString();
    identityMap$$1.put(identity$$3, pOILocation$$3);
    return pOILocation$$3;
  }

  public static final Parcelable.Creator<POILocation$$Parcelable> CREATOR = new Parcelable.Creator<POILocation$$Parcelable>() {
    @Override
    public POILocation$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Starts a fresh identity map for each top-level parcel.
      return new POILocation$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public POILocation$$Parcelable[] newArray(int size) {
      return new POILocation$$Parcelable[size];
    }
  };
}
