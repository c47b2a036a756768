package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.MVP.View.use_tickets.utils.GroupType;

//Sorting wrapper around a pass and its group type.
public class WrappedPass implements Parcelable {

  //Internal variables.
  private Pass mPass;
  private GroupType mGroupType;
  private String mSortingKey;

  //Accessors.
  public Pass getPass() {
    return mPass;
  }

  public GroupType getGroupType() {
    return mGroupType;
  }

  public String getSortingKey() {
    return mSortingKey;
  }

  //Constructor.
  public WrappedPass(Pass pass, GroupType groupType) {
    // Both fields must be set before the factory call below, since the factory receives this
    // object while it is still being built.
    mPass = pass;
    mGroupType = groupType;
    mSortingKey = SortingKeyFactory.getKey(this);
  }

  @Override
  public int describeContents() {
      return 0;
  }

  //Save data to parcel.
  @Override
  public void writeToParcel(Parcel out, int flags) {
    //Write pass.
    out.writeParcelable(mPass, flags);

    //Write group type.
    out.writeString(mGroupType == null ? "" : mGroupType.name());

    //Write sort key.
    out.writeString(mSortingKey);
  }

  /**
   * Reads back in the order writeToParcel writes: pass, group type name, sorting key. Changing one
   * side's order without the other misreads the parcel.
   */
  public static final Parcelable.Creator<WrappedPass> CREATOR = new Parcelable.Creator<WrappedPass>() {
    @Override
    public WrappedPass createFromParcel(Parcel in) {
        return new WrappedPass(in);
    }

    @Override
    public WrappedPass[] newArray(int size) {
        return new WrappedPass[size];
    }
  };
  
  //Read data from parcel.
  private WrappedPass(Parcel in) {
    //Read pass.
    mPass = in.readParcelable(Pass.class.getClassLoader());

    //Read group type; an empty string stands for no group type.
    String groupTypeName = in.readString();
    // The empty string written for a null group type maps back to null; an unknown name makes
    // valueOf throw IllegalArgumentException. The sorting key is restored from the parcel, not
    // recomputed.
    mGroupType = groupTypeName == null || groupTypeName.isEmpty() ? null : GroupType.valueOf(groupTypeName);

    //Read sort key.
    mSortingKey = in.readString();
  }
}
