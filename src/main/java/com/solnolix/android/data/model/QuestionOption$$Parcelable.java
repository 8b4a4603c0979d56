/*
 * Carries a QuestionOption through an Android Parcel as its id, then the nullable next number,
 * then the value text. The IdentityCollection passed in lets Question$$Parcelable share one
 * collection across a question and all its options, so a repeated option is written once as its
 * id. read consumes exactly what write produced, in the same order.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class QuestionOption$$Parcelable
          implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.QuestionOption>
{

  private com.solnolix.android.data.model.QuestionOption questionOption$$2;

  public QuestionOption$$Parcelable(com.solnolix.android.data.model.QuestionOption questionOption$$4) {
    questionOption$$2 = questionOption$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
    // Each top-level write gets a fresh identity collection, matching the fresh one
    // createFromParcel uses.
    write(questionOption$$2, parcel$$5, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.QuestionOption questionOption$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identitySet$$3) {
    // A result of -1 means this option has not been written yet in this pass; otherwise only its
    // id is emitted.
    int identity$$0 = identitySet$$3.getKey(questionOption$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identitySet$$3.put(questionOption$$1));
      // The nullable Integer next takes either one int, the marker -1 for null, or two ints, the
      // marker 1 followed by the value. For example, next = 7 writes 1 then 7.
      if (questionOption$$1.next == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(questionOption$$1.next);
      }
      parcel$$1 .writeString(questionOption$$1.value);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.solnolix.android.data.model.QuestionOption getParcel() {
    return questionOption$$2;
  }

  public static final Parcelable.Creator<com.solnolix.android.data.model.QuestionOption$$Parcelable> CREATOR = new Parcelable.Creator<com.solnolix.android.data.model.QuestionOption$$Parcelable>() {
    @Override
    public com.solnolix.android.data.model.QuestionOption$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.solnolix.android.data.model.QuestionOption$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.solnolix.android.data.model.QuestionOption$$Parcelable[] newArray(int size) {
      return new com.solnolix.android.data.model.QuestionOption$$Parcelable[size];
    }
  };

  public static com.solnolix.android.data.model.QuestionOption read(android.os.Parcel parcel$$6, org.parceler.IdentityCollection identitySet$$4) {
    // The first int is the id written by write.
    int identity$$1 = parcel$$6.readInt();
    if (identitySet$$4.containsKey(identity$$1)) {
      // A reserved id belongs to an option still being filled in, so reading stops with an
      // exception.
      if (identitySet$$4.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.solnolix.android.data.model.QuestionOption) identitySet$$4.get(identity$$1));
    } else {
      int reserve$$1 = identitySet$$4.reserve();
      com.solnolix.android.data.model.QuestionOption questionOption$$3;
      questionOption$$3 = new com.solnolix.android.data.model.QuestionOption();
      identitySet$$4.put(reserve$$1, questionOption$$3);
      // The marker is read first, and the value int is read only when the marker is non-negative.
      // This matches write's one-int or two-int layout: 1, 7 restores next as 7, and -1 restores
      // null.
      questionOption$$3.next = ((parcel$$6 .readInt() < 0)?null:parcel$$6 .readInt());
      questionOption$$3.value = parcel$$6 .readString();
      // The option is stored under its parcel id only once its fields are set, so later references
      // to that id resolve to this instance.
      identitySet$$4.put(identity$$1, questionOption$$3);
      return questionOption$$3;
    }
  }

}
