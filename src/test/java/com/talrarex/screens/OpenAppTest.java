/*
 * Checks the open-app buttons. With Instagram's launcher activity registered, its button starts
 * that component and shows no toast. Keek is not registered, so its button starts nothing and
 * shows an install toast.
 */
package com.talrarex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrarex.AppCase;
import com.talrarex.downloader.InstagramFragment;
import com.talrarex.downloader.KeekFragment;
import com.talrarex.downloader.LaunchActivity;
import com.talrarex.fvd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OpenAppTest extends AppCase {

	@Test
	public void anInstalledAppOpensAndAMissingOneAsksToBeInstalled() throws Exception {
		ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.Main");
		// Both the activity and a MAIN/LAUNCHER filter are registered so that a launcher lookup
		// for the Instagram package can resolve; the activity alone would not match that lookup.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(instagram);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(instagram, launcher);

		LaunchActivity start = launch();
		page(start, 0, InstagramFragment.class).getView().findViewById(R.id.button2).performClick();
		assertEquals(instagram, shadowOf(app).getNextStartedActivity().getComponent());
		assertNull(ShadowToast.getLatestToast());

		page(start, 1, KeekFragment.class).getView().findViewById(R.id.button2).performClick();
		// No Keek package is registered, so no activity is queued and the toast is the only
		// effect.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Install Keek from  Google play before using this app. ", ShadowToast.getTextOfLatestToast());
	}
}
