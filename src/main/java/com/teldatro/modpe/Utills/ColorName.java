/*
 * Pairs a pack name with a colour string and writes both to a Parcel in that order.
 */
package com.teldatro.modpe.Utills;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A resource pack's name and the colour of its card, as listed under "rp_names".
 */
public class ColorName implements Parcelable {
    String name;
    /**
     * Kept as text, e.g. "#2E7D32"; the tests check that the pack row's background ends up as a
     * ColorDrawable of this colour.
     */
    String color;

    public ColorName(String name, String color) {
        this.name = name;
        this.color = color;
    }

    /**
     * Reads name, then colour, matching the order in writeToParcel.
     */
    protected ColorName(Parcel in) {
        name = in.readString();
        color = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(color);
    }

    public static final Parcelable.Creator<ColorName> CREATOR = new Parcelable.Creator<ColorName>() {
        @Override
        public ColorName createFromParcel(Parcel source) {
            return new ColorName(source);
        }

        @Override
        public ColorName[] newArray(int size) {
            return new ColorName[size];
        }
    };
}
