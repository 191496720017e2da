package com.teldatro.modpe.Utills;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Addon record passed between components as a Parcelable.
 */
public class AddonItem implements Parcelable {
    ArrayList<ColorName> screenshots;
    ArrayList<String> tags;
    String id;
    String name;
    String imageUrl;
    String description;
    String author;
    String version;
    int value, position;

    /**
     * The read order must match writeToParcel exactly. Changing one without the other shifts every
     * later field.
     */
    protected AddonItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        value = in.readInt();
        position = in.readInt();
        imageUrl = in.readString();
        description = in.readString();
        tags = in.createStringArrayList();
        author = in.readString();
        // readTypedList fills an existing list, so the list is created first.
        screenshots = new ArrayList<>();
        in.readTypedList(screenshots, ColorName.CREATOR);
        version = in.readString();
    }


    /**
     * imageUrl and position are not set here. imageUrl stays null and position 0 until setPosition
     * is called.
     */
    public AddonItem(String id, String name, int value, String description,
                     ArrayList<String> tags, String author, ArrayList<ColorName> screenshots, String version) {
        this.screenshots = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.id = id;
        this.name = name;
        this.value = value;
        this.description = description;
        // Keeps the caller's list objects; the empty lists created above are discarded.
        this.tags = tags;
        this.author = author;
        this.screenshots = screenshots;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public ArrayList<ColorName> getScreenshots() {
        return screenshots;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getAuthor() {
        return author;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: id, name, value, position, imageUrl, description, tags, author, screenshots, version.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(value);
        dest.writeInt(position);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeStringList(tags);
        dest.writeString(author);
        dest.writeTypedList(screenshots);
        dest.writeString(version);
    }

    /**
     * Raw Creator; readItem and createArray give the typed results.
     */
    public static final Parcelable.Creator<AddonItem> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return readItem(source);
        }

        public AddonItem readItem(Parcel source) {
            return new AddonItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);

        }

        public AddonItem[] createArray(int size) {
            return new AddonItem[size];
        }
    };

}
