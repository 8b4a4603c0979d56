/*
 * Wraps a Survey so it can pass through an Android Parcel, using Parceler's IdentityCollection to
 * track instances. The constructor stores the Survey, writeToParcel starts a fresh identity map
 * and hands off to the static write, and CREATOR does the reverse through read. write and read
 * must visit fields in the same order. Nested Question records share the same identity map, so an
 * instance seen twice in one parcel is written once and afterwards referenced only by its key.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Survey$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Survey>
{

  /**
   * The wrapped Survey; getParcel returns it unchanged.
   */
  private com.solnolix.android.data.model.Survey survey$$0;

  public Survey$$Parcelable(com.solnolix.android.data.model.Survey survey$$2) {
    survey$$0 = survey$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(survey$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Survey survey$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written into this parcel; any other value means only
    // that key is written, as a back-reference.
    int identity$$0 = identityMap$$0.getKey(survey$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(survey$$1));
      parcel$$1.writeString(survey$$1.image);
      parcel$$1.writeString(survey$$1.subtitle);
      // A null list is written as count -1 so read can restore null, while an empty list writes 0
      // and reads back as an empty list; two questions give 2 followed by two Question records.
      if (survey$$1.questions == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(survey$$1.questions.size());
        for (Question question$$1 : survey$$1.questions) {
          Question$$Parcelable.write(question$$1, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(survey$$1.poiTitle);
      parcel$$1.writeString(survey$$1.title);
      parcel$$1.writeString(survey$$1.uuid);
      parcel$$1.writeString(survey$$1.slug);
    }
  }

  @Override
  public com.solnolix.android.data.model.Survey getParcel() {
    return survey$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.Survey read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Survey) identityMap$$1.get(identity$$1);
    }
    // The new Survey is registered under a freshly reserved key before any field, including nested
    // questions, is read.
    int key$$0 = identityMap$$1.reserve();
    com.solnolix.android.data.model.Survey survey$$4 = new com.solnolix.android.data.model.Survey();
    identityMap$$1.put(key$$0, survey$$4);
    survey$$4.image = parcel$$3.readString();
    survey$$4.subtitle = parcel$$3.readString();
    List<Question> list$$0;
    int count$$0 = parcel$$3.readInt();
    if (count$$0 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new ArrayList<Question>(count$$0);
      for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
        list$$0.add(Question$$Parcelable.read(parcel$$3, identityMap$$1));
      }
    }
    survey$$4.questions = list$$0;
    survey$$4.poiTitle = parcel$$3.readString();
    survey$$4.title = parcel$$3.readString();
    survey$$4.uuid = parcel$$3.readString();
    survey$$4.slug = parcel$$3.readString();
    // Registers the finished Survey under the key read from the parcel, so later back-references
    // to it resolve to this same object.
    identityMap$$1.put(identity$$1, survey$$4);
    return survey$$4;
  }

  public static final Creator<Survey$$Parcelable> CREATOR = new Creator<Survey$$Parcelable>() {
    @Override
    public Survey$$Parcelable[] newArray(int size) {
      return new Survey$$Parcelable[size];
    }

    @Override
    public Survey$$Parcelable createFromParcel(Parcel parcel$$5) {
      return new Survey$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }
  }
  ;

}
