package com.galreria.funny.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.cache.AnimalInfoCreator;

/** 动物对象的信息 */
public class AnimalInfo implements Parcelable
{
    public String name;

    public String label;

    public boolean selected = false;

    public boolean locked = false;

    public int imageRes;

    public AnimalInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, label and selected in this order, and the Parcel constructor must read them in
     * the same order. locked and imageRes are not written, so they come back as false and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeInt(this.selected ? 1 : 0);
    }

    public static final Parcelable.Creator<AnimalInfo> CREATOR = new AnimalInfoCreator();

    public AnimalInfo(Parcel p){
        name = p.readString();
        label = p.readString();
        selected = p.readInt() > 0;
    }
}
