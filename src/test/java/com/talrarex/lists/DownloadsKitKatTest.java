/*
 * Checks the Facebook downloads list with storage mounted and a media store provider registered.
 * Videos under IDM/FVD/Videos are listed newest first with title, type, size and duration, and a
 * row's dialog plays, shares or deletes its video. An empty folder gives a toast.
 */
package com.talrarex.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.ListView;

import com.talrarex.AppCase;
import com.talrarex.downloader.DownloadsKitKat;
import com.talrarex.downloader.LaunchActivity;
import com.talrarex.easyfacebook.download.VideoDeleteService;
import com.talrarex.easyfacebook.download.VidsDetails;
import com.talrarex.fvd.R;
import com.talrarex.stubs.MediaStoreProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

public class DownloadsKitKatTest extends AppCase {

	@Before
	public void mountedStorageWithAMediaStore() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The list reads size and duration from the media store, so a provider must answer the
		// "media" authority before the screen opens.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	private DownloadsKitKat open() {
		LaunchActivity start = launch();
		start.findViewById(R.id.btnFbDownloads).performClick();
		DownloadsKitKat screen = follow(DownloadsKitKat.class);
		// drain finishes any background loading before the list is inspected.
		drain();
		return screen;
	}

	private Intent pick(ListView list, int row, int action) {
		list.performItemClick(null, row, row);
		// Clicking a row opens a dialog whose items 0, 1 and 2 are play, share and delete, as the
		// test below uses them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void listsTheVideosNewestFirstAndPlaysSharesAndDeletesThem() throws Exception {
		File old = write(external("IDM/FVD/Videos/old.mp4"), "x");
		// Set one minute older, so newest-first order puts it second.
		old.setLastModified(System.currentTimeMillis() - 60000);
		// 3 * 1024 * 1024 NUL characters encode to one byte each in UTF-8, giving a file of
		// 3,145,728 bytes, which the list shows as 3MB.
		File fresh = write(external("IDM/FVD/Videos/new.mp4"), new String(new char[3 * 1024 * 1024]));
		// 65000 ms is 65 s, or 1 minute 5 seconds, so the row shows 01:05.
		ShadowMediaMetadataRetriever.addMetadata(fresh.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

		ListView list = (ListView) open().findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		VidsDetails first = (VidsDetails) list.getAdapter().getItem(0);
		assertEquals("new", first.getTitle());
		assertEquals("mp4", first.getType());
		assertEquals("3MB", first.getSize());
		assertEquals("01:05", first.getDuration());
		assertEquals("old", ((VidsDetails) list.getAdapter().getItem(1)).getTitle());

		Intent play = pick(list, 0, 0);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals("file", play.getData().getScheme());
		assertEquals(fresh.getPath(), play.getData().getPath());

		Intent share = pick(list, 0, 1);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		pick(list, 1, 2);
		Intent delete = shadowOf(app).getNextStartedService();
		assertEquals(VideoDeleteService.class.getName(), delete.getComponent().getClassName());
		// The service is run by hand with the started intent. After it deletes the file, the list
		// holds only the newer video.
		Robolectric.buildService(VideoDeleteService.class, delete).create().startCommand(0, 1);
		assertFalse(old.exists());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void anEmptyFolderSaysSo() {
		open();
		assertEquals(app.getString(R.string.empt_dpwnload), ShadowToast.getTextOfLatestToast());
	}
}
