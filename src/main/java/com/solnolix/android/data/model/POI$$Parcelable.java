/*
 * Writes a POI into an Android Parcel and rebuilds it, handing nested tags, location, last
 * contribution, category and rewards to their own wrappers' static write and read. One
 * IdentityCollection is passed down the whole walk, so an object reached twice, such as the same
 * Tag in two places, is written once and restored as one shared instance. The write and read
 * bodies must keep the same field order and encodings, because the parcel holds no field names.
 */
package com.solnolix.android.data.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class POI$$Parcelable
    implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.POI>
{

  private com.solnolix.android.data.model.POI poi$$0;

  public POI$$Parcelable(com.solnolix.android.data.model.POI poi$$2) {
    poi$$0 = poi$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(poi$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.POI poi$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 from getKey means this POI has not appeared yet in the stream, so its full body follows
    // the identity.
    int identity$$1 = identityMap$$0.getKey(poi$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      identity$$1 = identityMap$$0.put(poi$$1);
      parcel$$1.writeInt(identity$$1);
      parcel$$1.writeString(poi$$1.image);
      parcel$$1.writeString(poi$$1.address);
      parcel$$1.writeString(poi$$1.icon);
      parcel$$1.writeString(poi$$1.description);
      parcel$$1.writeInt(poi$$1.walkinMinimumInterval);
      parcel$$1.writeInt(poi$$1.contributionsPoints);
      parcel$$1.writeInt(poi$$1.contributionsEnabled ? 1 : 0);
      parcel$$1.writeString(poi$$1.title);
      parcel$$1.writeString(poi$$1.uuid);
      // A null list is marked by size -1, which read turns back into null; an empty list writes 0
      // and comes back as an empty ArrayList.
      if (poi$$1.tags == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(poi$$1.tags.size());
        for (com.solnolix.android.data.model.Tag tag$$1 : poi$$1.tags) {
          Tag$$Parcelable.write(tag$$1, parcel$$1, flags, identityMap$$0);
        }
      }
      parcel$$1.writeInt(poi$$1.points);
      parcel$$1.writeInt(poi$$1.loiteringDelay);
      parcel$$1.writeInt(poi$$1.visited ? 1 : 0);
      // Nested objects share identityMap$$0, so their identities are numbered within the same
      // stream as this POI.
      POILocation$$Parcelable.write(poi$$1.location, parcel$$1, flags, identityMap$$0);
      LastContribution$$Parcelable.write(poi$$1.lastContribution, parcel$$1, flags, identityMap$$0);
      Category$$Parcelable.write(poi$$1.category, parcel$$1, flags, identityMap$$0);
      parcel$$1.writeInt(poi$$1.radius);
      if (poi$$1.rewards == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(poi$$1.rewards.size());
        for (com.solnolix.android.data.model.Reward reward$$1 : poi$$1.rewards) {
          Reward$$Parcelable.write(reward$$1, parcel$$1, flags, identityMap$$0);
        }
      }
    }
  }

  @Override
  public com.solnolix.android.data.model.POI getParcel() {
    return poi$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static com.solnolix.android.data.model.POI read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$2.readInt();
    // A seen identity returns the existing instance; if that identity is only reserved, the object
    // is still under construction and read stops with an exception.
    if (identityMap$$1.containsKey(identity$$3)) {
      if (identityMap$$1.isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.solnolix.android.data.model.POI) identityMap$$1.get(identity$$3);
    }
    int identity$$4 = identityMap$$1.reserve();
    com.solnolix.android.data.model.POI poi$$3 = new com.solnolix.android.data.model.POI();
    // Registering the bare object first lets nested reads that point back to this POI resolve
    // while its fields are still being filled.
    identityMap$$1.put(identity$$4, poi$$3);
    poi$$3.image = parcel$$2.readString();
    poi$$3.address = parcel$$2.readString();
    poi$$3.icon = parcel$$2.readString();
    poi$$3.description = parcel$$2.readString();
    poi$$3.walkinMinimumInterval = parcel$$2.readInt();
    poi$$3.contributionsPoints = parcel$$2.readInt();
    poi$$3.contributionsEnabled = parcel$$2.readInt() == 1;
    poi$$3.title = parcel$$2.readString();
    poi$$3.uuid = parcel$$2.readString();
    // Any negative size, not just -1, yields a null list; otherwise exactly that many Tag reads
    // follow. For example, size 2 reads two Tags, and either may be a back-reference to a Tag seen
    // earlier.
    int size$$0 = parcel$$2.readInt();
    java.util.ArrayList<com.solnolix.android.data.model.Tag> list$$0;
    if (size$$0 < 0) {
      list$$0 = null;
    } else {
      list$$0 = new java.util.ArrayList<com.solnolix.android.data.model.Tag>(size$$0);
      for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
        list$$0.add(Tag$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    poi$$3.tags = list$$0;
    poi$$3.points = parcel$$2.readInt();
    poi$$3.loiteringDelay = parcel$$2.readInt();
    poi$$3.visited = parcel$$2.readInt() == 1;
    // These nested reads follow the same sequence as write: location, last contribution, category,
    // then radius and rewards.
    poi$$3.location = POILocation$$Parcelable.read(parcel$$2, identityMap$$1);
    poi$$3.lastContribution = LastContribution$$Parcelable.read(parcel$$2, identityMap$$1);
    poi$$3.category = Category$$Parcelable.read(parcel$$2, identityMap$$1);
    poi$$3.radius = parcel$$2.readInt();
    int size$$1 = parcel$$2.readInt();
    java.util.ArrayList<com.solnolix.android.data.model.Reward> list$$1;
    if (size$$1 < 0) {
      list$$1 = null;
    } else {
      list$$1 = new java.util.ArrayList<com.solnolix.android.data.model.Reward>(size$$1);
      for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
        list$$1.add(Reward$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    poi$$3.rewards = list$$1;
    // The finished POI is also keyed by the identity taken from the stream, which later
    // back-references use.
    identityMap$$1.put(identity$$3, poi$$3);
    return poi$$3;
  }

  public static final Parcelable.Creator<POI$$Parcelable> CREATOR = new Parcelable.Creator<POI$$Parcelable>() {
    @Override
    public POI$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each top-level unparcel starts with an empty identity map, so identities from one parcel
      // never resolve against another.
      return new POI$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public POI$$Parcelable[] newArray(int size) {
      return new POI$$Parcelable[size];
    }
  };
}
