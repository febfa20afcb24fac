/*
 * Checks the Facebook video path. A video link opened through the system's view intent reaches
 * DownloadManagerActivity, which starts MyDownloadService. The service saves the file under
 * IDM/FVD/Videos and reports success with a notification or failure with a toast. It also queues a
 * link that arrives while it runs, and refuses more once its queue is full.
 */
package com.talrarex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talrarex.AppCase;
import com.talrarex.downloader.DownloadManagerActivity;
import com.talrarex.downloader.LaunchActivity;
import com.talrarex.easyfacebook.download.MyDownloadService;
import com.talrarex.fvd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FacebookDownloadTest extends AppCase {

	@Before
	public void serveTwoVideos() throws Exception {
		serve("one.mp4", "first video", "two.mp4", "second video");
	}

	private ActivityController<DownloadManagerActivity> open(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(link), "video/*");
		ComponentName handler = app.getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName();
		assertEquals(DownloadManagerActivity.class.getName(), handler.getClassName());
		return Robolectric.buildActivity(DownloadManagerActivity.class, view).setup();
	}

	private MyDownloadService startedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyDownloadService.class.getName(), started.getComponent().getClassName());
		// The service is built from the exact intent the activity started, so it runs with
		// whatever extras the activity put in.
		return Robolectric.buildService(MyDownloadService.class, started).create().startCommand(0, 1).get();
	}

	private void serviceIsRunning() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, MyDownloadService.class);
		// Makes the activity manager report MyDownloadService as running, so a second link goes to
		// the running service instead of starting it again.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
	}

	private String[] saved() throws Exception {
		File[] files = external("IDM/FVD/Videos").listFiles();
		String[] contents = new String[files.length];
		for (int i = 0; i < files.length; i++)
			contents[i] = read(files[i]);
		// Contents are sorted because listFiles has no set order and the test does not know the
		// saved file names.
		Arrays.sort(contents);
		return contents;
	}

	@Test
	public void aVideoLinkIsSavedAndTheScreenCloses() throws Exception {
		ActivityController<DownloadManagerActivity> screen = open(server.url("one.mp4"));
		startedService();
		drain();

		assertArrayEquals(new String[] { "first video" }, saved());
		assertTrue(screen.get().isFinishing());
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		Intent opens = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(LaunchActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void aLinkThatFailsIsReportedAsFailed() {
		open(server.url("missing.mp4"));
		startedService();
		drain();

		assertEquals(app.getString(R.string.dwn_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLinkThatArrivesWhileTheServiceRunsJoinsItsQueue() throws Exception {
		open(server.url("one.mp4"));
		startedService();
		serviceIsRunning();
		open(server.url("two.mp4"));
		drain();

		// showedToast searches every toast shown, since a later toast may follow the queue
		// message.
		assertTrue(ShadowToast.showedToast(app.getString(R.string.added_dwn_que)));
		assertArrayEquals(new String[] { "first video", "second video" }, saved());
	}

	@Test
	public void aFullQueueRefusesMore() {
		open(server.url("one.mp4"));
		startedService();
		ArrayList<String> links = new ArrayList<String>(Collections.nCopies(100, server.url("missing.mp4")));
		// A hundred more links in one LOCALNOTIFICATION broadcast overflow a queue that already
		// holds the first link. No drain is needed because the refusal comes while the broadcast
		// is handled on the main looper.
		app.sendBroadcast(new Intent(MyDownloadService.LOCALNOTIFICATION).putExtra("dwnList", links));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.max_dwn_que), ShadowToast.getTextOfLatestToast());
	}
}
