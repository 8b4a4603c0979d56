/*
 * Carries a Reward through an Android Parcel in a fixed field order: image, availability flag,
 * availableFor, icon, description, title, uuid, slug, tags, points. write and read share one
 * IdentityCollection across the reward and its tags. A reward or tag met again is written as its
 * id and read back as the same instance. Tags go through Tag$$Parcelable with that same
 * collection. read must consume the fields in the same order, or every later field is misread.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Reward$$Parcelable
          implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Reward>
{

  private com.solnolix.android.data.model.Reward reward$$2;

  public Reward$$Parcelable(com.solnolix.android.data.model.Reward reward$$4) {
    reward$$2 = reward$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
    // A fresh identity collection for each top-level write, matching the fresh one
    // createFromParcel builds.
    write(reward$$2, parcel$$5, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Reward reward$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identitySet$$3) {
    // -1 means the reward is not yet written in this pass; any other key is reused as a one-int
    // reference.
    int identity$$0 = identitySet$$3.getKey(reward$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identitySet$$3.put(reward$$1));
      parcel$$1 .writeString(reward$$1.image);
      // The boolean becomes the int 1 or 0, and read treats only 1 as true.
      parcel$$1 .writeInt((reward$$1.isAvailable?1:0));
      parcel$$1 .writeLong(reward$$1.availableFor);
      parcel$$1 .writeString(reward$$1.icon);
      parcel$$1 .writeString(reward$$1.description);
      parcel$$1 .writeString(reward$$1.title);
      parcel$$1 .writeString(reward$$1.uuid);
      parcel$$1 .writeString(reward$$1.slug);
      // A null tags list is written as -1 and an empty one as 0, so null and empty survive as
      // different values.
      if (reward$$1.tags == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(reward$$1.tags.size());
        for (com.solnolix.android.data.model.Tag tag$$0 : reward$$1.tags) {
          // The same identity collection is passed down, so a Tag shared between rewards in one
          // parcel is written once and referenced by id afterwards.
          com.solnolix.android.data.model.Tag$$Parcelable.write(tag$$0, parcel$$1, flags, identitySet$$3);
        }
      }
      parcel$$1 .writeInt(reward$$1.points);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.solnolix.android.data.model.Reward getParcel() {
    return reward$$2;
  }

  public static final Parcelable.Creator<com.solnolix.android.data.model.Reward$$Parcelable> CREATOR = new Parcelable.Creator<com.solnolix.android.data.model.Reward$$Parcelable>() {
    @Override
    public com.solnolix.android.data.model.Reward$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.solnolix.android.data.model.Reward$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.solnolix.android.data.model.Reward$$Parcelable[] newArray(int size) {
      return new com.solnolix.android.data.model.Reward$$Parcelable[size];
    }
  };

  public static com.solnolix.android.data.model.Reward read(android.os.Parcel parcel$$6, org.parceler.IdentityCollection identitySet$$4) {
    // The first int is the id written by write.
    int identity$$1 = parcel$$6.readInt();
    if (identitySet$$4.containsKey(identity$$1)) {
      // A reserved id belongs to a reward still being filled in, so reading stops with an
      // exception.
      if (identitySet$$4.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.solnolix.android.data.model.Reward) identitySet$$4.get(identity$$1));
    } else {
      int reserve$$1 = identitySet$$4.reserve();
      com.solnolix.android.data.model.Reward reward$$3;
      // The empty Reward is registered under a reserved slot before its tags are read, and it is
      // stored under its parcel id only once fully populated.
      reward$$3 = new com.solnolix.android.data.model.Reward();
      identitySet$$4.put(reserve$$1, reward$$3);
      reward$$3.image = parcel$$6 .readString();
      reward$$3.isAvailable = parcel$$6 .readInt()==1;
      // availableFor is a long, so it pairs with writeLong; reading it as an int would shift every
      // later field.
      reward$$3.availableFor = parcel$$6 .readLong();
      reward$$3.icon = parcel$$6 .readString();
      reward$$3.description = parcel$$6 .readString();
      reward$$3.title = parcel$$6 .readString();
      reward$$3.uuid = parcel$$6 .readString();
      reward$$3.slug = parcel$$6 .readString();
      int size$$2 = parcel$$6.readInt();
      java.util.List<com.solnolix.android.data.model.Tag> list$$2;
      // A negative size restores the null list that write marked with -1.
      if (size$$2 < 0) {
        list$$2 = null;
      } else {
        list$$2 = new java.util.ArrayList<com.solnolix.android.data.model.Tag>(size$$2);
        for (int i$$2 = 0; i$$2 < size$$2; i$$2++) {
          com.solnolix.android.data.model.Tag tag$$1;
          tag$$1 = com.solnolix.android.data.model.Tag$$Parcelable.read(parcel$$6, identitySet$$4);
          list$$2 .add(tag$$1);
        }
      }
      reward$$3.tags = list$$2;
      reward$$3.points = parcel$$6 .readInt();
      identitySet$$4.put(identity$$1, reward$$3);
      return reward$$3;
    }
  }

}
