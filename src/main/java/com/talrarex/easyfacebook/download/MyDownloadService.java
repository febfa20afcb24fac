/*
 * Runs as a started service that downloads a queue of video URLs one after another into
 * IDM/FVD/Videos, showing progress in one notification. onStartCommand copies the URL list from
 * the intent, posts the notification and runs VideoDownloadTask in the background. The task walks
 * the shared dwnList and calls downloadVideos for each entry. Meanwhile the receiver registered in
 * onCreate can append URLs, up to 100, and set isAdded. When the last queued file finishes, a
 * completion broadcast goes out, and onPostExecute stops the service and turns the notification
 * into a tappable result.
 */
package com.talrarex.easyfacebook.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.talrarex.downloader.LaunchActivity;
import com.talrarex.fvd.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyDownloadService extends Service {

	/**
	 * Action of the broadcast that publishResults sends, carrying the ISCOMPLETED flag.
	 */
	public static final String NOTIFICATION = "com.appname.compahnyname.download";
	/**
	 * Action the receiver is registered for in onCreate; senders must hold this package's DOWNLOAD
	 * permission.
	 */
	public static final String LOCALNOTIFICATION = "com.android.hmd";

	public static final String ISCOMPLETED = "completed";
	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	/**
	 * Read by the background task and appended to by the main-thread receiver; the
	 * CopyOnWriteArrayList lets appends happen while the task is iterating without a
	 * ConcurrentModificationException.
	 */
	private List<String> dwnList;
	/**
	 * One id for every notify call, so each update replaces the same notification.
	 */
	private int mID = 1;
	/**
	 * Written on the main thread by the receiver and cleared by the background task; volatile
	 * makes the change visible across threads.
	 */
	private volatile boolean isAdded = false;
	/**
	 * Only ever set to true, so a single failed file makes the final message report failure.
	 */
	private boolean isFailed = false;
	// The time that the last video was named by; each new name takes a later millisecond.
	private static long lastStamp;
	/**
	 * Starts at 0, so the first progress call measures the whole epoch time as elapsed, and the
	 * second call already posts an update.
	 */
	private long startTime;
	private long elapsedTime = 0;

	private VideoDownloadTask downloadTask;

	/*
	 * broadcast receiver from activity to service
	 */
	private BroadcastReceiver broadReceiver = new BroadcastReceiver() {

		/**
		 * Called when the BroadcastReceiver is receiving an Intent broadcast.
		 *
		 * @param context -The Context in which the receiver is running.
		 * @param intent  -The Intent being received.
		 */

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle extras = intent.getExtras();
			if (extras != null) {
				ArrayList<String> dwnLists = intent.getStringArrayListExtra("dwnList");

				// URLs are added one by one, so the 100-entry cap is checked per item and each
				// rejected item shows its own toast.
				if (dwnLists != null && dwnLists.size() != 0) {

					for (int i = 0; i < dwnLists.size(); i++) {

						if (dwnList.size() == 100) { // max size=100

							Toast.makeText(MyDownloadService.this,
									R.string.max_dwn_que, Toast.LENGTH_SHORT)
									.show();

						} else {

							dwnList.add(dwnLists.get(i));
							Toast.makeText(MyDownloadService.this,
									R.string.added_dwn_que, Toast.LENGTH_SHORT)
									.show();
						}

					}

					// Set whenever a non-empty list arrives, even if the cap rejected every item.
					isAdded = true;
				}

			}

		}
	};

	public MyDownloadService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// TODO: Return the communication channel to the service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// from activity receiver.................................
		registerReceiver(broadReceiver, new IntentFilter(
				MyDownloadService.LOCALNOTIFICATION), getPackageName() + ".permission.DOWNLOAD", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadReceiver);
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);

		// Each start command replaces the queue with a copy of the intent's list, so the intent
		// must carry a "dwnList" extra.
		dwnList = new CopyOnWriteArrayList<>(intent.getStringArrayListExtra("dwnList")); //aurl es er koto gala insert kora hoyeche, sheta find out korar jonno

		startDownloadNotification();

		downloadTask = new VideoDownloadTask();
		// THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks, such as the thumbnail
		// tasks, instead of queuing behind them on the serial default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			downloadTask.execute();
		}
		// If the system kills the service, it is not recreated, and the queue in progress is
		// dropped.
		return Service.START_NOT_STICKY;
	}

	private void startDownloadNotification() {

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(MyDownloadService.this);
		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText("In progress...");
		builder.setSmallIcon(R.drawable.ic_noti_download);
		// Shows the bar at 50 of 100 until the first download update replaces it.
		builder.setProgress(100, 50, false);
// Displays the progress bar for the first time.

		notificationManager.notify(mID, builder.build());

	}

	private class VideoDownloadTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... voids) {
			double progress = 0.0;
			double completed = 0.0;
			double step = 100.0 / dwnList.size();
			// The bound is re-read on every pass, so URLs the receiver appends during a download
			// are handled by this same loop.
			for (int i = 0; i < dwnList.size(); i++) {

				if (isCancelled()) {
					break;
				}
				boolean comp = false;

				if (dwnList.size() == i + 1) {
					comp = true;
				}
				progress += step;

				completed += step;

				if (isAdded) {
					isAdded = false;
					// With 4 URLs the step is 25. If a fifth URL arrived during the first
					// download, the pass at i = 1 recomputes the step as 20 and sets progress to
					// 40.
					step = 100.0 / dwnList.size();
					progress = step * (i + 1);
					completed = step * (i + 1);
				}

				// 1-based position of this file; downloadVideos compares it with the queue size to
				// detect the last file.
				String comFile = String.valueOf(i + 1);
				String totFile = String.valueOf(dwnList.size());

				downloadVideos(dwnList.get(i), comFile, totFile, comp);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// stopSelf leads to onDestroy, which unregisters the receiver, so URLs sent after this
			// point do not reach this instance.
			stopSelf();

			// The outcome depends on isFailed, so one failure anywhere in the queue gives the
			// failure message.
			int result = isFailed ? R.string.dwn_failed : R.string.dwn_successfully;
			Toast.makeText(MyDownloadService.this, result, Toast.LENGTH_SHORT)
					.show();

			builder.setContentText(getString(result))
					.setProgress(0, 0, false);

			Intent resultIntent = new Intent(MyDownloadService.this, LaunchActivity.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyDownloadService.this);

			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(LaunchActivity.class);

			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(resultIntent);
			// FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 and replaces
			// its extras.
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(
							0,
							PendingIntent.FLAG_UPDATE_CURRENT
					);

			builder.setContentIntent(resultPendingIntent);

			builder.setSmallIcon(R.drawable.ic_done);
			// Will display the notification in the notification bar
			builder.setAutoCancel(true);
			// The same mID turns the progress notification into the final result notification.
			notificationManager.notify(mID, builder.build());

		}
	}

	public void downloadVideos(String aurl, String comFile, String totFile,
			boolean comp) {


		try {

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMdd_HHmmssSSS");

			// Two names requested within the same millisecond, for example at 1000, get 1000 and
			// 1001, so files never overwrite each other within this process.
			lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
			String dateFile = simpleDateFormat.format(new Date(lastStamp)) + ".mp4";
			String RootDir = Environment.getExternalStorageDirectory()
					+ "/IDM/FVD/Videos";

			File rootFile = new File(RootDir);

			if (!rootFile.isDirectory())
				rootFile.mkdirs();

			URL url = new URL(aurl);
			URLConnection c = url.openConnection();
			int lenghtOfFile = c.getContentLength();

			InputStream is = c.getInputStream();
			// Reads the response through a 5 KB buffer, the same size as buff below.
			BufferedInputStream inStream = new BufferedInputStream(is, 5 * 1024);

			FileOutputStream outStream = new FileOutputStream(new File(rootFile,
					"/" + dateFile));
			byte[] buff = new byte[5 * 1024];

			/*
			 * Read bytes (and store them) until there is nothing more to read (-1)
			 */
			long total = 0;
			int len;
			while ((len = inStream.read(buff)) != -1) {
				total += len;

				outStream.write(buff, 0, len);
				// getContentLength returns -1 when the length is unknown, and then the percentage
				// stays 0; otherwise 2,560,000 of 10,240,000 bytes gives 25.
				int updateTask = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;

				updateNotificationProgress(updateTask);


			}

			// clean up
			outStream.flush();
			outStream.close();
			inStream.close();
			int completeFile = Integer.valueOf(comFile);


			// Only the file whose position equals the current queue size broadcasts completion; if
			// URLs were appended meanwhile, the broadcast waits for the new last file.
			if (dwnList.size() == completeFile) {
				publishResults(true);
			}

		} catch (Exception ex) {
			// A bad URL or a storage error skips only this file, and the task goes on to the next
			// URL.
			isFailed = true;
			Log.d("Error....", ex.toString());
		}
	}

	private void publishResults(boolean comp) {

		Intent intent = new Intent(NOTIFICATION);
		intent.putExtra(ISCOMPLETED, comp);
		sendBroadcast(intent);
	}


	/**
	 * Called from the background thread once per buffer read; the notification is refreshed on the
	 * main looper only after more than 500 ms have passed since the last posted update.
	 */
	private void updateNotificationProgress(final int percent) {

		/*
		 * The download is faster than the notification so the updateNotification method below needs a delay
		 */
		if (elapsedTime > 500) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					builder.setProgress(100, percent, false);

					notificationManager.notify(mID, builder.build());

					startTime = System.currentTimeMillis();
					elapsedTime = 0;
				}
			});
		}else {
			// Refreshed only on calls that do not post, so the gap is measured from the moment the
			// last posted runnable reset startTime.
			elapsedTime = (new Date()).getTime() - startTime;
		}

	}
}
