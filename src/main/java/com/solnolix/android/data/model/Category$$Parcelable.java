/*
 * Lets a Category travel in a Parcel by writing its slug and then its title, and by reading them
 * back in the same order. The write and read methods share an IdentityCollection that maps each
 * instance to an integer key. An instance met a second time is written as its key alone, and read
 * hands back the object it already built. writeToParcel and CREATOR each start with an empty
 * collection. The static write and read take the collection as an argument, so a caller can share
 * one collection across several objects.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Category$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Category>
{

  /**
   * The wrapped instance, handed back as is by getParcel.
   */
  private com.solnolix.android.data.model.Category category$$0;

  public Category$$Parcelable(com.solnolix.android.data.model.Category category$$2) {
    category$$0 = category$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(category$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Category category$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance that has not been written yet.
    int identity$$0 = identityMap$$0.getKey(category$$1);
    if (identity$$0 != -1) {
      // A repeat is written as its key only, with no fields, so read must find that key already in
      // the collection.
      parcel$$1.writeInt(identity$$0);
    } else {
      // put assigns a fresh key, which is written ahead of the fields; read uses it to register
      // the new object.
      parcel$$1.writeInt(identityMap$$0.put(category$$1));
      // The field order must match read: slug first, then title.
      parcel$$1.writeString(category$$1.slug);
      parcel$$1.writeString(category$$1.title);
    }
  }

  @Override
  public com.solnolix.android.data.model.Category getParcel() {
    return category$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Reverses write: it reads the key, returns the cached instance when the key is known, and
   * otherwise builds a new Category and reads slug then title.
   */
  public static com.solnolix.android.data.model.Category read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A key that is known but only reserved means its object is still being built, so no
      // finished instance exists to return.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Category) identityMap$$1.get(identity$$1);
    }
    // The new instance is stored in a reserved slot before its fields are read, then stored again
    // under the key from the parcel so later references resolve to it.
    int key$$0 = identityMap$$1.reserve();
    com.solnolix.android.data.model.Category category$$4 = new com.solnolix.android.data.model.Category();
    identityMap$$1.put(key$$0, category$$4);
    category$$4.slug = parcel$$3.readString();
    category$$4.title = parcel$$3.readString();
    identityMap$$1.put(identity$$1, category$$4);
    return category$$4;
  }

  public static final Creator<Category$$Parcelable> CREATOR = new Creator<Category$$Parcelable>() {
    @Override
    public Category$$Parcelable[] newArray(int size) {
      return new Category$$Parcelable[size];
    }

    @Override
    public Category$$Parcelable createFromParcel(Parcel parcel$$5) {
      // Each top-level read starts with an empty collection, matching writeToParcel.
      return new Category$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }
  }
  ;

}
