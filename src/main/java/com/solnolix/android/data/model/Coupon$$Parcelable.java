/*
 * Writes a Coupon and its nested Reward into an Android Parcel and reads them back. The static
 * write and read pass one IdentityCollection down to Reward$$Parcelable. As a result, a Reward
 * shared by several coupons in one parcel travels once and comes back as one shared instance.
 * Field order is reward, expires, code, qrCode, uuid, isUsed on both sides.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Coupon$$Parcelable implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Coupon> {

  private com.solnolix.android.data.model.Coupon coupon$$0;

  public Coupon$$Parcelable(com.solnolix.android.data.model.Coupon coupon$$2) {
    coupon$$0 = coupon$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$3, int flags) {
    write(coupon$$0, parcel$$3, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Coupon coupon$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(coupon$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(coupon$$1));
      // The nested write shares this map and this parcel, so its bytes sit between the coupon key
      // and expires.
      Reward$$Parcelable.write(coupon$$1.reward, parcel$$3, flags, identityMap$$1);
      parcel$$3.writeSerializable(coupon$$1.expires);
      parcel$$3.writeString(coupon$$1.code);
      parcel$$3.writeString(coupon$$1.qrCode);
      parcel$$3.writeString(coupon$$1.uuid);
      // isUsed is written as int 1 or 0; read treats only 1 as true.
      parcel$$3.writeInt(coupon$$1.isUsed ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public com.solnolix.android.data.model.Coupon getParcel() {
    return coupon$$0;
  }

  public static com.solnolix.android.data.model.Coupon read(Parcel parcel$$0, IdentityCollection identityMap$$2) {
    int identity$$0 = parcel$$0.readInt();
    if (identityMap$$2.containsKey(identity$$0)) {
      // A reserved but unfilled key means the coupon is being rebuilt inside its own read, a loop
      // that cannot be resolved here.
      if (identityMap$$2.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Coupon) identityMap$$2.get(identity$$0);
    }

    int identity$$2 = identityMap$$2.reserve();
    com.solnolix.android.data.model.Coupon coupon$$3;
    
    coupon$$3 = new com.solnolix.android.data.model.Coupon();
    // Registered before the nested Reward read, so any reference back to this coupon from inside
    // it finds this object.
    identityMap$$2.put(identity$$2, coupon$$3);
    coupon$$3.reward = Reward$$Parcelable.read(parcel$$0, identityMap$$2);
    coupon$$3.expires = (org.joda.time.DateTime) parcel$$0.readSerializable();
    coupon$$3.code = parcel$$0.readString();
    coupon$$3.qrCode = parcel$$0.readString();
    coupon$$3.uuid = parcel$$0.readString();
    coupon$$3.isUsed = parcel$$0.readInt() == 1;
    // Stored again under the writer's key for later back-references in the same parcel.
    identityMap$$2.put(identity$$0, coupon$$3);
    return coupon$$3;
  }

  public static final Parcelable.Creator<Coupon$$Parcelable> CREATOR = new Parcelable.Creator<Coupon$$Parcelable>() {

    @Override
    public Coupon$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new Coupon$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public Coupon$$Parcelable[] newArray(int size) {
      return new Coupon$$Parcelable[size];
    }

  };

}
