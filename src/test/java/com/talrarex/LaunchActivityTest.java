/*
 * Checks the main screen: its three titled pages, each page's fragment, the targets of the two
 * Facebook buttons, and the ad container's height at two screen sizes.
 */
package com.talrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.talrarex.downloader.DownloadsKitKat;
import com.talrarex.downloader.InstagramFragment;
import com.talrarex.downloader.KeekFragment;
import com.talrarex.downloader.LaunchActivity;
import com.talrarex.downloader.SettingFragment;
import com.talrarex.downloader.TutorialKitkat;
import com.talrarex.fvd.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchActivityTest extends AppCase {

	@Test
	public void showsTheThreePagesAndOpensTheFacebookScreens() {
		LaunchActivity activity = launch();
		PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		assertEquals(3, pages.getCount());
		assertEquals("Instagram", pages.getPageTitle(0));
		assertEquals("Keek", pages.getPageTitle(1));
		assertEquals("Settings", pages.getPageTitle(2));
		// Moving the pager to each position makes it create that page's fragment, so a wrong
		// getItem case fails here.
		page(activity, 0, InstagramFragment.class);
		page(activity, 1, KeekFragment.class);
		page(activity, 2, SettingFragment.class);

		activity.findViewById(R.id.btnFbHelp).performClick();
		follow(TutorialKitkat.class);
		activity.findViewById(R.id.btnFbDownloads).performClick();
		follow(DownloadsKitKat.class);
	}

	@Test
	public void sizesTheAdContainerToTheScreen() {
		assertEquals(50, adHeightInDp());
		// The large qualifier applies only to activities launched afterwards, which is why
		// adHeightInDp launches a fresh one on each call.
		RuntimeEnvironment.setQualifiers("+large");
		assertEquals(90, adHeightInDp());
	}

	private int adHeightInDp() {
		LaunchActivity activity = launch();
		float density = activity.getResources().getDisplayMetrics().density;
		int height = activity.findViewById(R.id.frmAdContainer).getHeight();
		assertTrue(height > 0);
		// Pixels are divided by density to compare in dp; for example, 100 px at density 2.0 is 50
		// dp. The assertTrue above rules out an unmeasured zero height.
		return Math.round(height / density);
	}
}
