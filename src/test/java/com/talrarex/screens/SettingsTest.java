/*
 * Checks that each settings row starts its own intent and that the about row is hidden. Mail
 * feedback and share go through a chooser, while rating and more apps are view intents on Play
 * Store addresses.
 */
package com.talrarex.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talrarex.AppCase;
import com.talrarex.downloader.SettingFragment;
import com.talrarex.fvd.R;

import org.junit.Test;

public class SettingsTest extends AppCase {

	/**
	 * getNextStartedActivity takes the oldest started intent off Robolectric's queue, so each
	 * click must be checked before the next, and a row that starts nothing gives null.
	 */
	private Intent click(View page, int row) {
		page.findViewById(row).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Asserts the intent is a chooser and returns the intent it wraps, which carries the type and
	 * extras.
	 */
	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void eachRowStartsItsIntentAndAboutIsHidden() {
		View page = page(launch(), 2, SettingFragment.class).getView();

		Intent mail = chosen(click(page, R.id.relativeLayout3));
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Intent rate = click(page, R.id.relativeLayout4);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.talrarex.fvd", rate.getDataString());

		Intent share = chosen(click(page, R.id.relativeLayout5));
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.talrarex.fvd"));

		Intent more = click(page, R.id.relativeLayout6);
		assertEquals("https://play.google.com/store/search?q=Sample%20Developer&c=apps", more.getDataString());

		assertEquals(View.GONE, page.findViewById(R.id.RelativeLayout01).getVisibility());
	}
}
