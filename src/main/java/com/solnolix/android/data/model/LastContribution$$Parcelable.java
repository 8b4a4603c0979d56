/*
 * Wraps a LastContribution so it can travel in an Android Parcel, writing its fields in a fixed
 * order and reading them back in the same order. writeToParcel and CREATOR each start a fresh
 * IdentityCollection. The static write and read instead take a shared one, so an enclosing wrapper
 * such as the POI one can nest this record inside its own stream. Every object is prefixed by an
 * integer identity, so an instance already seen in the same stream is written as that integer
 * alone and read back as the same instance.
 */
package com.solnolix.android.data.model;

import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LastContribution$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.LastContribution>
{

  /**
   * The wrapped instance; getParcel returns it unchanged and writeToParcel writes it.
   */
  private com.solnolix.android.data.model.LastContribution lastContribution$$0;

  public LastContribution$$Parcelable(com.solnolix.android.data.model.LastContribution lastContribution$$2) {
    lastContribution$$0 = lastContribution$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(lastContribution$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.LastContribution lastContribution$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey yields -1 for an instance not yet recorded in this stream; any other value means only
    // the back-reference needs writing.
    int identity$$1 = identityMap$$0.getKey(lastContribution$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      identity$$1 = identityMap$$0.put(lastContribution$$1);
      parcel$$1.writeInt(identity$$1);
      // Fields go out as lastUpdated, verified, queue, live, traffic, and read must take them in
      // exactly this order or every later value shifts. Booleans travel as 1 or 0.
      parcel$$1.writeSerializable(lastContribution$$1.lastUpdated);
      parcel$$1.writeInt(lastContribution$$1.verified ? 1 : 0);
      parcel$$1.writeString(lastContribution$$1.queue);
      parcel$$1.writeInt(lastContribution$$1.live ? 1 : 0);
      parcel$$1.writeString(lastContribution$$1.traffic);
    }
  }

  @Override
  public com.solnolix.android.data.model.LastContribution getParcel() {
    return lastContribution$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.LastContribution read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$2.readInt();
    // A known identity that is still reserved belongs to an object that is only partly built,
    // which read treats as a loop and aborts.
    if (identityMap$$1.containsKey(identity$$3)) {
      if (identityMap$$1.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.LastContribution) identityMap$$1.get(identity$$3);
    }
    // The new object is registered under a reserved key before its fields are read, so nested
    // reads that refer back to it can find it.
    int identity$$4 = identityMap$$1.reserve();
    com.solnolix.android.data.model.LastContribution lastContribution$$3 = new com.solnolix.android.data.model.LastContribution();
    identityMap$$1.put(identity$$4, lastContribution$$3);
    lastContribution$$3.lastUpdated = ((DateTime) parcel$$2.readSerializable());
    lastContribution$$3.verified = parcel$$2.readInt() == 1;
    lastContribution$$3.queue = parcel$$2.readString();
    lastContribution$$3.live = parcel$$2.readInt() == 1;
    lastContribution$$3.traffic = parcel$$2.readString();
    // Once filled, the object is also stored under the identity read from the stream, so later
    // back-references to that number resolve to it.
    identityMap$$1.put(identity$$3, lastContribution$$3);
    return lastContribution$$3;
  }

  public static final Parcelable.Creator<LastContribution$$Parcelable> CREATOR = new Parcelable.Creator<LastContribution$$Parcelable>() {
    @Override
    public LastContribution$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new LastContribution$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public LastContribution$$Parcelable[] newArray(int size) {
      return new LastContribution$$Parcelable[size];
    }
  };
}
