/*
 * Checks the Instagram page. A post link taken from the clipboard is resolved by JSONParserInsta
 * and saved as .mp4 under Videos or as .jpg under Photos. A post with no media gives the
 * invalid-link toast and creates no folder, and an empty clipboard shows nothing.
 */
package com.talrarex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.talrarex.AppCase;
import com.talrarex.downloader.InstagramFragment;
import com.talrarex.fvd.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InstagramDownloadTest extends AppCase {

	@Before
	public void serveAVideoAndAPhoto() throws Exception {
		serve("Vid1.mp4", "video bytes", "Pic1.jpg", "photo bytes");
	}

	private void pasteAndDownload(String link) {
		InstagramFragment page = page(launch(), 0, InstagramFragment.class);
		if (link != null)
			((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("link", link));
		// button1 reads the clipboard, so the clip must be set before the click. drain then runs
		// the lookup and the download.
		page.getView().findViewById(R.id.button1).performClick();
		drain();
	}

	private static File only(String folder) {
		File[] files = external(folder).listFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	@Test
	public void aVideoPostIsSavedAsMp4AndAPhotoPostAsJpg() throws Exception {
		// The tracking query is cut at "?" before "?__a=1" is appended, so this link resolves the
		// same as one without it.
		pasteAndDownload("https://www.instagram.com/p/Vid1/?utm_source=ig_web_copy_link");
		File video = only("IDM/Instagram/Videos");
		assertEquals("video bytes", read(video));
		assertTrue(video.getName().endsWith(".mp4"));

		pasteAndDownload("https://www.instagram.com/p/Pic1/");
		File photo = only("IDM/Instagram/Photos");
		assertEquals("photo bytes", read(photo));
		assertTrue(photo.getName().endsWith(".jpg"));
	}

	@Test
	public void aLinkToNoMediaSaysInvalidAndSavesNothing() {
		pasteAndDownload("https://www.instagram.com/p/Gone1/");
		assertEquals(app.getString(R.string.invld_url), ShadowToast.getTextOfLatestToast());
		// With no media, InstagramFragment.URL stays null, so no folder is created.
		assertFalse(external("IDM/Instagram").exists());
	}

	@Test
	public void anEmptyClipboardDoesNothing() {
		pasteAndDownload(null);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
	}
}
