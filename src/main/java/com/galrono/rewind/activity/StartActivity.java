/*
 * Home screen that offers to record a video with the camera app, pick one from a folder browser,
 * or open the settings, more-apps, store and social-profile screens, while a horizontal strip
 * previews saved clips. A camera result returns through onActivityResult with request code 1 and
 * is forwarded to the trim screen. Every other screen starts through launchForResult. Each
 * onResume refreshes the badges and reloads the strip through Clip.loadClips, whose callback
 * builds a fresh PreviewAdapter. Tapping a preview opens BrowseActivity with that clip's id. The
 * store badge follows a default SharedPreferences flag that the store button sets.
 */
package com.galrono.rewind.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import promo.PromoApp;

import base.BaseActivity;

import com.galrono.rewind.PGApp;

import config.AppConstants;

import com.bumptech.glide.Glide;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;
import java.util.Random;

import app.clip.Clip;

import com.galrono.rewind.R;

import app.task.TaskCallback;

public class StartActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private HListView galleryList;
	private ProgressBar loadingBar;
	private ImageView backgroundImage;
	private PreviewAdapter previewAdapter;
	/**
	 * There is only one asset entry, so the random index chosen in onCreate is always 0, which
	 * matches the imageUrls[0] that loadBackground loads.
	 */
	private String[] imageUrls = { "file:///android_asset/images/home.jpg" };

	public StartActivity() {
		super();

		// Both keys are final fields declared further down, so they must be assigned here, because
		// Java requires final instance fields to be set by the end of construction.
		prefEnteredMoreApp = "PREF_ENTERED_MORE_APP";
		prefEnteredStore = "PREF_ENTERED_STORE";
	}

	@Override
	protected boolean isAdsEnabled() {
		return false;
	}

	/**
	 * MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are the
	 * ones startActivity could resolve for this implicit intent; an empty result gives false.
	 */
	private boolean hasActivityFor(final Context context, final Intent intent) {
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	private boolean hasEnteredStore() {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false, so the store badge shows until the store button has been pressed
		// once.
		return defaultPrefs.getBoolean(prefEnteredStore, false);
	}

	private void setEnteredStore(boolean enteredStore) {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefEditor = defaultPrefs.edit();
		prefEditor.putBoolean(prefEnteredStore, enteredStore);
		// apply writes to disk in the background but updates the in-memory value at once, so the
		// updateBadges call in the next onResume already sees it.
		prefEditor.apply();
	}

	private final String prefEnteredMoreApp;
	private final String prefEnteredStore;
	private ImageView captureIcon;
	private ImageView storeBadge;

	private boolean hasPromoApps() {
		return PromoApp.isAvailable(StartActivity.this);
	}

	/**
	 * Called from onResume, so visibility catches up after returning from the store or another
	 * screen.
	 */
	private void updateBadges() {
		captureIcon.setVisibility(hasPromoApps() ? View.VISIBLE : View.INVISIBLE);
		storeBadge.setVisibility(hasEnteredStore() ? View.INVISIBLE : View.VISIBLE);
	}

	private void loadInterstitial() {
		// The callback for the loaded ad is empty; the call only requests the interstitial.
		PGApp.getAdManager().loadInterstitial(this, ad -> { });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request (code 1) is handled; any other request code is ignored here.
		if (requestCode != 1)
			return;

		if (resultCode != RESULT_OK)
			return;

		// The captured video's Uri travels to the trim screen as intent data, under request code
		// 2.
		Uri videoUri = data.getData();
		final Intent trimIntent = new Intent(this, VideoTrimActivity.class);
		trimIntent.setData(videoUri);
		launchForResult(trimIntent, 2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		//enable capture btn to open the camera app
		final Button btnStart = findViewById(R.id.btn_capture);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// resolveActivity returns null when no installed app can record video, and in that
				// case the tap does nothing.
				if (cameraIntent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(cameraIntent, 1);
				}
			}
		});

		final Button btnSelectVideo = findViewById(R.id.btn_select_video);
		btnSelectVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent pickerIntent = new Intent(StartActivity.this, VideoFolderPickerActivity.class);
				launchForResult(pickerIntent, 3);
			}
		});

		backgroundImage = findViewById(R.id.image_background);
		final Random random = new Random();
		int position = random.nextInt(imageUrls.length);
		backgroundImage.setTag(R.id.tag_image_index, position);

		galleryList = findViewById(R.id.list_gallery);
		// Blank header and footer views pad both ends of the strip. onItemClick relies on the row
		// id rather than the position, which these extra rows would offset.
		galleryList.addHeaderView(new View(getActivity()));
		galleryList.addFooterView(new View(getActivity()));
		// The strip stays hidden until fetchPreviewItems receives at least one clip.
		galleryList.setVisibility(View.INVISIBLE);

		loadingBar = findViewById(R.id.progress_gallery);

		final View settingsBtn = findViewById(R.id.btn_settings);
		settingsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent settingsIntent = new Intent(StartActivity.this, SettingActivity.class);
				launchForResult(settingsIntent, 3);
			}
		});

		final View moreAppButton = findViewById(R.id.btn_more_app);
		moreAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent moreAppIntent = new Intent(StartActivity.this, MoreappActivityV2.class);
				launchForResult(moreAppIntent, 3);
			}
		});
		final View storeButton = findViewById(R.id.btn_store);
		storeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The flag is set before launching, so the badge is already hidden when onResume
				// runs on return.
				setEnteredStore(true);
				final Intent storeIntent = new Intent(StartActivity.this, StoreActivity.class);
				launchForResult(storeIntent, 3);
			}
		});
		final View instaButton = findViewById(R.id.btn_instagram);
		instaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/demo.studio"));
				instagramIntent.setPackage("com.instagram.android");

				// Prefers the intent restricted to the app's package; if no activity matches it, a
				// plain view intent for the web profile is launched instead.
				if (hasActivityFor(getActivity(), instagramIntent))
					launchActivity(instagramIntent);
				else
					launchActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/demo.studio")));
			}
		});
		captureIcon = findViewById(R.id.icon_capture);
		storeBadge = findViewById(R.id.badge_store);

		loadBackground();
		setupUnused();
		loadInterstitial();
		PGApp.getInstance().requestAdConsent(this, false);
	}

	private void setupUnused() {
	}

	private void loadBackground() {
		// Loading with the application context ties the request to the application's lifecycle
		// rather than to this activity's.
		Glide.with(PGApp.getAppContext()).load(StartActivity.this.imageUrls[0]).into(StartActivity.this.backgroundImage);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Feeds the preview strip from a list of Clip objects; row ids come from the clips, which is
	 * why stable ids are reported.
	 */
	class PreviewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List items;

		public PreviewAdapter(final Context context, final List items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
		}


		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end falls back to the first clip. fetchPreviewItems only builds
			// this adapter for a non-empty list, so index 0 always exists.
			if (position < items.size())
				return items.get(position);
			else
				return items.get(0); //ensuring no exception
		}

		@Override
		public long getItemId(int position) {
			// The row id is the clip's own id, which onItemClick forwards to BrowseActivity.
			final Clip clip = (Clip) getItem(position);
			return clip.getId();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;

			// A recycled row is reused when one is offered; only the thumbnail is rebound.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_thumbnail, parent, false);
			} else
				view = convertView;

			final ImageView thumb = view.findViewById(R.id.image_thumbnail);
			final Clip item = (Clip) getItem(position);

			Glide.with(PGApp.getAppContext()).load(item.getSnapshot()).into(thumb);

			return view;
		}

	}

	public StartActivity getActivity() {
		return StartActivity.this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateBadges();
		// Runs on every resume, so clips saved on other screens appear on return.
		fetchPreviewItems();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Re-evaluated on each start; GONE removes the button from the layout rather than leaving
		// a blank gap.
		findViewById(R.id.btn_more_app).setVisibility(AppConstants.isMoreAppEnabled() ? View.VISIBLE : View.GONE);
	}

	public void fetchPreviewItems() {
		Clip.loadClips(null, null, null, null, new TaskCallback<List<Clip>>() {
			@Override
			public void onStart() {
				// The spinner shows while clips load.
				StartActivity.this.loadingBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onComplete(final List<Clip> result, final String output) {
				// Each completion with clips builds a new adapter. With no clips the strip keeps
				// whatever state it had, and only the spinner is hidden.
				if (result != null && result.size() > 0 && StartActivity.this.galleryList != null) {

					StartActivity.this.previewAdapter = new StartActivity.PreviewAdapter(getActivity(), result);
					StartActivity.this.galleryList.setAdapter(StartActivity.this.previewAdapter);
					StartActivity.this.galleryList.setOnItemClickListener(getActivity());
					StartActivity.this.galleryList.setVisibility(View.VISIBLE);
				}

				StartActivity.this.loadingBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onProgress(Long... values) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final Intent intent = new Intent(this, BrowseActivity.class);
		// Sends the long row id under "pos", which is the clip id from getItemId, not the list
		// position.
		intent.putExtra("pos", id);
		StartActivity.this.launchForResult(intent, 2);
	}
}
