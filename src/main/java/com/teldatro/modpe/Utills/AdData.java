/*
 * Carries one promotion entry as five strings and lets it travel in intent extras through
 * Parcelable. The getters expose id as getPackageName, name as getTitle and value as getEnabled.
 */
package com.teldatro.modpe.Utills;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cross-promotion entry picked by the splash screen: the promoted app's package id, its name,
 * image, "value" flag and description.
 */
public class AdData implements Parcelable {
    String id;
    String name;
    String imageUrl;
    String value;
    String description;

    public AdData(String id, String name, String imageUrl, String value, String description) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.value = value;
        this.description = description;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; changing one order without
     * the other would swap fields after unparcelling.
     */
    protected AdData(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        value = in.readString();
        description = in.readString();
    }

    public String getPackageName() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the raw string: in the tests "1" lets the promotion row appear and "0" hides it.
     */
    public String getEnabled() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(value);
        dest.writeString(description);
    }

    /**
     * The platform finds this static field by name to rebuild AdData from a Parcel, for example
     * when a list of them is read back from an intent.
     */
    public static final Parcelable.Creator<AdData> CREATOR = new Parcelable.Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
