/*
 * Lets the user pick one track, either from the device's own audio or from an online store grouped
 * by source, and hands its title and file path back to the caller as the activity result. The
 * "local_music" intent extra picks the mode once in onCreate. Both modes load tracks through
 * MusicTasks with a TaskCallback: onStart shows the loading bar, and onComplete fills the shared
 * TrackAdapter and shows the list. Tapping a row starts or stops a preview on PreviewPlayer. Which
 * preview is playing, and which row views show it, is kept in playingTrack, playingProgressView
 * and playingIndicatorView; stopPlayback clears all three on pause, on a source change and before
 * returning a result.
 */
package com.galrono.rewind.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.galrono.rewind.PGApp;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.tjerkw.slideexpandable.library.SlideExpandableListView;

import app.music.Genre;
import app.music.MusicTasks;
import app.music.StoreGenre;
import app.music.StoreGenres;
import app.music.Track;
import app.music.TrackList;

import com.bumptech.glide.Glide;

import com.galrono.rewind.R;

import base.BaseActivity;

import app.task.TaskCallback;

import app.util.DialogUtils;

import player.PreviewPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for picking or downloading music
 */
public class MusicPickerActivity extends BaseActivity {


    /**
     * Requested below API 33 (TIRAMISU); of these, hasStoragePermission checks only
     * WRITE_EXTERNAL_STORAGE.
     */
    public static String[] LEGACY_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Requested on API 33 and up; only READ_MEDIA_AUDIO decides whether local tracks load.
     */
    public static String[] MEDIA_PERMISSIONS = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * One adapter serves both modes; the load callbacks replace its TrackList or append to it.
     */
    protected TrackAdapter trackAdapter;
    /**
     * List view of the track list
     */
    protected ActionSlideExpandableListView listView;
    /**
     * Null if the layout has no R.id.empty_state; setEmptyStateVisible checks for that.
     */
    protected View emptyStateView;
    protected ProgressBar progressBar;
    /**
     * Set only by addFooter, which runs in store mode only.
     */
    View footerView;
    protected Spinner spinner;
    /**
     * The store source chosen in the spinner, looked up from its localized name.
     */
    protected Genre selectedSource;
    /**
     * Local music or store
     */
    protected boolean localMusic = false;
    /**
     * Reset to 0 whenever a new source is selected.
     */
    int page = 0;
    /**
     * Progress dialog for downloading
     */
    ProgressDialog progressDialog;

    /**
     * Released in onDestroy; togglePreview stops the current preview before starting another, so
     * one plays at a time.
     */
    protected PreviewPlayer previewPlayer = new PreviewPlayer();
    /**
     * Null means no preview. The two views below are the row views showing this track's loading
     * spinner and playing indicator; each is nulled once hidden, so a non-null field is a view
     * that still needs hiding.
     */
    protected Track playingTrack = null;
    protected View playingProgressView = null;
    protected View playingIndicatorView = null;

