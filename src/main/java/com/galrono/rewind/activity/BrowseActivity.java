/*
 * Full-screen pager over every clip. It opens at the clip whose id arrives in the "pos" intent
 * extra, and the title shows the page's position and the clip count. A FragmentPagerAdapter builds
 * and caches one PhotoFragment per position, and a weak reference tracks the page on screen so it
 * can be reset when the user pages away or taps delete. Deleting goes through Clip.deleteClip
 * asynchronously; on success the clip leaves the local list and the pager is rebuilt. Back and the
 * home button first offer the rate prompt and otherwise return to StartActivity as a fresh task.
 */
package com.galrono.rewind.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrono.rewind.widget.IconicTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import base.ToolbarActivity;
import app.task.TaskCallback;
import app.clip.Clip;
import config.AppConstants;
import fragment.PhotoFragment;
import com.galrono.rewind.R;
import app.util.DialogUtils;
import app.util.ShareIntents;

public class BrowseActivity extends ToolbarActivity {
	/**
	 * Copy of Clip.getClips() taken in onCreate, so removing an entry here leaves the list that
	 * call returned unchanged; every pager index refers to this list.
	 */
	private ArrayList items;
	/**
	 * Pager position of the clip named by startItemId, or 0 when no clip has that id.
	 */
	private int startIndex;
	private long startItemId;
	private FragmentAdapter pagerAdapter;
	private ViewPager viewPager;
	
	private class FragmentAdapter extends FragmentPagerAdapter {
		
		/**
		 * PhotoFragment instances keyed by the position they were built for, filled in getItem and
		 * read by getFragment.
		 */
		SparseArray fragments = new SparseArray();
		
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Zero pages while items is unset.
			return BrowseActivity.this.items!=null ? BrowseActivity.this.items.size():0;
		}
		
		public PhotoFragment getFragment(int pos) {
			return (PhotoFragment) fragments.get(pos);
		}

