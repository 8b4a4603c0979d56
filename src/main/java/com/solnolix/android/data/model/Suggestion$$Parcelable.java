/*
 * Carries a Suggestion through an Android Parcel as an id followed by notes, created, poi, type
 * and uuid, in that order. The strings use writeString, and the Joda DateTime goes through Java
 * serialization. The IdentityCollection makes a suggestion seen twice in one pass come back as the
 * same instance. read mirrors the write order exactly.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Suggestion$$Parcelable
          implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Suggestion>
{

  private com.solnolix.android.data.model.Suggestion suggestion$$2;

  public Suggestion$$Parcelable(com.solnolix.android.data.model.Suggestion suggestion$$4) {
    suggestion$$2 = suggestion$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
    // A fresh identity collection for each top-level write, matching the fresh one
    // createFromParcel uses.
    write(suggestion$$2, parcel$$5, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Suggestion suggestion$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identitySet$$3) {
    // -1 means not yet written in this pass; otherwise only the earlier id is emitted.
    int identity$$0 = identitySet$$3.getKey(suggestion$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identitySet$$3.put(suggestion$$1));
      parcel$$1 .writeString(suggestion$$1.notes);
      // created is stored with writeSerializable, which relies on the DateTime being
      // Java-serializable. A null created round-trips as null.
      parcel$$1 .writeSerializable(suggestion$$1.created);
      parcel$$1 .writeString(suggestion$$1.poi);
      parcel$$1 .writeString(suggestion$$1.type);
      parcel$$1 .writeString(suggestion$$1.uuid);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.solnolix.android.data.model.Suggestion getParcel() {
    return suggestion$$2;
  }

  public static final Parcelable.Creator<com.solnolix.android.data.model.Suggestion$$Parcelable> CREATOR = new Parcelable.Creator<com.solnolix.android.data.model.Suggestion$$Parcelable>() {
    @Override
    public com.solnolix.android.data.model.Suggestion$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.solnolix.android.data.model.Suggestion$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.solnolix.android.data.model.Suggestion$$Parcelable[] newArray(int size) {
      return new com.solnolix.android.data.model.Suggestion$$Parcelable[size];
    }
  };

  public static com.solnolix.android.data.model.Suggestion read(android.os.Parcel parcel$$6, org.parceler.IdentityCollection identitySet$$4) {
    // The first int is the id written by write.
    int identity$$1 = parcel$$6.readInt();
    if (identitySet$$4.containsKey(identity$$1)) {
      // A reserved id belongs to a suggestion still being filled in, so reading stops with an
      // exception.
      if (identitySet$$4.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.solnolix.android.data.model.Suggestion) identitySet$$4.get(identity$$1));
    } else {
      int reserve$$1 = identitySet$$4.reserve();
      com.solnolix.android.data.model.Suggestion suggestion$$3;
      suggestion$$3 = new com.solnolix.android.data.model.Suggestion();
      identitySet$$4.put(reserve$$1, suggestion$$3);
      suggestion$$3.notes = parcel$$6.readString();
      // The serialized object is cast back to DateTime; anything else in that position would throw
      // ClassCastException.
      suggestion$$3.created = ((org.joda.time.DateTime) parcel$$6 .readSerializable());
      suggestion$$3.poi = parcel$$6.readString();
      suggestion$$3.type = parcel$$6.readString();
      suggestion$$3.uuid = parcel$$6.readString();
      // The suggestion is stored under its parcel id only after all five fields are read.
      identitySet$$4.put(identity$$1, suggestion$$3);
      return suggestion$$3;
    }
  }

}