    /**
     * API 33 split the broad storage permissions into per-media ones, so the request set depends
     * on the running version.
     */
    private String[] getRequiredPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return MEDIA_PERMISSIONS;
        }
        return LEGACY_PERMISSIONS;
    }

    /**
     * onRequestPermissionsResult does not look at request code 100; it re-checks the permission
     * instead.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, getRequiredPermissions(), 100);
    }

    /**
     * Uses the application context, so the load is not tied to this activity's lifecycle. Tracks
     * without custom artwork load a bundled drawable by resource id as a bitmap; the others load
     * from the artwork URI.
     */
    public static void loadThumbnail(Track track, ImageView imageView) {
        if (track.hasNoCustomArtwork()) {
            Glide.with(PGApp.getAppContext()).load(track.getArtworkResId()).asBitmap().into(imageView);
        } else {
            Glide.with(PGApp.getAppContext()).load(track.getArtworkUri()).into(imageView);
        }
    }

    private void setEmptyStateVisible(boolean visible) {
        if (emptyStateView != null) {
            emptyStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so there is nothing to check; from 23
     * to 32 the write permission decides, and from 33 READ_MEDIA_AUDIO does.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when no dialog is open, for example when progress arrives after the dialog was
     * dismissed.
     */
    void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Adds footer to the track list
     */
    public void addFooter() {
        // Makes repeated calls harmless: a list that already has a footer is left as is.
        if (listView == null || listView.getFooterViewsCount() != 0) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.music_footer, null, false);
        TextView footerText = footerView.findViewById(R.id.footer_text);
        // LinkMovementMethod makes links in the footer text clickable.
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
        listView.addFooterView(footerView);
    }

    /**
     * Hides progress dialog
     */
    void dismissProgressDialog() {
        // Skipped while the activity is finishing or destroyed, because a dialog's window may
        // already be gone.
        if (progressDialog == null || isFinishing() || isDestroyedCompat()) return;
        progressDialog.hide();
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Shows track list
     */
    void showList() {
        // The counterpart of showLoading; the callbacks set the empty state before calling this.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the picked track to the caller as result extras and closes the picker
     */
    public void returnTrackResult(Track track) {
        // Stops the preview so nothing keeps playing after finish. The result carries the
        // "track_name" and "track_path" extras.
        stopPlayback();
        Intent intent = new Intent();
        Bundle trackBundle = new Bundle();
        trackBundle.putString("track_name", track.getTitle());
        trackBundle.putString("track_path", track.getFilePath());
        intent.putExtras(trackBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Create, bind and load the providers for the source spinner
     */
    public void setupSourceSpinner() {
        // The spinner shows the localized names from StoreGenres.copyGenres(), and a selection is
        // mapped back with findByName, so the two must produce matching names.
        spinner = findViewById(R.id.source_spinner);
        List<String> sourceNames = new ArrayList<>();

        for (StoreGenre sourceItem : StoreGenres.copyGenres()) {
            sourceNames.add(sourceItem.getLocalizedName(this));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, sourceNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its initial selection once it is laid out, so this also
                // runs for the first source.
                stopPlayback();
                String sourceName = parent.getItemAtPosition(position).toString();
                selectedSource = StoreGenres.findByName(sourceName);
                // A new source always loads page 0, which replaces the list, and the page
                // counter restarts at 0.
                loadTracks(selectedSource, 0);
                page = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music_picker);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Must be read before addFooter and before the adapter's getView, since both branch on
        // localMusic.
        Intent intent = getIntent();
        if (intent != null) {
            localMusic = intent.getBooleanExtra("local_music", false);
        }
        // Starts with an empty list, so getCount and getView work before any load finishes.
        trackAdapter = new TrackAdapter(new TrackList());

        emptyStateView = findViewById(R.id.empty_state);
        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.track_list);

        // for store only
        if (!localMusic) addFooter();

        listView.setAdapter(trackAdapter);
        listView.setOnExpandableItemClickListener(
                new SlideExpandableListView.OnExpandableItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, View expandableView, int position) {
                        // With a footer attached, getAdapter returns the wrapping adapter, so the
                        // position is looked up in the same list the click came from.
                        Track t = (Track) listView.getAdapter().getItem(position);
                        View progressRoot = expandableView.findViewById(R.id.item_progress);
                        View indicatorView = expandableView.findViewById(R.id.item_indicator);
                        // Rows whose layout lacks either view cannot show preview state, so no
                        // preview starts.
                        if (progressRoot == null || indicatorView == null) {
                            return;
                        }
                        togglePreview(progressRoot, indicatorView, t);
                    }
                });
        // A row tap slides its expandable area open, while the listener above starts or stops the
        // preview.
        listView.enableExpandOnItemClick();
        listView.setItemActionListener(
                new ActionSlideExpandableListView.OnActionClickListener() {
                    @Override
                    public void onClick(View itemView, final View clickedView, int position) {
                        // Only download_button and open_link_button are registered below; any id
                        // other than download_button opens the link.
                        if (clickedView.getId() == R.id.download_button) {
                            final Track track = (Track) listView.getAdapter().getItem(position);
                            if (localMusic) {
                                // no download for local music
                                returnTrackResult(track);
                                return;
                            }
                            // Download flow: onStart opens the progress dialog, onProgress feeds
                            // it, and onComplete closes it, then either returns the track or shows
                            // the message.
                            MusicTasks.downloadTrack(track, new TaskCallback() {
                                @Override
                                public void onProgress(Long... values) {
                                    if (values.length > 0) {
                                        long downloadValue = values[0];
                                        // Only the first reported value is used, narrowed to int
                                        // for the dialog.
                                        updateProgress((int) downloadValue);
                                    }
                                }

                                public void handleDownloadResult(Boolean result, String message) {
                                    dismissProgressDialog();
                                    if (result) {
                                        returnTrackResult(track);
                                    } else {
                                        DialogUtils.showAlert(MusicPickerActivity.this, null, message);
                                    }
                                }

                                @Override
                                public void onComplete(Object result, String message) {
                                    // The download task must complete with a non-null Boolean; a
                                    // null would fail when it is unboxed in handleDownloadResult.
                                    handleDownloadResult((Boolean) result, message);
                                }

                                @Override
                                public void onStart() {
                                    showProgressDialog();
                                }
                            });
                        } else {
                            Track t = (Track) listView.getAdapter().getItem(position);
                            // Opens the track's getArtworkUrl value with ACTION_VIEW in whatever
                            // app handles it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(t.getArtworkUrl()));
                            startActivity(browserIntent);
                        }
                    }
                }, R.id.download_button, R.id.open_link_button);
        if (!localMusic) {
            // setup sources (aka genres) spinner
            setupSourceSpinner();
            setTitle(R.string.music_store_title);
        } else {
            // Local mode has no sources and no footer, so the spinner is hidden rather than set
            // up.
            spinner = findViewById(R.id.source_spinner);
            spinner.setVisibility(View.GONE);

            setTitle(R.string.local_music_title);

            // Without the permission, loading waits for onRequestPermissionsResult.
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                loadLocalTracks();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (previewPlayer != null) {
            // Frees the player's resources.
            previewPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Handle special case when up button is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up goes through onBackPressed, so it behaves exactly like Back and sets no
            // RESULT_OK.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stop the MP from playing on Pause
     */
    @Override
    public void onPause() {
        // Leaving the screen stops the preview and hides any row indicator.
        stopPlayback();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the permission hasStoragePermission tests counts: WRITE_EXTERNAL_STORAGE or
        // READ_MEDIA_AUDIO. An empty result (request cancelled) or a denial leaves the picker.
        if (grantResults.length > 0 && hasStoragePermission()) {
            loadLocalTracks();
        } else {
            onBackPressed();
        }
    }

    /**
     * If this track is already playing, the call only stops it. Otherwise it stops any other
     * preview, records the track and its views, and plays. The listener reads the fields instead
     * of the parameters, because getView may move the fields to recycled row views. Example:
     * tapping track A runs onPlaybackStarting, which shows A's spinner and indicator;
     * onPlaybackReady hides the spinner and nulls its field; onPlaybackFinished hides the
     * indicator.
     */
    public void togglePreview(View progressRoot, View indicatorView, Track track) {
        if (previewPlayer.isCurrent(track) && previewPlayer.isPlaying()) {
            stopPlayback();
            return;
        }
        stopPlayback();
        playingTrack = track;
        playingProgressView = progressRoot;
        playingIndicatorView = indicatorView;
        previewPlayer.play(track, new PreviewPlayer.PlaybackListener() {
            @Override
            public void onPlaybackFinished() {
                updatePlayingView(playingIndicatorView, false);
                playingIndicatorView = null;
            }

            @Override
            public void onPlaybackStarting() {
                // updatePlayingView shows a view only if its tag still equals playingTrack, so a
                // recycled row now bound to another track stays hidden.
                updatePlayingView(playingProgressView, true);
                updatePlayingView(playingIndicatorView, true);
            }

            @Override
            public void onPlaybackReady() {
                updatePlayingView(playingProgressView, false);
                playingProgressView = null;
            }
        });
    }

    /**
     * Posting runs the selection after the current message. In loadTracks, where scrollToTop comes
     * before notifyDataSetChanged, the jump to the top therefore applies to the refreshed list.
     */
    public void scrollToTop() {
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelectionAfterHeaderView();
            }
        });
    }

    /**
     * Show progress dialog for the downloads
     */
    void showProgressDialog() {
        // Only one dialog at a time. It is not cancelable, so Back cannot close it during a
        // download.
        if (progressDialog != null || isFinishing() || isDestroyedCompat()) return;
        progressDialog = new ProgressDialog(this);
        // The horizontal style shows the determinate bar that updateProgress fills.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Hide lists and show loading spinner
     */
    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        setEmptyStateVisible(false);
    }

    /**
     * Adapts the current TrackList to rows that reuse their views through TrackViewHolder. When
     * the playing track's row is drawn again, it also moves the activity's playing views onto that
     * row.
     */
    class TrackAdapter extends BaseAdapter {
        public TrackList tracks;
        private LayoutInflater inflater;

        public TrackAdapter(TrackList tl) {
            tracks = tl;
            inflater = LayoutInflater.from(MusicPickerActivity.this);
        }

        @Override
        public Object getItem(int i) {
            // Positions past the list, such as the footer's, give null, and getView then leaves
            // the row unbound.
            return i < getTracks().size() ? getTracks().getTrack(i) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Track t = (Track) getItem(position);
            TrackViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_track, parent, false);
                vh = new TrackViewHolder();
                vh.titleView = convertView.findViewById(R.id.track_title);
                vh.artistView = convertView.findViewById(R.id.track_artist);
                vh.albumView = convertView.findViewById(R.id.track_album);
                vh.thumbnailView = convertView.findViewById(R.id.track_thumbnail);
                vh.itemProgressView = convertView.findViewById(R.id.item_progress);
                vh.itemIndicatorView = convertView.findViewById(R.id.item_indicator);
                // The link button is hidden only when a row is created; localMusic is set only in
                // onCreate, so recycled rows keep the right state.
                if (localMusic) {
                    //hide link button for local music
                    Button b = convertView.findViewById(R.id.open_link_button);
                    if (b != null) b.setVisibility(View.GONE);
                }
                convertView.setTag(vh);
            } else {
                vh = (TrackViewHolder) convertView.getTag();
            }

            if (t != null) {
                vh.titleView.setText(t.getTitle());
                // The thumbnail is loaded only when the artwork URI is non-empty.
                if (t.getArtworkUri() != null && t.getArtworkUri().length() > 0) {
                    loadThumbnail(t, vh.thumbnailView);
                }
                vh.albumView.setText(t.getAlbum());
                vh.artistView.setText(t.getArtist());
                // These tags let updatePlayingView check that a view still belongs to the playing
                // track.
                vh.itemProgressView.setTag(R.id.tag_track, t);
                vh.itemIndicatorView.setTag(R.id.tag_track, t);
                // Compared by identity. Redrawing the playing row moves the fields to this row's
                // views, but only fields that are still non-null. Example: after onPlaybackReady
                // the progress field is null, so the spinner stays hidden while the indicator
                // shows again.
                if (hasPlayingTrack() && playingTrack == t) {
                    if (playingProgressView != null) {
                        playingProgressView = vh.itemProgressView;
                        playingProgressView.setVisibility(View.VISIBLE);
                    }
                    if (playingIndicatorView != null) {
                        playingIndicatorView = vh.itemIndicatorView;
                        playingIndicatorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every other row hides both views, clearing state left over from the recycled
                    // view.
                    vh.itemProgressView.setVisibility(View.GONE);
                    vh.itemIndicatorView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public void addTracks(TrackList tl) {
            // Appends to the current list in place.
            tracks.addAll(tl);
        }

        public void setTracks(TrackList tl) {
            // Swaps the list reference; the caller must then call notifyDataSetChanged.
            tracks = tl;
        }

        TrackList getTracks() {
            return tracks;
        }

        @Override
        public int getCount() {
            return getTracks().size();
        }

        public class TrackViewHolder {
            public TextView titleView;
            public TextView artistView;
            public TextView albumView;
            public ImageView thumbnailView;
            public ProgressBar itemProgressView;
            public View itemIndicatorView;
        }
    }

    @Override
    protected void applyDefaultLayout() {
        setLayoutMode(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Loads the store tracks of the given source
     */
    public void loadTracks(Genre source, final int pageNumber) {
        // Empty strings for the first two arguments. Example: pageNumber 0 or 1 replaces the list,
        // while 2 appends to what is shown.
        MusicTasks.searchTracks("", "", source, pageNumber,
                new TaskCallback() {

                    public void handleResult(TrackList result, String message) {
                        if (result != null && result.size() > 0) {
                            // Pages 0 and 1 replace the list; any other page appends to it.
                            if (pageNumber == 1 || pageNumber == 0) {
                                trackAdapter.setTracks(result);
                            } else {
                                trackAdapter.addTracks(result);
                            }
                            scrollToTop();
                            trackAdapter.notifyDataSetChanged();
                            updateEmptyState(MusicPickerActivity.this, false);
                        } else {
                            // The alert appears only for a non-empty message. The list is cleared
                            // on any page, so an empty page 2 also wipes the tracks already shown.
                            if (message != null && message.length() > 0) {
                                DialogUtils.showAlert(MusicPickerActivity.this, null, message);
                            }
                            trackAdapter.setTracks(new TrackList());
                            trackAdapter.notifyDataSetChanged();
                            updateEmptyState(MusicPickerActivity.this, true);
                        }
                        // Runs on both paths, so the loading bar from onStart always gives way to
                        // the list.
                        showList();
                    }

                    @Override
                    public void onComplete(Object result, String message) {
                        handleResult((TrackList) result, message);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onProgress(Long... progress) {
                    }
                });
    }

    /**
     * @return true if there is a currently playing song
     */
    public boolean hasPlayingTrack() {
        return playingTrack != null;
    }

    /**
     * Local loading has no paging. An empty result shows the empty state but, unlike loadTracks,
     * leaves the adapter's previous tracks in place.
     */
    public void loadLocalTracks() {
        MusicTasks.loadLocalTracks(
                new TaskCallback() {

                    public void handleResult(TrackList result, String message) {
                        if (result != null && result.size() > 0) {
                            trackAdapter.setTracks(result);
                            trackAdapter.notifyDataSetChanged();
                            updateEmptyState(MusicPickerActivity.this, false);
                        } else {
                            updateEmptyState(MusicPickerActivity.this, true);
                        }
                        showList();
                    }

                    @Override
                    public void onComplete(Object result, String message) {
                        handleResult((TrackList) result, message);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onProgress(Long... progress) {
                    }
                });
    }


    /**
     * A static wrapper that only forwards to the instance's setEmptyStateVisible.
     */
    static void updateEmptyState(MusicPickerActivity activity, boolean empty) {
        activity.setEmptyStateVisible(empty);
    }

    /**
     * Hiding always happens; showing needs the view's tag to equal playingTrack by equals.
     */
    protected void updatePlayingView(View view, boolean isPlaying) {
        if (view == null) return;
        if (!isPlaying) {
            view.setVisibility(View.GONE);
            return;
        }
        Object tag = view.getTag(R.id.tag_track);
        if (hasPlayingTrack() && tag != null) {
            if (tag.equals(playingTrack)) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the views and nulls their fields before stopping the player, so later listener calls
     * find null views and updatePlayingView returns early. playingTrack is cleared last, which
     * also makes hasPlayingTrack false for getView.
     */
    public void stopPlayback() {
        updatePlayingView(playingProgressView, false);
        playingProgressView = null;

        updatePlayingView(playingIndicatorView, false);
        playingIndicatorView = null;

        if (previewPlayer != null) {
            previewPlayer.stop();
        }
        playingTrack = null;
    }
}