		@Override
		public Fragment getItem(int pos) {
			if (BrowseActivity.this.items==null)
				return null;
			// Each call builds a new fragment from the clip's source, preview and detail and
			// overwrites any cached one at that position.
			PhotoFragment fragment = PhotoFragment.newInstance(pos, ((Clip) items.get(pos)).getSource(), ((Clip) items.get(pos)).getPreview(), ((Clip) items.get(pos)).getDetail());
			fragments.put(pos, fragment);
			// The current-page reference is seeded only from the start page. If another position
			// is built first, getFragment(startIndex) is null and the reference stays unset until
			// the start page's fragment exists.
			if (currentFragmentRef==null) {
				updateCurrentFragment(startIndex);
			}
			return fragment;
		}
		
	}
	
	/**
	 * Weak, so the pager alone decides how long a PhotoFragment lives; readers must check both the
	 * reference and get() for null.
	 */
	WeakReference currentFragmentRef;
	
	private void deleteCurrentItem() {
		// The callback below captures this index, so it is read before the asynchronous delete
		// starts; an index past the end returns without deleting.
		final int index = viewPager.getCurrentItem();
		if (index>=items.size())
			return;
		Clip.deleteClip((Clip) items.get(index), new TaskCallback() {

			@Override
			public void onComplete(Object result, String msg) {
				onDeleted((Boolean) result, msg);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(Long... args) {

			}

			public void onDeleted(Boolean result, String msg) {
				// A false result leaves the list and the pager untouched.
				if (result) {
					// Deleting the only clip would leave nothing to page through, so the user goes
					// back to StartActivity instead.
					if (items.size()<=1) {
						returnToStart();
						return;
					}
					int newindex=index;
					// When the last page goes, the view steps back one; otherwise it stays put and
					// shows the next clip. With 5 clips, deleting index 4 lands on 3, and deleting
					// index 2 stays on 2, which now holds the clip that was at 3.
					if (index==items.size() - 1) {
						newindex--;
					}
					items.remove(index);
					pagerAdapter.notifyDataSetChanged();
					// Setting the adapter again makes the pager lay out its pages anew for the
					// shorter list before the new position is selected.
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(newindex);
					updateTitle(newindex);
				}
			}
		});
	}
	
	private Clip getCurrentItemData() {
		int index = viewPager.getCurrentItem();
		// Clamps an out-of-range pager index to the last clip and returns null only when the list
		// is empty.
		if (index>=items.size()) {
			index = items.size() - 1;
			if (index>=0)
				return (Clip) items.get(index);
			else
				return null;
		}
		else
			return (Clip) items.get(index);
	}
	
	private int findIndexById(long id) {
		for (int i = 0; i < items.size(); i++) {
			Clip item = (Clip) items.get(i);
			if (item.getId() == id) {
				return i;
			}
		}
		// No match falls back to the first clip rather than an error value.
		return 0;
	}
	
	private boolean showRatePrompt() {
		// Returns true when the dialog is shown, so onBackPressed stays on this screen. The dialog
		// cannot be cancelled and closes only through its three buttons, each of which records the
		// choice with RatePromptHelper before dismissing.
		if (AppConstants.RatePromptHelper.shouldShow(this)) {
			View layout = getLayoutInflater().inflate(R.layout.rate_dialog, null);
			View header = getLayoutInflater().inflate(R.layout.rate_dialog_title, null);
			final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(layout)
				.setCustomTitle(header)
				.setCancelable(false)
				.show();
			dialog.show();
			((Button) layout.findViewById(R.id.btn_rate_now)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openStoreLink();
					AppConstants.RatePromptHelper.setDone(BrowseActivity.this, true);
					dialog.dismiss();
				}
			});
			((Button) layout.findViewById(R.id.btn_rate_later)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppConstants.RatePromptHelper.remindLater(BrowseActivity.this);
					dialog.dismiss();
				}
			});
			((Button) layout.findViewById(R.id.btn_rate_never)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppConstants.RatePromptHelper.neverShow(BrowseActivity.this);
					dialog.dismiss();
				}
			});
			return true;
		}
		return false;
	}
	
	private boolean openStoreLink() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.STORE_URL));
		launchActivity(intent);
		// Reports true whatever launchActivity does with the intent.
		return true;
	}
	
	private void updateTitle(int index) {
		// Positions are one-based in the title: index 0 of 3 clips passes 1 and 3 to
		// browse_title_format.
		setTitle(String.format(getString(R.string.browse_title_format), (index + 1), items.size()));
	}
	
	private void setupViews() {
		viewPager = findViewById(R.id.pager);
		pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					updateTitle(position);
					// Resets the fragment that was current before the reference moves to the new
					// page. The page being left is reset, not the one arriving.
					resumeCurrentFragment();
					updateCurrentFragment(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		// Runs after the adapter is set so that the pager can move to the start page.
		viewPager.setCurrentItem(startIndex);
		
		IconicTextView deleteButton = findViewById(R.id.btn_delete);
		IconicTextView shareButton = findViewById(R.id.btn_share);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The page on screen is reset before the confirmation appears; only the
					// positive button deletes, and the negative one just closes the dialog.
					resumeCurrentFragment();
					AlertDialog dialog = new AlertDialog.Builder(BrowseActivity.this)
						.setMessage(R.string.delete_message)
						.setPositiveButton(R.string.delete_yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteCurrentItem();
							}
						})
						.setNegativeButton(R.string.delete_no, null)
						.show();
					DialogUtils.showDialog(BrowseActivity.this, dialog);
				}
			});
		shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String chooserText = String.format(Locale.US, getString(R.string.share_chooser));
					String chooserTitle = String.format(Locale.US, getString(R.string.share_chooser_title));
					String shareTitle = getString(R.string.share_title);

					// No share activity is started when the list holds no clip.
					Clip item = getCurrentItemData();
					if (item != null) {
						startActivityForResult(ShareIntents.createShareIntent(shareTitle, chooserText, item.getShareData(getActivity())),
							0);
					}
				}
			});
		updateTitle(startIndex);
	}
	
	private void resumeCurrentFragment() {
		// get() is checked as well because the fragment may already have been collected.
		if (currentFragmentRef!=null&&currentFragmentRef.get()!=null) {
			((PhotoFragment) currentFragmentRef.get()).reset();
		}
	}
	
	private void updateCurrentFragment(int index) {
		PhotoFragment fragment = pagerAdapter.getFragment(index);
		// A position whose fragment has not been built yet keeps the previous reference.
		if (fragment != null)
			currentFragmentRef = new WeakReference(fragment);
	}
	
	@Override
	public void onBackPressed() {
		// Leaves only when the rate prompt is not shown.
		if (!showRatePrompt()) {
			returnToStart();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		items = new ArrayList(Clip.getClips());
		// The "pos" extra is read as a clip id, not a position, and resolved to an index; a
		// missing extra gives id 0.
		startItemId = getIntent().getLongExtra("pos", 0);
		startIndex = findIndexById(startItemId);
		// setupViews reads items and startIndex, so it runs after both are set.
		setupViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar home button behaves exactly like back, rate prompt included.
				onBackPressed();
				return true;

		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void returnToStart() {
		Intent intent = new Intent(this, StartActivity.class);
		// NEW_TASK with CLEAR_TASK discards the current task, so StartActivity starts as its root
		// and back cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		launchActivity(intent, 5);
		finish();
	}
	
	/**
	 * Lets the anonymous listeners pass this activity where an Activity is expected.
	 */
	private Activity getActivity() {
		return this;
	}
}
