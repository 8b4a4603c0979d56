/*
 * Carries a Profile through an Android Parcel: consent timestamps as Serializable DateTime values,
 * counters as ints, and recent walk-ins and interest tags through the Walkin and Tag wrappers. All
 * nested writes and reads share one IdentityCollection, so a Tag that occurs more than once is
 * stored once and restored as one shared object. write and read must agree on field order, since
 * values are taken back strictly in sequence.
 */
package com.solnolix.android.data.model;

import android.os.Parcelable;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Profile$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Profile>
{

  private com.solnolix.android.data.model.Profile profile$$0;

  public Profile$$Parcelable(com.solnolix.android.data.model.Profile profile$$2) {
    profile$$0 = profile$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(profile$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Profile profile$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 means the profile is new to this stream and its full body follows; any other value is
    // written alone as a back-reference.
    int identity$$1 = identityMap$$0.getKey(profile$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      identity$$1 = identityMap$$0.put(profile$$1);
      parcel$$1.writeInt(identity$$1);
      // DateTime fields go through Java serialization, and read casts each readSerializable result
      // back to DateTime; a null timestamp comes back as null.
      parcel$$1.writeSerializable(profile$$1.surveyConsentAt);
      parcel$$1.writeInt(profile$$1.rewardCount);
      parcel$$1.writeInt(profile$$1.pointsSpent);
      parcel$$1.writeInt(profile$$1.walkinCount);
      parcel$$1.writeSerializable(profile$$1.promoConsentAt);
      parcel$$1.writeSerializable(profile$$1.personalizationConsentAt);
      // Each list is prefixed with its size, or with -1 when the list is null.
      if (profile$$1.recents == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(profile$$1.recents.size());
        for (com.solnolix.android.data.model.Walkin walkin$$1 : profile$$1.recents) {
          Walkin$$Parcelable.write(walkin$$1, parcel$$1, flags, identityMap$$0);
        }
      }
      if (profile$$1.interests == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(profile$$1.interests.size());
        for (com.solnolix.android.data.model.Tag tag$$2 : profile$$1.interests) {
          Tag$$Parcelable.write(tag$$2, parcel$$1, flags, identityMap$$0);
        }
      }
      // termsAcceptedAt and points come after both lists, so read must parse both lists completely
      // before reaching them.
      parcel$$1.writeSerializable(profile$$1.termsAcceptedAt);
      parcel$$1.writeInt(profile$$1.points);
    }
  }

  @Override
  public com.solnolix.android.data.model.Profile getParcel() {
    return profile$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.Profile read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$2.readInt();
    // A repeated identity returns the earlier instance; a still-reserved identity means a loop
    // through a half-built profile, and read aborts.
    if (identityMap$$1.containsKey(identity$$3)) {
      if (identityMap$$1.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.Profile) identityMap$$1.get(identity$$3);
    }
    int identity$$4 = identityMap$$1.reserve();
    com.solnolix.android.data.model.Profile profile$$3 = new com.solnolix.android.data.model.Profile();
    // The empty profile is registered before the nested Walkin and Tag reads, so any of them that
    // point back to this profile resolve to it.
    identityMap$$1.put(identity$$4, profile$$3);
    profile$$3.surveyConsentAt = ((DateTime) parcel$$2.readSerializable());
    profile$$3.rewardCount = parcel$$2.readInt();
    profile$$3.pointsSpent = parcel$$2.readInt();
    profile$$3.walkinCount = parcel$$2.readInt();
    profile$$3.promoConsentAt = ((DateTime) parcel$$2.readSerializable());
    profile$$3.personalizationConsentAt = ((DateTime) parcel$$2.readSerializable());
    int size$$0 = parcel$$2.readInt();
    java.util.ArrayList<com.solnolix.android.data.model.Walkin> list$$0;
    // A negative size restores null; a size of 3, for example, reads three Walkins in order.
    if (size$$0 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new java.util.ArrayList<com.solnolix.android.data.model.Walkin>(size$$0);
      for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
        list$$0.add(Walkin$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    profile$$3.recents = list$$0;
    int size$$1 = parcel$$2.readInt();
    java.util.ArrayList<com.solnolix.android.data.model.Tag> list$$1;
    if (size$$1 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList<com.solnolix.android.data.model.Tag>(size$$1);
      for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
        list$$1.add(Tag$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    profile$$3.interests = list$$1;
    profile$$3.termsAcceptedAt = ((DateTime) parcel$$2.readSerializable());
    profile$$3.points = parcel$$2.readInt();
    // Storing under the stream identity makes later back-references to that number return this
    // profile.
    identityMap$$1.put(identity$$3, profile$$3);
    return profile$$3;
  }

  public static final Parcelable.Creator<Profile$$Parcelable> CREATOR = new Parcelable.Creator<Profile$$Parcelable>() {
    @Override
    public Profile$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Starts a fresh identity map for each top-level unparcel.
      return new Profile$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Profile$$Parcelable[] newArray(int size) {
      return new Profile$$Parcelable[size];
    }
  };
}
