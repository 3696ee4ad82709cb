/*
 * Holds one image's media fields plus its selection flag and 1-based pick number, and moves
 * between components as a Parcelable. writeToParcel and the private Parcel constructor share one
 * fixed order of nine values, so a new field has to go in the same place in both. equals is not
 * overridden, so list lookups such as contains and remove match the same instance and not a
 * parcelled copy.
 */
package com.velreren.feedback.album.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    private long imageId;
    private String path;
    private String displayName;
    private long dateAdded;
    private String bucketId;
    private String bucketDisplayName;
    private String thumbnailPath;
    /**
     * The defaults give an unpicked bean; a selectedPos of 0 means no number, and picks are
     * numbered from 1.
     */
    private boolean selected = false;
    private int selectedPos = 0;

    public ImageBean() {
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeLong(dateAdded);
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(thumbnailPath);
        // selected is written as 1 or 0 and read back with == 1.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(selectedPos);
    }

    /**
     * The framework finds this static field to rebuild beans from a Parcel; newArray supplies
     * typed arrays.
     */
    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>(){

        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * value.
     */
    private ImageBean(Parcel in) {
        this.imageId = in.readLong();
        this.path = in.readString();
        this.displayName = in.readString();
        this.dateAdded = in.readLong();
        this.bucketId = in.readString();
        this.bucketDisplayName = in.readString();
        this.thumbnailPath = in.readString();
        this.selected = in.readInt() == 1;
        this.selectedPos = in.readInt();
    }

    @Override
    public String toString() {
        // For debugging; dateAdded and the bucket fields have no getters, so they are seen only
        // here and in the parcel.
        return "ImageBean{" +
                " _ID='" + imageId + '\'' +
                ", _display_name=" + displayName +
                ", _data='" + path + '\'' +
                ", date_added=" + dateAdded +
                ", bucket_id='" + bucketId + '\'' +
                ", bucket_display_name='" + bucketDisplayName + '\'' +
                ", thumbnail_path='" + thumbnailPath + '\'' +
                ", isSelected='" + selected + '\'' +
                ", selected_pos='" + selectedPos + '\'' +
                '}';
    }
}
