/*
 * Runs one reverse-video export and shows its progress, with a native ad pager beside it. onCreate
 * builds the views, starts the ad section and posts startProduction, which reads trim and music
 * extras from the launching Intent, holds a wake lock and hands a VideoReverser a
 * ProductionCallback. On success that callback has the media scanner index the output;
 * ScanCompletedListener then saves a Clip, and ExportResultCallback records it, sets exportDone
 * and refreshes the menu so the action item opens the result. Back handling, the ad section and
 * onDestroy share producer, adapter and the main-thread handler that drives the ad timeout.
 */
package com.galrono.rewind.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrono.rewind.PGApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AdManager.AdPlacement;
import app.ads.ErrorCallback;
import app.ads.NativeAdLoader;
import app.ads.NativeAdPagerAdapter;
import base.BaseActivity;
import app.media.VideoReverser;
import app.clip.Clip;
import com.galrono.rewind.R;
import app.task.TaskCallback;
import app.media.AndroidUtils;
import app.util.AnalyticsTracker;
import app.util.DialogUtils;

public class ProductionActivity extends BaseActivity {

	static final String TAG = ProductionActivity.class.getSimpleName();

	/**
	 * Ad timeout of 25 * 1000 = 25000 ms, after which adTimeoutTask stops waiting for the ad
	 * request and shows whatever has loaded; set here because the field is final and has no
	 * initializer.
	 */
	public ProductionActivity() {
		adTimeoutMillis = 25 * 1000L;
	}

	@Override
	protected boolean isAdsEnabled() {
		return false;
	}

	@Override
	protected void initActivityType() {
		setActivityType(5);
	}

	/**
	 * Final stage of a successful export: receives the saved Clip, or null and an error, and
	 * closes the spinner dialog opened in ProductionCallback.onFinished.
	 */
	class ExportResultCallback implements TaskCallback<Clip> {
		private ProgressDialog progressDialog;

		public ExportResultCallback(ProgressDialog pd) {
			progressDialog = pd;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(Long... values) {
		}

		@Override
		public void onComplete(Clip clip, String error) {
			progressDialog.dismiss();

			// exportDone becomes true even when clip is null, so the action item is enabled either
			// way; onOptionsItemSelected then picks BrowseActivity or StartActivity from
			// resultVideo.
			resultVideo = clip;
			exportDone = true;
			invalidateOptionsMenu();
			if (clip != null) {
				setStatusText(getString(R.string.saved));
				AndroidUtils.showSimpleDialog(ProductionActivity.this, null,
						getString(R.string.saved), true);
			} else {
				setStatusText(error);
			}
		}
	}

	private ProgressBar progressBar;

	private TextView titleView;

	private TextView debugLabel;

	/**
	 * Saved clip, null until ExportResultCallback gets one; its id is passed to BrowseActivity as
	 * "pos".
	 */
	private Clip resultVideo = null;

	/**
	 * Read by onPrepareOptionsMenu: while false the action item stays disabled and dimmed.
	 */
	private boolean exportDone = false;

	/**
	 * Set only in onDestroy; from then on onBackPressed does nothing.
	 */
	private boolean destroyed = false;

	private Handler handler;

	private ViewGroup adContainer;

	private ViewGroup adsLayout;

	private ProgressBar loadingProgress;

	private ViewPager adPager;

	private NativeAdPagerAdapter adapter;

	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Replaced on each initViews call; its own flag limits each instance to one run.
	 */
	private Runnable adTimeoutTask = null;

	final long adTimeoutMillis;

