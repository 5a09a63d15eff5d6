/*
 * Parcelable creator that rebuilds an AnimalInfo through its Parcel constructor and allocates
 * AnimalInfo arrays of the requested size.
 */
package app.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.galreria.funny.model.AnimalInfo;

public final class AnimalInfoCreator implements Parcelable.Creator<AnimalInfo> {

    @Override
    public AnimalInfo createFromParcel(Parcel source) {
        return new AnimalInfo(source);
    }

    @Override
    public AnimalInfo[] newArray(int size) {
        return new AnimalInfo[size];
    }
}
