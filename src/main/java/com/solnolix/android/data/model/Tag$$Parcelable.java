/*
 * Moves a Tag through an Android Parcel with Parceler's identity tracking: writeToParcel opens a
 * new IdentityCollection and calls write, CREATOR opens one and calls read, and getParcel returns
 * the wrapped Tag. The field order in write and read must stay identical because the parcel holds
 * no field names.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Tag$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Tag>
{

  private com.solnolix.android.data.model.Tag tag$$0;

  public Tag$$Parcelable(com.solnolix.android.data.model.Tag tag$$2) {
    tag$$0 = tag$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(tag$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Tag tag$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 means this Tag has not been written into the current parcel yet; otherwise only its
    // existing key is written.
    int identity$$0 = identityMap$$0.getKey(tag$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(tag$$1));
      // Booleans go in as ints, 1 for true and 0 for false, and read turns only 1 back into true.
      parcel$$1.writeInt(tag$$1.isInterest ? 1 : 0);
      parcel$$1.writeInt(tag$$1.isFilter ? 1 : 0);
      parcel$$1.writeString(tag$$1.description);
      parcel$$1.writeString(tag$$1.title);
      parcel$$1.writeString(tag$$1.uuid);
    }
  }

  @Override
  public com.solnolix.android.data.model.Tag getParcel() {
    return tag$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.Tag read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known key returns the Tag already built; a key that is still reserved means its object is
    // unfinished, so reading stops with an exception.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Tag) identityMap$$1.get(identity$$1);
    }
    int key$$0 = identityMap$$1.reserve();
    com.solnolix.android.data.model.Tag tag$$4 = new com.solnolix.android.data.model.Tag();
    identityMap$$1.put(key$$0, tag$$4);
    tag$$4.isInterest = parcel$$3.readInt() == 1;
    tag$$4.isFilter = parcel$$3.readInt() == 1;
    tag$$4.description = parcel$$3.readString();
    tag$$4.title = parcel$$3.readString();
    tag$$4.uuid = parcel$$3.readString();
    // Stores the Tag under the key from the parcel so repeated references resolve to one object.
    identityMap$$1.put(identity$$1, tag$$4);
    return tag$$4;
  }

  public static final Creator<Tag$$Parcelable> CREATOR = new Creator<Tag$$Parcelable>() {
    @Override
    public Tag$$Parcelable[] newArray(int size) {
      return new Tag$$Parcelable[size];
    }

    @Override
    public Tag$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new Tag$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }
  }
  ;

}
