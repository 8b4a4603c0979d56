/*
 * Carries an ErrorResponse, as its errorCode then its detail, through an Android Parcel as two
 * strings. write and read are static and take the caller's IdentityCollection, so repeated
 * references to one instance are written once as an int key and rebuilt as one object. The wrapper
 * methods start a fresh map for a standalone parcel.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ErrorResponse$$Parcelable implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.ErrorResponse> {

  private com.solnolix.android.data.model.ErrorResponse errorResponse$$0;

  public ErrorResponse$$Parcelable(com.solnolix.android.data.model.ErrorResponse errorResponse$$2) {
    errorResponse$$0 = errorResponse$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$3, int flags) {
    // With a fresh map, keys in this parcel begin anew and do not depend on earlier writes.
    write(errorResponse$$0, parcel$$3, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.ErrorResponse errorResponse$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
    int identity$$1 = identityMap$$1.getKey(errorResponse$$1);
    // getKey gives -1 for an unseen instance, which is then registered, and its fields follow.
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      parcel$$3.writeInt(identityMap$$1.put(errorResponse$$1));
      parcel$$3.writeString(errorResponse$$1.errorCode);
      parcel$$3.writeString(errorResponse$$1.detail);
    }
  }

  @Override
  public int describeContents() {
    // 0 tells Android the parcel holds no file descriptors.
    return 0;
  }
  
  @Override
  public com.solnolix.android.data.model.ErrorResponse getParcel() {
    return errorResponse$$0;
  }

  public static com.solnolix.android.data.model.ErrorResponse read(Parcel parcel$$0, IdentityCollection identityMap$$2) {
    int identity$$0 = parcel$$0.readInt();
    if (identityMap$$2.containsKey(identity$$0)) {
      // Present but still reserved means this object is being read inside its own construction, so
      // reading stops with an exception.
      if (identityMap$$2.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.ErrorResponse) identityMap$$2.get(identity$$0);
    }

    int identity$$2 = identityMap$$2.reserve();
    com.solnolix.android.data.model.ErrorResponse errorResponse$$3;
    
    errorResponse$$3 = new com.solnolix.android.data.model.ErrorResponse();
    // Put under the reserved key before the strings are read, so nested reads can find the object
    // early.
    identityMap$$2.put(identity$$2, errorResponse$$3);
    errorResponse$$3.errorCode = parcel$$0.readString();
    errorResponse$$3.detail = parcel$$0.readString();
    identityMap$$2.put(identity$$0, errorResponse$$3);
    return errorResponse$$3;
  }

  public static final Parcelable.Creator<ErrorResponse$$Parcelable> CREATOR = new Parcelable.Creator<ErrorResponse$$Parcelable>() {

    @Override
    public ErrorResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new ErrorResponse$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public ErrorResponse$$Parcelable[] newArray(int size) {
      return new ErrorResponse$$Parcelable[size];
    }

  };

}
