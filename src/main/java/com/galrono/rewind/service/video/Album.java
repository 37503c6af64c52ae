/*
 * Carries one album's name, path, thumbnail, item count, date range and subtitle between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor use one fixed field order,
 * and CREATOR rebuilds instances through that constructor. A static list shared by the class can
 * be replaced through setAlbums.
 */
package com.galrono.rewind.service.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class Album implements Parcelable {
    protected String name;
    protected String path;
    protected Date startDate, endDate;
    protected String subtitle;
    protected String thumbnail;
    protected int count;
    static ArrayList albums = new ArrayList();

    public Album(String path, String name, String thumbnail, int count, Date startDate, Date endDate) {
        this.path = path;
        this.name = name;
        this.thumbnail = thumbnail;
        this.count = count;
        this.startDate = startDate;
        this.endDate = endDate;
        // Albums built here start with an empty subtitle, which writeToParcel writes like any
        // other string.
        this.subtitle="";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        // Dates are written as epoch milliseconds from getTime and rebuilt with new Date(long),
        // for example 1000 becomes one second past the epoch.
        dest.writeLong(startDate.getTime());
        dest.writeLong(endDate.getTime());
        dest.writeString(thumbnail);
        dest.writeInt(count);
        dest.writeString(subtitle);
    }

    // Parcelling part
    public Album(Parcel in){

        // Reads must follow exactly the order writeToParcel wrote: name, path, start, end,
        // thumbnail, count, subtitle. Swapping two reads would put the path into name or misread
        // the two longs.
        this.name = in.readString();
        this.path = in.readString();
        this.startDate = new Date(in.readLong());
        this.endDate = new Date(in.readLong());
        this.thumbnail = in.readString();
        this.count = in.readInt();
        this.subtitle = in.readString();
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Swaps in the given list reference for the shared static field; entries are not copied.
     */
    public static void setAlbums(ArrayList albums) {
        Album.albums = albums;
    }

    public String getName() {
        return name;
    }
    public int getCount() {return count;}
    public String getThumbnail() {
        return thumbnail;
    }
    public String getSubtitle() {return subtitle;}
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }
}
