/*
 * Checks DownloadService's batch work: a started batch of one video and a picture listed twice,
 * and a second video joining the batch by broadcast. It also checks that the progress broadcasts
 * end at 100 percent and completed, and that a picture name with a parent-folder step writes
 * nothing. In every test the downloads wait in the paused executor until drain runs them.
 */
package com.talrarex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import com.talrarex.AppCase;
import com.talrarex.adapters.VideoInfo;
import com.talrarex.downloader.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BatchDownloadTest extends AppCase {

	private final List<Intent> progress = new ArrayList<Intent>();

	@Before
	public void serveAVideoAndAPicture() throws Exception {
		// Three files are served: two text videos, and a real 4x4 PNG written below so the picture
		// download gets image bytes.
		serve("clip.mp4", "clip bytes", "joined.mp4", "joined bytes");
		try (OutputStream out = new FileOutputStream(new File(served.getRoot(), "face.png"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Collects every progress broadcast in order, so the last one can be checked for the final
		// state.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				progress.add(intent);
			}
		}, new IntentFilter(DownloadService.NOTIFICATION));
	}

	private ArrayList<VideoInfo> video(String name) {
		VideoInfo video = new VideoInfo();
		video.setIsVideosUrl(true);
		video.setSRCBigUrl(server.url(name));
		ArrayList<VideoInfo> items = new ArrayList<VideoInfo>();
		items.add(video);
		return items;
	}

	/** Starts a batch of one video and the same picture twice; the background work waits for {@link #drain()}. */
	private void start(String pictureName) {
		VideoInfo picture = new VideoInfo();
		picture.setSRCURL(server.url("face.png"));
		picture.setName(pictureName);
		ArrayList<VideoInfo> items = video("clip.mp4");
		items.add(picture);
		items.add(picture);
		// startCommand(0, 1) delivers the intent with start id 1, and the tasks it queues stay
		// paused until drain.
		Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class).putExtra("PICURL", items))
				.create().startCommand(0, 1);
	}

	@Test
	public void keepsEveryVideoAndPictureOfTheBatchAndReportsProgressToTheEnd() throws Exception {
		start("Bob");
		// The joining video arrives as a LOCALNOTIFICATION broadcast while the batch is still
		// queued. Idling the main looper delivers it before drain starts the downloads.
		app.sendBroadcast(new Intent(DownloadService.LOCALNOTIFICATION).putExtra("PICURL", video("joined.mp4")));
		shadowOf(Looper.getMainLooper()).idle();
		drain();

		File[] videos = external("IDM/FVD/Videos").listFiles();
		// listFiles gives no set order, so the files are sorted before being matched to their
		// contents.
		Arrays.sort(videos);
		assertEquals(2, videos.length);
		assertEquals("clip bytes", read(videos[0]));
		assertEquals("joined bytes", read(videos[1]));
		File[] pictures = external("IDM/FVD/Photos/Bob").listFiles();
		// The same picture listed twice still yields two files, in the folder named after the
		// picture, Bob.
		assertEquals(2, pictures.length);
		assertTrue(pictures[1].getName().endsWith(".png") && pictures[1].length() > 0);
		Intent last = progress.get(progress.size() - 1);
		assertEquals("100", last.getStringExtra(DownloadService.PERCENT));
		assertTrue(last.getBooleanExtra(DownloadService.ISCOMPLETED, false));
	}

	@Test
	public void aPictureNameThatLeavesTheFolderIsNotWritten() {
		start("../x");
		drain();

		// Only the Videos folder may exist under IDM/FVD. A Photos folder or any other entry would
		// mean the ../x name was used in a path.
		assertArrayEquals(new String[] { "Videos" }, external("IDM/FVD").list());
	}
}
