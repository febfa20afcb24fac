/*
 * Checks the saved-media lists reached from the Instagram and Keek pages. Each list shows the
 * files of its IDM folder by path, and a row's menu shares or deletes the file with a success
 * toast. A reused row keeps the thumbnail of the video it now shows, even when an older thumbnail
 * task finishes later.
 */
package com.talrarex.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrarex.AppCase;
import com.talrarex.downloader.InstagramFragment;
import com.talrarex.downloader.KeekFragment;
import com.talrarex.downloads.FacebookDownloads;
import com.talrarex.downloads.InstagramDownloadsActivity;
import com.talrarex.downloads.InstagramPhotosFragment;
import com.talrarex.downloads.InstagramVideosFragment;
import com.talrarex.fvd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SavedMediaListsTest extends AppCase {

	private static View row(ListView list, int index, int button) {
		return list.getChildAt(index).findViewById(button);
	}

	@Test
	public void instagramDownloadsListVideosAndPhotosAndShareOrDeleteThem() throws Exception {
		File video = write(external("IDM/Instagram/Videos/v.mp4"), "v");
		File photo = write(external("IDM/Instagram/Photos/p.jpg"), "p");
		// button4 on each page opens that page's downloads screen, and follow builds that screen
		// from the started intent.
		page(launch(), 0, InstagramFragment.class).getView().findViewById(R.id.button4).performClick();
		InstagramDownloadsActivity screen = follow(InstagramDownloadsActivity.class);
		ListView videos = (ListView) fragment(screen, InstagramVideosFragment.class).getView();
		ListView photos = (ListView) fragment(screen, InstagramPhotosFragment.class).getView();
		assertEquals(video.getPath(), videos.getAdapter().getItem(0));
		assertEquals(photo.getPath(), photos.getAdapter().getItem(0));

		choose(row(videos, 0, R.id.imageView_core), 1);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("video/*", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		// The pager shows the photos page, and drain settles any loading before the row's menu is
		// used.
		drain();
		// Item 0 of the photo row's menu deletes, and the adapter drops the row as well as the
		// file.
		choose(row(photos, 0, R.id.imageView3), 0);
		assertFalse(photo.exists());
		assertEquals(0, photos.getAdapter().getCount());
		assertEquals(app.getString(R.string.dlt_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keekDownloadsListTheVideosAndDeleteThem() throws Exception {
		File video = write(external("IDM/Keek/Videos/Ab1.mp4"), "k");
		page(launch(), 1, KeekFragment.class).getView().findViewById(R.id.button4).performClick();
		FacebookDownloads screen = follow(FacebookDownloads.class);
		drain();
		ListView videos = (ListView) screen.findViewById(R.id.listView1);
		assertEquals(video.getPath(), videos.getAdapter().getItem(0));

		// On the Keek row, item 0 deletes the file and removes it from the list.
		choose(row(videos, 0, R.id.imageView_core), 0);
		assertFalse(video.exists());
		assertTrue(videos.getAdapter().isEmpty());
		assertEquals(app.getString(R.string.dlt_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReusedRowKeepsTheThumbnailOfItsNewVideo() throws Exception {
		List<Runnable> thumbnails = new ArrayList<Runnable>();
		// Thumbnail tasks are captured instead of run, so the test controls the order in which
		// they finish.
		ShadowPausedAsyncTask.overrideExecutor(thumbnails::add);
		write(external("IDM/Keek/Videos/a.mp4"), "a");
		write(external("IDM/Keek/Videos/b.mp4"), "b");
		page(launch(), 1, KeekFragment.class).getView().findViewById(R.id.button4).performClick();
		ListView videos = (ListView) follow(FacebookDownloads.class).findViewById(R.id.listView1);
		View reused = videos.getAdapter().getView(0, null, videos);
		// Passing the first row's view back in makes the adapter reuse it for the second video, as
		// scrolling would.
		videos.getAdapter().getView(1, reused, videos);
		ImageView thumbnail = (ImageView) reused.findViewById(R.id.imageViewFiletype);
		// The new video's thumbnail comes in before that of the one the row showed before.
		thumbnails.remove(thumbnails.size() - 1).run();
		shadowOf(Looper.getMainLooper()).idle();
		// The drawable from the new video's own task is kept, to compare with after the stale
		// tasks run.
		Drawable own = thumbnail.getDrawable();
		for (Runnable earlier : thumbnails)
			earlier.run();
		shadowOf(Looper.getMainLooper()).idle();

		// The earlier task, for the video the row no longer shows, must not replace the thumbnail.
		assertSame(own, thumbnail.getDrawable());
	}
}
