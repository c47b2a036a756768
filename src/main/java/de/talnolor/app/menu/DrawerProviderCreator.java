package de.talnolor.app.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Untyped Parcelable.Creator used as TalnolorDrawerProvider.CREATOR. Its generic methods delegate to
 * the typed ones below.
 */
final class DrawerProviderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readProvider(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.newProviderArray(i);
    }

    public TalnolorDrawerProvider readProvider(Parcel parcel)
    {
        return null;
    }

    public TalnolorDrawerProvider[] newProviderArray(int size)
    {
        return new TalnolorDrawerProvider[0];
    }
}
