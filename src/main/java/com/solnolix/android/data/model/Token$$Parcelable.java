/*
 * Parcels a Token for Android through Parceler's IdentityCollection, writing each instance once
 * per parcel and back-referencing repeats by key. writeToParcel and CREATOR each start a fresh
 * identity map, then call the static write or read. Both must handle the five fields in the same
 * order: os, created, uuid, deviceName, token.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Token$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Token>
{

  private com.solnolix.android.data.model.Token token$$0;

  public Token$$Parcelable(com.solnolix.android.data.model.Token token$$2) {
    token$$0 = token$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(token$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Token token$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 marks a Token not yet in this parcel; any other key is written alone as a back-reference.
    int identity$$0 = identityMap$$0.getKey(token$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(token$$1));
      parcel$$1.writeString(token$$1.os);
      // created is a Joda DateTime, which is Serializable, so it goes through Java serialization
      // rather than as a string; read casts it back.
      parcel$$1.writeSerializable(token$$1.created);
      parcel$$1.writeString(token$$1.uuid);
      parcel$$1.writeString(token$$1.deviceName);
      parcel$$1.writeString(token$$1.token);
    }
  }

  @Override
  public com.solnolix.android.data.model.Token getParcel() {
    return token$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.Token read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A reserved key means the object for that key is still being built, so reading cannot return
    // it and throws instead.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Token) identityMap$$1.get(identity$$1);
    }
    // The new Token is registered under a fresh reserved key before its fields are read.
    int key$$0 = identityMap$$1.reserve();
    com.solnolix.android.data.model.Token token$$4 = new com.solnolix.android.data.model.Token();
    identityMap$$1.put(key$$0, token$$4);
    token$$4.os = parcel$$3.readString();
    token$$4.created = (DateTime) parcel$$3.readSerializable();
    token$$4.uuid = parcel$$3.readString();
    token$$4.deviceName = parcel$$3.readString();
    token$$4.token = parcel$$3.readString();
    identityMap$$1.put(identity$$1, token$$4);
    return token$$4;
  }

  public static final Creator<Token$$Parcelable> CREATOR = new Creator<Token$$Parcelable>() {
    @Override
    public Token$$Parcelable[] newArray(int size) {
      return new Token$$Parcelable[size];
    }

    @Override
    public Token$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new Token$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }
  }
  ;

}
