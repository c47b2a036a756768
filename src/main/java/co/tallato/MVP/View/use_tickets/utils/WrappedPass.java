package co.tallato.MVP.View.use_tickets.utils;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Pass;

/**
 * Pairs a Pass with its group and caches its sorting key, so the key is built once and not on
 * every comparison.
 */
public class WrappedPass implements Parcelable {
    private Pass mPass;
    private GroupType mGroupType;
    private String mSortingKey;

    public Pass getPass() {
        return mPass;
    }

    public GroupType getGroupType() {
        return mGroupType;
    }

    public String getSortingKey() {
        return mSortingKey;
    }

    /**
     * Pass wrapper class whose object is used to display in Use Tickets UI
     * @param pass          SDK Pass object that is wrapped
     * @param groupType     GroupType of the pass to identify in the UI
     */
    public WrappedPass(Pass pass, GroupType groupType) {
        mPass = pass;
        mGroupType = groupType;
        // Must run after both fields are set, because getKey reads the group type and the pass
        // through this object.
        mSortingKey = SortingKeyFactory.getKey(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The read order in the parcel constructor must match: pass, then group type name, then
        // sorting key.
        out.writeParcelable(mPass, flags);
        out.writeString(mGroupType == null ? "" : mGroupType.name());
        out.writeString(mSortingKey);
    }

    public static final Parcelable.Creator<WrappedPass> CREATOR
            = new Parcelable.Creator<WrappedPass>() {
        public WrappedPass createFromParcel(Parcel in) {
            return new WrappedPass(in);
        }

        public WrappedPass[] newArray(int size) {
            return new WrappedPass[size];
        }
    };

    private WrappedPass(Parcel in){
        mPass = in.readParcelable(Pass.class.getClassLoader());
        mGroupType = GroupType.valueOf(in.readString());
        // The key is restored as written, not rebuilt from the pass.
        mSortingKey = in.readString();
    }
}
