/*
 * A growable list of Track objects whose lookup returns null past the end.
 */
package app.music;

import java.util.ArrayList;

public class TrackList {

	ArrayList tracks = new ArrayList();	
	
	public Track getTrack(int index) {
		if (index < size()) {
			return (Track) tracks.get(index);
		}
		return null;
	}

	public void add(Track track) {
		tracks.add(track);
	}

	public TrackList addAll(TrackList trackList) {
		// Appends the other list's items in order and returns this list, so calls can be chained.
		tracks.addAll(trackList.tracks);
		return this;
	}

	public int size() {
		return tracks.size();
	}	
}
