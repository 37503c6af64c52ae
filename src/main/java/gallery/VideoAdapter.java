/*
 * Binds VideoItem objects to grid cells, each showing a formatted duration and a Glide-loaded
 * thumbnail, with cells reused through convertView.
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

import java.util.ArrayList;
import java.util.List;

import app.media.VideoItem;
import com.bumptech.glide.Glide;

/**
 * Grid cells of a folder's videos: thumbnail and duration.
 */
public class VideoAdapter extends BaseAdapter {
    private final Context context;
    private List<VideoItem> items = new ArrayList<>();

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<VideoItem> items) {
        // Held by reference; getCount and getView read it directly.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        VideoItem item = getItem(position);
        TextView durationText = view.findViewById(R.id.video_duration);
        // Empty text for items without a duration, so a reused cell never keeps the previous
        // item's time.
        durationText.setText(item.hasDuration() ? item.formatDuration() : "");
        // Without a stored thumbnail, the video file itself is handed to Glide.
        Glide.with(context).load(item.hasThumbnail() ? item.getThumbnailPath() : item.getVideoPath())
                .into((ImageView) view.findViewById(R.id.video_thumbnail));
        return view;
    }
}
