/*
 * Carries a Question through an Android Parcel by writing its fields in one fixed order and
 * reading them back in that same order: options, title, type name, uuid, points, order. Both write
 * and read pass one IdentityCollection through the whole object graph. An object already written
 * is emitted as just its integer id, and on reading that id resolves to the same instance. Options
 * go through QuestionOption$$Parcelable with the same collection, so an option referenced twice
 * comes back as one object. Any change to the write order must be matched in read, or every later
 * field is misread.
 */
package com.solnolix.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Question$$Parcelable
          implements Parcelable, ParcelWrapper<com.solnolix.android.data.model.Question>
{

  private com.solnolix.android.data.model.Question question$$2;

  public Question$$Parcelable(com.solnolix.android.data.model.Question question$$4) {
    question$$2 = question$$4;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$5, int flags) {
    // A fresh identity collection for each top-level write starts ids anew, matching the fresh
    // collection that createFromParcel builds for reading.
    write(question$$2, parcel$$5, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.solnolix.android.data.model.Question question$$1, android.os.Parcel parcel$$1, int flags, org.parceler.IdentityCollection identitySet$$3) {
    // getKey yields -1 for an object not yet written in this pass; any other value is the id put
    // returned earlier, so a repeated reference costs a single int.
    int identity$$0 = identitySet$$3.getKey(question$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identitySet$$3.put(question$$1));
      // A null list is written as the marker -1 and an empty list as size 0, so read can restore
      // null and empty as different values; for example, three options write 3 followed by three
      // option records.
      if (question$$1.options == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(question$$1.options.size());
        for (com.solnolix.android.data.model.QuestionOption questionOption$$0 : question$$1.options) {
          com.solnolix.android.data.model.QuestionOption$$Parcelable.write(questionOption$$0, parcel$$1, flags, identitySet$$3);
        }
      }
      parcel$$1 .writeString(question$$1.title);
      // The enum travels by constant name, with null written as a null string; read rebuilds it
      // with Enum.valueOf, which throws IllegalArgumentException for a name that is not a
      // QuestionType constant.
      parcel$$1 .writeString(question$$1.type == null?null:question$$1.type.name());
      parcel$$1 .writeString(question$$1.uuid);
      parcel$$1 .writeInt(question$$1.points);
      parcel$$1 .writeInt(question$$1.order);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.solnolix.android.data.model.Question getParcel() {
    return question$$2;
  }

  public static final Parcelable.Creator<com.solnolix.android.data.model.Question$$Parcelable> CREATOR = new Parcelable.Creator<com.solnolix.android.data.model.Question$$Parcelable>() {
    @Override
    public com.solnolix.android.data.model.Question$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.solnolix.android.data.model.Question$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.solnolix.android.data.model.Question$$Parcelable[] newArray(int size) {
      return new com.solnolix.android.data.model.Question$$Parcelable[size];
    }
  };

  public static com.solnolix.android.data.model.Question read(android.os.Parcel parcel$$6, org.parceler.IdentityCollection identitySet$$4) {
    // The first int is always the id that write emitted, either for a repeat reference or ahead of
    // a full record.
    int identity$$1 = parcel$$6.readInt();
    if (identitySet$$4.containsKey(identity$$1)) {
      // A reserved id here means that instance is still being filled in, so reading stops with an
      // exception rather than returning a half-built object.
      if (identitySet$$4.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.solnolix.android.data.model.Question) identitySet$$4.get(identity$$1));
    } else {
      int reserve$$1 = identitySet$$4.reserve();
      com.solnolix.android.data.model.Question question$$3;
      // The empty Question is created and registered under a reserved slot before any nested
      // option is read, and it is stored under its parcel id only after every field is set.
      question$$3 = new com.solnolix.android.data.model.Question();
      identitySet$$4.put(reserve$$1, question$$3);
      int size$$1 = parcel$$6.readInt();
      java.util.List<com.solnolix.android.data.model.QuestionOption> list$$1;
      // A negative size is the null marker from write, so the options field becomes null instead
      // of an empty list.
      if (size$$1 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new java.util.ArrayList<com.solnolix.android.data.model.QuestionOption>(size$$1);
        for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
          com.solnolix.android.data.model.QuestionOption questionOption$$1;
          questionOption$$1 = com.solnolix.android.data.model.QuestionOption$$Parcelable.read(parcel$$6, identitySet$$4);
          list$$1 .add(questionOption$$1);
        }
      }
      question$$3.options = list$$1;
      question$$3.title = parcel$$6 .readString();
      String typeName = parcel$$6 .readString();
      question$$3.type = typeName == null?null:Enum.valueOf(com.solnolix.android.data.model.QuestionType.class, typeName);
      question$$3.uuid = parcel$$6 .readString();
      question$$3.points = parcel$$6 .readInt();
      question$$3.order = parcel$$6 .readInt();
      identitySet$$4.put(identity$$1, question$$3);
      return question$$3;
    }
  }

}
