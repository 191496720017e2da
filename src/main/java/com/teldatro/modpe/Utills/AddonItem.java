/*
 * Parcelable value object for one addon: name, type, two icon ids, image and download URLs,
 * resource-pack URLs with ColorName labels, an info file and an extra guide. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must list fields in the same order.
 * CREATOR rebuilds items through that constructor and makes typed arrays.
 */
package com.teldatro.modpe.Utills;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddonItem implements Parcelable {
    ArrayList<ColorName> resourcePackNames;
    ArrayList<String> resourcePackUrls;
    String name;
    String type;
    String imageUrl;
    String downloadUrl;
    String infoFile;
    String extraGuide;
    int icon, otherIcon;

    /**
     * Mirrors writeToParcel field by field; a change to one order must be made in the other, or
     * values land in the wrong fields.
     */
    protected AddonItem(Parcel in) {
        name = in.readString();
        type = in.readString();
        icon = in.readInt();
        otherIcon = in.readInt();
        imageUrl = in.readString();
        downloadUrl = in.readString();
        // A list written as null by writeStringList comes back as null.
        resourcePackUrls = in.createStringArrayList();
        infoFile = in.readString();
        // readTypedList fills an existing list, so one must be created first.
        resourcePackNames = new ArrayList<>();
        in.readTypedList(resourcePackNames, ColorName.CREATOR);
        extraGuide = in.readString();
    }


    /**
     * imageUrl and otherIcon are not set here. imageUrl stays null and otherIcon 0 until setOtherIcon
     * is called.
     */
    public AddonItem(String name, String type, int icon, String downloadUrl,
                     ArrayList<String> resourcePackUrls, String infoFile, ArrayList<ColorName> resourcePackNames, String extraGuide) {
        // These empty lists are replaced by the arguments below, so a null argument leaves the
        // field null.
        this.resourcePackNames = new ArrayList<>();
        this.resourcePackUrls = new ArrayList<>();
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.downloadUrl = downloadUrl;
        this.resourcePackUrls = resourcePackUrls;
        this.infoFile = infoFile;
        this.resourcePackNames = resourcePackNames;
        this.extraGuide = extraGuide;
    }

    public String getName() {
        return name;
    }

    public void setOtherIcon(int otherIcon) {
        this.otherIcon = otherIcon;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public ArrayList<ColorName> getResourcePackNames() {
        return resourcePackNames;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOtherIcon() {
        return otherIcon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ArrayList<String> getResourcePackUrls() {
        return resourcePackUrls;
    }

    public String getInfoFile() {
        return infoFile;
    }

    public String getExtraGuide() {
        return extraGuide;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: name, type, icon, otherIcon, imageUrl, downloadUrl, resourcePackUrls, infoFile, resourcePackNames,
     * extraGuide.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(icon);
        dest.writeInt(otherIcon);
        dest.writeString(imageUrl);
        dest.writeString(downloadUrl);
        dest.writeStringList(resourcePackUrls);
        dest.writeString(infoFile);
        dest.writeTypedList(resourcePackNames);
        dest.writeString(extraGuide);
    }

    /**
     * Raw Creator whose overrides return Object and Object[], delegating the typed work to
     * readItem and createArray.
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
