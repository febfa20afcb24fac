/*
 * Opens each help screen offered from the launch activity and checks its heading text and how many
 * steps its list shows. Instagram's help button leads straight to HelpActivity. Keek's opens a
 * dialog whose two buttons pick messaging or social help, and the Facebook help button opens
 * TutorialKitkat.
 */
package com.talrarex.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.talrarex.AppCase;
import com.talrarex.downloader.KeekFragment;
import com.talrarex.downloader.InstagramFragment;
import com.talrarex.downloader.LaunchActivity;
import com.talrarex.downloader.TutorialKitkat;
import com.talrarex.downloads.HelpActivity;
import com.talrarex.fvd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HelpTest extends AppCase {

	/**
	 * Counts the adapter rows of the help list, one row per step.
	 */
	private static int steps(Activity help) {
		return ((ListView) help.findViewById(R.id.listView1)).getAdapter().getCount();
	}

	private static String title(Activity help) {
		return ((TextView) help.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void eachHelpOpensWithItsSteps() {
		LaunchActivity start = launch();
		page(start, 0, InstagramFragment.class).getView().findViewById(R.id.button3).performClick();
		HelpActivity instagram = follow(HelpActivity.class);
		assertEquals(app.getString(R.string.hw_to_down_inst_video), title(instagram));
		assertEquals(4, steps(instagram));

		KeekFragment keek = page(start, 1, KeekFragment.class);
		keek.getView().findViewById(R.id.button3).performClick();
		// The Keek button shows a choice dialog first; its first button selects the messaging
		// help.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		HelpActivity messaging = follow(HelpActivity.class);
		assertEquals(app.getString(R.string.hw_to_down_keek_mssgng_video), title(messaging));
		assertEquals(7, steps(messaging));

		// Clicking again opens a new dialog, so getLatestDialog now returns that one, and its
		// second button selects the social help.
		keek.getView().findViewById(R.id.button3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		HelpActivity social = follow(HelpActivity.class);
		assertEquals(app.getString(R.string.hw_to_down_keek_socil_video), title(social));
		assertEquals(7, steps(social));

		start.findViewById(R.id.btnFbHelp).performClick();
		assertEquals(5, steps(follow(TutorialKitkat.class)));
	}
}
