/*
 * Carries a Walkin through an Android Parcel, delegating its coupon, survey and poi to their own
 * Parcelable helpers with the same IdentityCollection. Because one map is shared across the nested
 * calls, an object reached twice while writing one Walkin is written in full once and then only as
 * its key. writeToParcel and CREATOR each start a fresh map. write and read must keep a single
 * field order.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Walkin$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Walkin>
{

  private com.solnolix.android.data.model.Walkin walkin$$0;

  public Walkin$$Parcelable(com.solnolix.android.data.model.Walkin walkin$$2) {
    walkin$$0 = walkin$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(walkin$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Walkin walkin$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this Walkin is new to the parcel and all its fields follow; otherwise only the key
    // is written.
    int identity$$0 = identityMap$$0.getKey(walkin$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(walkin$$1));
      // Nested records sit inline in the stream: coupon first, survey after created, poi after id.
      // read must consume them at the same points or every later field is misread.
      Coupon$$Parcelable.write(walkin$$1.coupon, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeSerializable(walkin$$1.created);
      Survey$$Parcelable.write(walkin$$1.survey, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeString(walkin$$1.id);
      POI$$Parcelable.write(walkin$$1.poi, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeString(walkin$$1.message);
      parcel$$1.writeString(walkin$$1.type);
      parcel$$1.writeInt(walkin$$1.points);
    }
  }

  @Override
  public com.solnolix.android.data.model.Walkin getParcel() {
    return walkin$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.Walkin read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Walkin) identityMap$$1.get(identity$$1);
    }
    // The Walkin is registered under a reserved key before the nested reads run, and under the key
    // from the parcel only once all fields are set.
    int key$$0 = identityMap$$1.reserve();
    com.solnolix.android.data.model.Walkin walkin$$4 = new com.solnolix.android.data.model.Walkin();
    identityMap$$1.put(key$$0, walkin$$4);
    walkin$$4.coupon = Coupon$$Parcelable.read(parcel$$3, identityMap$$1);
    walkin$$4.created = (DateTime) parcel$$3.readSerializable();
    walkin$$4.survey = Survey$$Parcelable.read(parcel$$3, identityMap$$1);
    walkin$$4.id = parcel$$3.readString();
    walkin$$4.poi = POI$$Parcelable.read(parcel$$3, identityMap$$1);
    walkin$$4.message = parcel$$3.readString();
    walkin$$4.type = parcel$$3.readString();
    // points is a plain int, written and read without a null marker.
    walkin$$4.points = parcel$$3.readInt();
    identityMap$$1.put(identity$$1, walkin$$4);
    return walkin$$4;
  }

  public static final Creator<Walkin$$Parcelable> CREATOR = new Creator<Walkin$$Parcelable>() {
    @Override
    public Walkin$$Parcelable[] newArray(int size) {
      return new Walkin$$Parcelable[size];
    }

    @Override
    public Walkin$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new Walkin$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }
  }
  ;

}