	/**
	 * Null before startProduction and again after onDestroy; onBackPressed and onDestroy
	 * null-check it.
	 */
	private VideoReverser producer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.production);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.production_title));

		progressBar = findViewById(R.id.progressBar);
		// Progress is kept in ten-thousandths, matching the 0..10000 values
		// ProductionCallback.onProgress receives and converts to percent.
		progressBar.setMax(10000);
		progressBar.setProgress(0);
		titleView = findViewById(R.id.titleView);

		// Posted to this thread's looper, so the export starts only after onCreate has returned,
		// with the views, ad section and debug label already set up.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				startProduction();
			}
		});

		destroyed = false;

		initViews();
		showAdSection();
		updateDebugLabel();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Creates the lock once and reuses it; each acquire carries a 10-minute timeout, so the
	 * screen-dim lock lapses on its own if onFinished never arrives.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this
					.getClass().getName());
		}
		wakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
	}

	private void releaseWakeLock() {
		// The timeout may already have released the lock, and releasing an unheld wake lock
		// throws, so isHeld is checked first.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	// 오디오 파라미터 불러와서 VideoReverser 에 전달, 역재생 시작
	private void startProduction() {

		String outputPath = createOutputPath();
		// The temp name is the full output name with ".mov" appended, e.g. "name.mp4" becomes
		// "name.mp4.mov".
		String tempPath = outputPath + ".mov";

		acquireWakeLock();

		String inputPath = getIntent().getStringExtra(
				"PARAM_VIDEO_PATH");

		// Absent extras default to 0; buildAnalyticsParams reads the same trim keys.
		long trimStartMillis = getIntent().getLongExtra(
				"PARAM_TRIM_START_MILLIS", 0);
		long trimEndMillis = getIntent().getLongExtra(
				"PARAM_TRIM_END_MILLIS", 0);

		String audioMusicFilePath = getIntent().getStringExtra(
				"PARAM_AUDIO_MUSIC_FILE");

		long audioMusicTotalLength = getIntent().getLongExtra(
				"PARAM_AUDIO_MUSIC_TOTAL_LENGTH", 0);

		long audioMusicStartMillis = getIntent().getLongExtra(
				"PARAM_AUDIO_MUSIC_STARTMILLIS", 0);

		producer = new VideoReverser(this, inputPath, trimStartMillis,
				trimEndMillis);
		// Music is attached only when a file path was passed; its length and start offset are used
		// only then.
		if (audioMusicFilePath != null) {
			producer.setAudio(audioMusicFilePath, audioMusicTotalLength,
					audioMusicStartMillis);
		}

		// Playback audio is turned on for non-premium users and off for premium ones.
		boolean enablePlaybackAudio = !PGApp.getInstance().isPremium();
		producer.startReverse(outputPath, tempPath, enablePlaybackAudio,
				new ProductionCallback(this, outputPath, tempPath));
	}

	/**
	 * Receives VideoReverser events for the activity; the activity and both paths are kept for the
	 * scan, the Clip save and the dialogs.
	 */
	class ProductionCallback implements VideoReverser.ReverseCallback {
		final ProductionActivity activity;
		final String outputPath;
		final String tempPath;

		ProductionCallback(ProductionActivity activity, String outputPath,
				String tempPath) {
			this.activity = activity;
			this.outputPath = outputPath;
			this.tempPath = tempPath;
		}

		@Override
		public void onStart() {
			progressBar.setProgress(0);
			titleView
					.setText(String.format(getString(R.string.progress_format),
							0));
		}

		@Override
		public void onProgress(int progress) {
			progressBar.setProgress(progress);

			// Converts the 0..10000 scale to whole percent with integer division, e.g. 2567 gives
			// 100 * 2567 / 10000 = 25.
			int percent = 100 * progress / 10000;

			titleView.setText(String.format(
					getString(R.string.progress_format), percent));
		}

		@Override
		public void onFinished(boolean successful, String error) {
			// Released first so the lock ends on both the success and the failure path.
			releaseWakeLock();

			if (successful) {

				AnalyticsTracker.logEventWithParams(
						"Produce_Video_Successful",
						buildAnalyticsParams(), false);

				// Non-cancelable spinner that stays up through the media scan and the Clip save;
				// ExportResultCallback dismisses it.
				ProgressDialog dialog = new ProgressDialog(activity);
				dialog.setMessage(activity.getString(R.string.saving));
				dialog.setMax(10000);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.show();
				DialogUtils.showDialog(activity, dialog);
				MediaScannerConnection.scanFile(activity,
						new String[] { outputPath }, null,
						new ScanCompletedListener(this, dialog));
			} else {
				// Once the activity is destroyed, no dialog or navigation is attempted.
				if (activity.isActivityDestroyed()) {
					return;
				}
				// The "errcode: cancel" message leaves the screen without an error dialog; any
				// other message is shown in a dialog, with BackPressRunnable handed along to leave
				// afterwards.
				if (error.equals("errcode: cancel")) {
					onBackPressed();
				} else {
					AndroidUtils.showDialog(activity,
							getString(R.string.error_title), error, false,
							new BackPressRunnable(this));
				}
			}

		}
	}

	// onFinished 에서 장치 스캔 완료시
	class ScanCompletedListener implements
			MediaScannerConnection.OnScanCompletedListener {
		final ProductionCallback callback;
		final ProgressDialog dialog;
		final long durationMillis;

		ScanCompletedListener(ProductionCallback callback, ProgressDialog dialog) {
			this.callback = callback;
			this.dialog = dialog;
			// Read now: onDestroy may drop the producer before the scan completes.
			this.durationMillis = producer.getDurationMillis();
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			// The saved Clip carries the final output path, the temp path, the duration captured
			// in the constructor and the current time; the same dialog travels on to
			// ExportResultCallback.
			Clip.saveClip(new Clip(0, "", callback.outputPath,
					callback.tempPath, 0, durationMillis,
					new Date()), new ExportResultCallback(dialog));
		}
	}

	/**
	 * Calls the activity's onBackPressed when run.
	 */
	class BackPressRunnable implements Runnable {
		final ProductionCallback callback;

		BackPressRunnable(ProductionCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			onBackPressed();
		}
	}

	/**
	 * Looks up the ad views and builds a fresh adTimeoutTask, first removing any pending earlier
	 * one from the handler so at most one timeout stays queued.
	 */
	private void initViews() {

		adContainer = getActivity().findViewById(R.id.ad_container);
		adsLayout = getActivity().findViewById(R.id.ad_layout);
		loadingProgress = getActivity().findViewById(
				R.id.progress);
		adPager = getActivity().findViewById(R.id.ad_pager);

		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		if (adTimeoutTask != null)
			handler.removeCallbacks(adTimeoutTask);

		adTimeoutTask = new Runnable() {
			// The flag makes the body run at most once, whether triggered by the delayed post in
			// showAdSection or by the error callback in loadAds.
			private boolean finished = false;

			@Override
			public void run() {
				if (!finished) {
					finished = true;
					loadingProgress.setVisibility(View.GONE);
					showAdsIfReady();
				}
			}
		};
	}

	/**
	 * When ads are inactive the container is left as laid out and no timeout or request is made;
	 * otherwise the timeout is posted before loadAds, so the spinner is hidden after 25 s even if
	 * the request never reports back.
	 */
	private void showAdSection() {
		if (!PGApp.getInstance().isAdsActive()) {
			return;
		}
		adContainer.setVisibility(View.VISIBLE);
		handler.postDelayed(adTimeoutTask, adTimeoutMillis);
		loadAds();
	}

	private void showAdsIfReady() {
		if (isActivityDestroyed())
			return;
		tryShowAds();
	}

	/**
	 * Returns true when ads were shown or the activity is gone, false when nothing has loaded yet;
	 * within this class it is reached only through adTimeoutTask.
	 */
	private boolean tryShowAds() {
		if (isActivityDestroyed()) {
			return true;
		}

		NativeAdLoader adLoader = PGApp.getInstance().getAdLoader(AdPlacement.PRODUCTION);
		List ads = adLoader.getLoadedAds(true);

		if (ads != null && !ads.isEmpty()) {

			AndroidUtils.DebugLog.info(TAG,
					"Production ad loaded, displayAdMobMediatedNativeAds : "
							+ ads.size());

			// Shuffled so the pager's page order varies between screens.
			Collections.shuffle(ads);
			adapter = new NativeAdPagerAdapter(getActivity(), ads);
			adPager.setAdapter(adapter);
			adsLayout.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			adPager.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	private void loadAds() {
		NativeAdLoader adLoader = PGApp.getInstance().getAdLoader(AdPlacement.PRODUCTION);

		// take out any previously loaded ads before requesting new ones
		adLoader.getLoadedAds(true);

		// Only the error path is handled here: it runs the timeout task at once instead of waiting
		// out the 25 s.
		adLoader.requestAds(new ErrorCallback() {
			@Override
			public void onError(String message) {
				AndroidUtils.DebugLog.info(TAG,
						"production ad loaded, admob native ads");
				adTimeoutTask.run();
			}
		});

	}

	/**
	 * Builds Movies/<app label>/<app label>_yyyy-MM-dd-HH-mm-ss.mp4 on public external storage;
	 * mkdirs creates the folder on first use and changes nothing when it exists.
	 */
	private String createOutputPath() {
		String appName = getString(getApplicationInfo().labelRes);
		File movieDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		File destDir = new File(movieDir, appName);
		destDir.mkdirs();

		String ext = "mp4";
		String filename = String.format("%s_%s.%s", appName,
				new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()),
				ext);
		return String.format("%s/%s", destDir.getAbsolutePath(), filename);
	}

	/**
	 * output_duration is the trimmed span, e.g. start 3000 and end 13000 give 10000 ms; both
	 * values are bucketed by AnalyticsTracker.formatDurationRange.
	 */
	private Map buildAnalyticsParams() {
		Map<String, String> params = new HashMap();
		long sourceDurationMillis = getIntent().getLongExtra(
				"PARAM_SOURCE_DURATION_MILLIS", 0);
		long trimStartMillis = getIntent().getLongExtra(
				"PARAM_TRIM_START_MILLIS", 0);
		long trimEndMillis = getIntent().getLongExtra(
				"PARAM_TRIM_END_MILLIS", 0);
		params.put("source_duration",
				AnalyticsTracker.formatDurationRange(sourceDurationMillis));
		params.put("output_duration",
				AnalyticsTracker.formatDurationRange(trimEndMillis
						- trimStartMillis));
		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * While the export runs, back asks for confirmation; confirming only calls cancelReverse and
	 * does not itself finish the activity.
	 */
	@Override
	public void onBackPressed() {
		if (this.destroyed) {
			return;
		}

		if (producer != null && producer.isRunning()) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.leave_message)
					.setPositiveButton(R.string.leave_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									producer.cancelReverse();
								}
							}).setNegativeButton(R.string.leave_no, null)
					.show();
			DialogUtils.showDialog(this, dialog);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Cancels a running export, returns the pager's ads to the loader via releaseAds before
	 * clearing the adapter, then drops producer and sets destroyed.
	 */
	@Override
	public void onDestroy() {
		if (producer != null && producer.isRunning()) {
			producer.cancelReverse();
		}

		if (adapter != null) {
			returnAdsToCache(adapter.getAds());
			adapter.clearAds();
			adapter = null;
		}

		producer = null;

		this.destroyed = true;

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The enabled item shows its icon at full alpha 255; the disabled one is dimmed to 60 of 255,
	 * about a quarter.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action);
		if (exportDone) {
			item.setEnabled(true);
			item.getIcon().setAlpha(255);
		} else {
			item.setEnabled(false);
			item.getIcon().setAlpha(60);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.action) {
			// 새 태스크로 시작해 기존 스택을 비운다.
			Intent intent = null;
			// resultVideo is null when the save failed, and then the action goes to StartActivity
			// instead.
			if (resultVideo != null) {
				intent = new Intent(this, BrowseActivity.class);
				intent.putExtra("pos", resultVideo.getId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				launchActivityWithAnim(intent, R.anim.activity_browse);
			} else {
				intent = new Intent(this, StartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				launchActivityWithAnim(intent, R.anim.activity_start);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks the view up on every call rather than caching it.
	 */
	private void setStatusText(String text) {
		TextView statusText = findViewById(R.id.statusText);
		statusText.setText(text);
	}

	private void updateDebugLabel() {
		// The label is optional in the layout; when present it is visible only in debug mode.
		debugLabel = findViewById(R.id.debugLabel);
		if (debugLabel != null) {
			debugLabel.setVisibility(PGApp.getInstance().isDebugMode() ? View.VISIBLE
					: View.GONE);
		}
	}

	private Activity getActivity() {
		return this;
	}

    private void returnAdsToCache(List ads) {
        NativeAdLoader adLoader = PGApp.getInstance().getAdLoader(AdPlacement.PRODUCTION);
        // Skipped when the placement has no loader.
        if (adLoader != null) {
            adLoader.releaseAds(ads);
        }
    }

}
