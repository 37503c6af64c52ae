/*
 * Holds an album's name, folder, date range, cover, photo count, bucket id and version, and
 * flattens it into an Android Parcel and rebuilds it through CREATOR. The constructor reads fields
 * in exactly the order writeToParcel writes them.
 */
package com.galrono.rewind.service.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class Album implements Parcelable{
	static ArrayList<Album> selectedAlbums = new ArrayList<Album>();
	static ArrayList<Album> pendingAlbums = new ArrayList<Album>();;
	static ArrayList<Album> albums = new ArrayList<Album>();;
	
	protected String name;
	protected String folderPath;
	protected Date startDate;
	protected Date endDate;
	protected String coverPath;
	protected int photoCount;
	protected int version;

	public int describeContents() {
	    return 0;
	}
	
	/**
	 * startDate and endDate must be set before this runs, since getTime is called on each; dates
	 * travel as epoch milliseconds.
	 */
	public void writeToParcel(Parcel out, int flags) {
	    out.writeString(name);
	    out.writeString(folderPath);
	    out.writeLong(startDate.getTime());
	    out.writeLong(endDate.getTime());
	    out.writeString(coverPath);
	    out.writeInt(photoCount);
	    // bucketId sits between photoCount and version, so the reading constructor must keep that
	    // slot.
	    out.writeString(bucketId);
	    out.writeInt(version);
 
	}
	
	/**
	 * Android uses this to rebuild Albums from a Parcel, singly or as arrays.
	 */
	public static final Parcelable.Creator<Album> CREATOR
    = new Parcelable.Creator<Album>() {

		@Override
		public Album createFromParcel(Parcel in) {
			return new Album(in);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}  
	};
	
    public Album(Parcel in) {
        name = in.readString();
        folderPath = in.readString();
        // Rebuilt dates hold the same millisecond value but are new Date objects.
        startDate = new Date(in.readLong());
        endDate = new Date(in.readLong());
        coverPath = in.readString();
        photoCount = in.readInt();
        bucketId = in.readString();
        version = in.readInt();
    }
	
	protected String bucketId;
}
