/*
 * One pager page that layers a preview image over a video view and toggles playback on taps. It
 * must be made with newInstance, because onCreateView and play read the source, preview and
 * description from the arguments. A tap while idle hides the image and starts the video from the
 * source path. A tap while playing, the end of the video, or onPause calls reset, which stops the
 * video and shows the image again.
 */
package fragment;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galrono.rewind.widget.VideoView;

/**
 * One page of the clip browser: shows the clip's preview image, plays the clip on a tap and stops
 * on the next tap. reset() stops playback and brings the preview back.
 */
public class PhotoFragment extends Fragment {
    private static final String ARG_POS = "pos";
    private static final String ARG_SOURCE = "source";
    private static final String ARG_PREVIEW = "preview";
    private static final String ARG_DETAIL = "detail";

    private ImageView imageView;
    private VideoView videoView;
    private boolean playing;

    public static PhotoFragment newInstance(int pos, String source, String preview, String detail) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POS, pos);
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_PREVIEW, preview);
        args.putString(ARG_DETAIL, detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        // The video sits under the preview, so its surface exists before the first tap.
        videoView = new VideoView(getContext(), null);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added second so it covers the video until play hides it.
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Without a preview path the image stays empty, and the same happens if BitmapFactory
        // cannot decode the file.
        String preview = getArguments().getString(ARG_PREVIEW);
        if (preview != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(preview));
        }
        // The detail text serves as the accessibility description of the page.
        imageView.setContentDescription(getArguments().getString(ARG_DETAIL));
        videoView.setCompleteListener(new VideoView.CompleteListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the video ends the page returns to its preview, so the next tap plays
                // again.
                reset();
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playing flag, not the video view, decides whether a tap stops or starts
                // playback.
                if (playing) {
                    reset();
                } else {
                    play();
                }
            }
        });
        return root;
    }

    private void play() {
        playing = true;
        // INVISIBLE keeps the image's layout space while letting the video underneath show.
        imageView.setVisibility(View.INVISIBLE);
        // The source path is read from the arguments again on each play.
        videoView.setVideoPath(getArguments().getString(ARG_SOURCE));
        videoView.startPlayback();
    }

    /**
     * Stops any playback and shows the preview again. Safe before the view exists.
     */
    public void reset() {
        // The flag is cleared first, so it is reset even when the views do not exist yet.
        playing = false;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops playback, so it does not continue off-screen.
        reset();
    }
}
