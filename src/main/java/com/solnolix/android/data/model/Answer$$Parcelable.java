/*
 * Moves an Answer into and out of an Android Parcel for Parceler. The wrapper keeps one Answer,
 * and writeToParcel and CREATOR each start a fresh IdentityCollection before calling the static
 * write or read. Those two share the map, so an instance already seen is sent as its integer key
 * alone. The field order in write must match the order in read.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Answer$$Parcelable implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Answer> {

  private com.solnolix.android.data.model.Answer answer$$0;

  public Answer$$Parcelable(com.solnolix.android.data.model.Answer answer$$2) {
    answer$$0 = answer$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$3, int flags) {
    // A new map for each top-level write means keys are numbered only within this parcel.
    write(answer$$0, parcel$$3, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Answer answer$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    // getKey returns -1 for an instance not yet written; otherwise only the key goes out, so
    // repeated references cost one int.
    int identity$$1 = identityMap$$1.getKey(answer$$1);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(answer$$1));
      parcel$$3.writeString(answer$$1.file);
      parcel$$3.writeString(answer$$1.question);
      parcel$$3.writeString(answer$$1.answer);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public com.solnolix.android.data.model.Answer getParcel() {
    return answer$$0;
  }

  public static com.solnolix.android.data.model.Answer read(Parcel parcel$$0, IdentityCollection identityMap$$2) {
    int identity$$0 = parcel$$0.readInt();
    // A known key returns the instance built earlier; if that key is still only reserved, its
    // object is mid-construction, so a loop is reported instead of returning a placeholder.
    if (identityMap$$2.containsKey(identity$$0)) {
      if (identityMap$$2.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Answer) identityMap$$2.get(identity$$0);
    }

    int identity$$2 = identityMap$$2.reserve();
    com.solnolix.android.data.model.Answer answer$$3;
    
    answer$$3 = new com.solnolix.android.data.model.Answer();
    // Registering the empty object before reading fields lets nested reads that point back at it
    // find it.
    identityMap$$2.put(identity$$2, answer$$3);
    answer$$3.file = parcel$$0.readString();
    answer$$3.question = parcel$$0.readString();
    answer$$3.answer = parcel$$0.readString();
    // Also stored under the key read from the parcel, so later back-references written with that
    // key resolve to this object.
    identityMap$$2.put(identity$$0, answer$$3);
    return answer$$3;
  }

  public static final Parcelable.Creator<Answer$$Parcelable> CREATOR = new Parcelable.Creator<Answer$$Parcelable>() {

    @Override
    public Answer$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new Answer$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public Answer$$Parcelable[] newArray(int size) {
      return new Answer$$Parcelable[size];
    }

  };

}
