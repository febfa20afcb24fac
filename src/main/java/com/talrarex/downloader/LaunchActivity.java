/*
 * Builds the app's main screen. It has a three-page pager whose adapter creates the Instagram,
 * Keek and Settings fragments by position, and two buttons that open the Facebook tutorial and
 * downloads screens. AdInit then sizes the ad container. The shared image loader is set up before
 * any page exists, so a page that shows thumbnails finds it ready.
 */
package com.talrarex.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.talrarex.adapters.AdInit;
import com.talrarex.downloads.HelpActivity;
import com.talrarex.fvd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The main screen: the Instagram, Keek and Settings pages, the way into the Facebook help and
 * downloads, and the ad container below.
 */
public class LaunchActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, which would otherwise return null.
		setContentView(R.layout.activity_launch);
		// Every list screen displays through the shared loader, so it is set up here once.
		if (!ImageLoader.getInstance().isInited())
			HelpActivity.initImageLoader(getApplicationContext());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));

		findViewById(R.id.btnFbHelp).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LaunchActivity.this, TutorialKitkat.class));
			}
		});
		findViewById(R.id.btnFbDownloads).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LaunchActivity.this, DownloadsKitKat.class));
			}
		});
		// Runs last, once the layout that holds the ad container is in place.
		AdInit.adjustAdContainer(this);
	}

	private class PagesAdapter extends FragmentPagerAdapter {

		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 and 1 are fixed pages. Every other position falls to Settings, and given
			// getCount that is only position 2.
			switch (position) {
			case 0:
				return new InstagramFragment();
			case 1:
				return new KeekFragment();
			default:
				return new SettingFragment();
			}
		}

		@Override
		public int getCount() {
			// Must agree with the cases in getItem and getPageTitle. A higher count would show
			// extra Settings pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return getString(R.string.title_instagram);
			case 1:
				return getString(R.string.title_keek);
			default:
				return getString(R.string.action_settings);
			}
		}
	}
}
