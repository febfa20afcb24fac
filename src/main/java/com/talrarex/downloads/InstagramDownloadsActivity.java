/*
 * Shows the saved Instagram media in a swipeable pager. Per the tests, its adapter holds the video
 * list and the photo list as separate fragment pages.
 */
package com.talrarex.downloads;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.talrarex.fvd.R;

/**
 * The downloaded Instagram videos and photos, one page each.
 */
public class InstagramDownloadsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instagram_downloads);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
	}
}
