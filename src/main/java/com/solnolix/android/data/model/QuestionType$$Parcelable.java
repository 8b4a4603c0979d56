/*
 * Carries a bare QuestionType through an Android Parcel as an id followed by the constant's name.
 * Unlike the class wrappers, read reserves no slot, because the enum is looked up by name rather
 * than constructed and filled in. The resolved constant is then stored under its id, so repeats
 * resolve to it.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class QuestionType$$Parcelable
          implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.QuestionType>
{

  private com.solnolix.android.data.model.QuestionType questionType$$2;

  public QuestionType$$Parcelable(com.solnolix.android.data.model.QuestionType questionType$$4) {
    questionType$$2 = questionType$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
    // A fresh identity collection for each top-level write, matching the fresh one
    // createFromParcel uses.
    write(questionType$$2, parcel$$5, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.QuestionType questionType$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identitySet$$3) {
    int identity$$0 = identitySet$$3.getKey(questionType$$1);
    // Any value other than -1 means this constant was already written in this pass, so only its id
    // is emitted.
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identitySet$$3.put(questionType$$1));
      // The name is written and null becomes a null string, so the enum is restored by constant
      // name rather than by position.
      parcel$$1 .writeString(questionType$$1 == null?null:questionType$$1.name());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.solnolix.android.data.model.QuestionType getParcel() {
    return questionType$$2;
  }

  public static final Parcelable.Creator<com.solnolix.android.data.model.QuestionType$$Parcelable> CREATOR = new Parcelable.Creator<com.solnolix.android.data.model.QuestionType$$Parcelable>() {
    @Override
    public com.solnolix.android.data.model.QuestionType$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.solnolix.android.data.model.QuestionType$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.solnolix.android.data.model.QuestionType$$Parcelable[] newArray(int size) {
      return new com.solnolix.android.data.model.QuestionType$$Parcelable[size];
    }
  };

  public static com.solnolix.android.data.model.QuestionType read(android.os.Parcel parcel$$6, org.parceler.IdentityCollection identitySet$$4) {
    // The first int is the id written by write.
    int identity$$1 = parcel$$6.readInt();
    if (identitySet$$4.containsKey(identity$$1)) {
      if (identitySet$$4.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.solnolix.android.data.model.QuestionType) identitySet$$4.get(identity$$1));
    } else {
      com.solnolix.android.data.model.QuestionType questionType$$3;
      String typeName = parcel$$6 .readString();
      // Enum.valueOf throws IllegalArgumentException for a name other than SINGLE or UNKNOWN. A
      // null name yields a null type.
      questionType$$3 = ((typeName == null?null:Enum.valueOf(com.solnolix.android.data.model.QuestionType.class, typeName)));
      identitySet$$4.put(identity$$1, questionType$$3);
      return questionType$$3;
    }
  }

}
