/*
 * Binds a list of Album objects to rows, filling in a name, a count and a Glide-loaded thumbnail
 * per row, and forwards row taps to one listener. The list given to setItems is held by reference
 * and read by getCount, getItem and getView.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrono.rewind.R;
import com.galrono.rewind.service.video.Album;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * Rows of video folders: thumbnail, name and video count. A tap reports the folder.
 */
public class AlbumAdapter extends BaseAdapter {
    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    private final Context context;
    private List<Album> items = new ArrayList<>();
    private OnAlbumClickListener listener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Album> items) {
        // The list is kept by reference, not copied; an empty list gives no rows.
        this.items = items;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Album getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an album when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and every field is rebound below so no earlier
        // values remain.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        final Album album = getItem(position);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.getPath());
        ((TextView) view.findViewById(R.id.album_count)).setText(String.valueOf(album.getCount()));
        // Glide ties the load to the image view, so a recycled row's earlier request is replaced
        // by this one.
        Glide.with(context).load(album.getThumbnail()).into((ImageView) view.findViewById(R.id.album_thumbnail));
        // A new listener is set on each bind, so a recycled row reports the album now at its
        // position rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (listener != null) listener.onAlbumClick(album);
            }
        });
        return view;
    }
}
