/*
 * Downloads a queue of VideoInfo items on an AsyncTask, while updating one notification and
 * broadcasting progress. Videos are saved as timestamped .mp4 files under external storage, and
 * images are decoded and saved as .png files. The queue arrives in the "PICURL" extra of each
 * start command. The worker thread and a permission-protected receiver on LOCALNOTIFICATION share
 * the queue: the receiver appends items and sets isAdded, so the loop rescales its per-item
 * progress. Every progress report is both broadcast on NOTIFICATION and copied into static fields.
 * onCreate registers the receiver, onStartCommand builds the queue and starts the task, and
 * onDestroy cancels the task and unregisters the receiver.
 */
package com.talrarex.downloader;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.talrarex.adapters.VideoInfo;
import com.talrarex.fvd.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SimpleDateFormat")

public class DownloadService extends Service {

	public static final String NOTIFICATION = "com.talrarex.dloader";
	public static final String LOCALNOTIFICATION = "com.android";
	public static final String ISCOMPLETED = "completed";
	public static final String FILEPATH = "filepath";
	public static final String FILENAME = "filename";
	public static final String PERCENT = "Percent";
	public static final String COMPLETEFILE = "CompleteFile";
	/**
	 * These static fields mirror the last values passed to publishResults, so other code can read
	 * the current progress without receiving the broadcast.
	 */
	public static String CompleteFile;
	public static final String TOTALFILE = "TotalFile";
	public static String TotalFile;
	public static String Percent;
	public static final String PROGRESSBARPERCENT = "ProgresBarPercent";
	public static double ProgresBarPercent;
	/**
	 * The worker reads this list by index while the receiver appends on the main thread. The
	 * CopyOnWriteArrayList set in onStartCommand allows the two to interleave without
	 * ConcurrentModificationException.
	 */
	private List<VideoInfo> fb_user_detais = null;
	/**
	 * volatile makes the flag that the receiver sets on the main thread visible to the worker
	 * thread.
	 */
	private volatile boolean isAdded = false;
	// The time that the last file was named by; each new name takes a later millisecond.
	private static long lastStamp;
	SaveProfileData downloadTask = null;
	 Context context;
	 NotificationManager notifyManager;
	 NotificationCompat.Builder builder;

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

	 // Each start command replaces the queue with a copy of its "PICURL" list, and the code below
	 // starts a new task over it.
	 fb_user_detais = new CopyOnWriteArrayList<VideoInfo>((ArrayList<VideoInfo>) intent.getSerializableExtra("PICURL"));
	 context = this;
	notifyManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	 builder =new NotificationCompat.Builder(this);
	 builder.setContentTitle("Video Downloader")
	 .setContentText("Download in progress")
	 .setSmallIcon(R.drawable.ic_launcher); 
	 // The notification initially reads "1/N", where N is the queue length, for example "1/4".
	 String notifStr="1/"+String.valueOf(fb_user_detais.size());
	builder.setContentInfo(notifStr);
		downloadTask =new SaveProfileData();
		// From Honeycomb on, execute() runs tasks one after another on a single thread, so the
		// thread pool executor is requested explicitly. Older versions run in parallel by default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			downloadTask.execute();
		}
		// START_NOT_STICKY means that if the process is killed, the system does not recreate the
		// service to redeliver work.
		return Service.START_NOT_STICKY;
	}
	private class SaveProfileData extends AsyncTask<Void, Integer, Void> {

		public SaveProfileData() {
			}

		@Override
		protected void onPreExecute() {
		}
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			   double progress = 0.0;
			   double displayPercent=0.0;
			   // Each item is worth 100/N percent, and progress advances when an item begins, not
			   // when it ends. With N=4 the step is 25, so the bar reads 25, 50, 75 and 100 as
			   // items 1 to 4 start.
			   double step=100.0/fb_user_detais.size();
			   for (int i = 0; i < fb_user_detais.size(); i++) {
				   if (isCancelled()){
				        break;
				   }
				   boolean comp=false;
				   // comp is true only for the item that is last in the queue at this moment;
				   // appending items moves the last position further along.
				   if(fb_user_detais.size()==i+1)
					   comp=true;
				   progress=progress+step;
				   displayPercent=displayPercent+step;
				   // items were appended meanwhile: recompute the per-item step
				   if(isAdded){
					   isAdded=false;
					   step=100.0/fb_user_detais.size();
					   // For example, with 4 items and i=1 (progress 50), 4 more arrive. The step
					   // becomes 12.5 and progress becomes 12.5*2 = 25.
					   progress=step*(i+1);
					   displayPercent=step*(i+1);
				   }
				   // The notification is posted before setContentInfo below, so the new "i+1/N"
				   // text first shows on the next notify call.
				   int notifyPer=(int)progress;
				   builder.setProgress(100, notifyPer, false);
				   notifyManager.notify(0, builder.build());
				    String notifStr=(i+1)+"/"+String.valueOf(fb_user_detais.size());
				    builder.setContentInfo(notifStr);
					// The "##" pattern prints no fraction digits, so 33.33 becomes "33".
					String	persent=new DecimalFormat("##").format(displayPercent);
					String	comFile=String.valueOf(i + 1);
					String	totFile=String.valueOf(fb_user_detais.size());
					VideoInfo frnd=fb_user_detais.get(i);
				    // The big URL is preferred, with a fallback to the plain source URL when the
				    // big one is null or empty.
				    String url = frnd.getSRCBigUrl();
					 if (url == null || url.isEmpty())
						 	url = frnd.getSRCURL();
					
					// Videos publish byte-level progress from inside downloadVideos, while images
					// publish once after the whole bitmap is handled.
					if (frnd.getIsVideosUrl())
						downloadVideos(url, frnd.getSDCardPath(), persent, comFile, totFile, progress, comp);
						else {
							downloadBitmap(url, frnd.getName());
							publishResults(persent, comFile, totFile, progress, comp);
							}
			   }
			return null;
           }

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask calls onPostExecute only when the task was not cancelled. stopSelf then
			// leads to onDestroy.
			stopSelf();
			Toast.makeText(context, R.string.downloading_complete, Toast.LENGTH_SHORT).show();
			// setProgress(0, 0, false) removes the progress bar from the notification.
			builder.setContentText("Download complete").setProgress(0, 0, false);
		    notifyManager.notify(0, builder.build());
		}
	}

	private BroadcastReceiver broadReceiver = new BroadcastReceiver() {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			
			if (bundle != null) {
				ArrayList<VideoInfo> urlList = (ArrayList<VideoInfo>) intent.getSerializableExtra("PICURL");
				// Missing or empty lists are ignored. Otherwise every item is appended to the live
				// queue, and the flag makes the worker rescale on its next iteration.
				if(urlList != null && urlList.size()!=0){
					for(int i=0;i<urlList.size();i++){
						VideoInfo url=urlList.get(i);
				    	fb_user_detais.add(url);
					 	}
					isAdded=true;
						
					}
			}
			
		}
		
		};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		// Only senders that hold the package-prefixed ".permission.DOWNLOAD" permission are
		// delivered to this receiver.
		registerReceiver(broadReceiver, new IntentFilter(LOCALNOTIFICATION), getPackageName() + ".permission.DOWNLOAD", null);
		super.onCreate();
		Toast.makeText(this,R.string.downloading_start, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the worker thread, and the loop stops at its next isCancelled
		// check, which runs before each item.
		downloadTask.cancel(true);
		unregisterReceiver(broadReceiver);
		Toast.makeText(this, R.string.downloading_complete, Toast.LENGTH_SHORT).show();
		builder.setContentText("Download complete").setProgress(0, 0, false);
	    notifyManager.notify(0, builder.build());
	    
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Toast.makeText(this, R.string.service_low_memory, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Toast.makeText(this, "Service start", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The values are broadcast as five extras on NOTIFICATION and the same values are stored in
	 * the static fields. pro is sent as a double.
	 */
	private void publishResults(String perstr,String comFile,String totFile,double pro,boolean comp) {
		Intent intent = new Intent(NOTIFICATION);
		intent.putExtra(PERCENT, perstr);
		intent.putExtra(COMPLETEFILE, comFile);
		intent.putExtra(TOTALFILE, totFile);
		intent.putExtra(PROGRESSBARPERCENT, pro);
		intent.putExtra(ISCOMPLETED, comp);
		DownloadService.Percent=perstr;
		DownloadService.CompleteFile=comFile;
		DownloadService.TotalFile=totFile;
		DownloadService.ProgresBarPercent=pro;
		DownloadService.this.sendBroadcast(intent);
	}
	/**
	 * Bitmap download function tries to retrieve a bitmap specified by the URL,
	 * then stores it in the SDCard.
	 * */
	public Bitmap downloadBitmap(String url, String destPath) {
		// The outer try also covers constructing the request, for example HttpGet rejecting a
		// malformed URL.
		try {
			// Initialize the default HTTP client object
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);

			try {
				HttpResponse response = client.execute(getRequest);

				// Get the status code from the HTTP response
				final int statusCode = response.getStatusLine().getStatusCode();

				// Check for OK status
				if (statusCode != 200) {
					Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
					return null;
				} else {
					final HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream is = null;
						try {
							is = entity.getContent();
							// Read the contents of the HTTP response
							final Bitmap bitmap = BitmapFactory.decodeStream(is);
							// Store in SDCard
							storeInSDCard(bitmap, destPath);
							return bitmap;
						} finally {
							if (is != null) {
								is.close();
							}
							// consumeContent reads out whatever remains of the entity so the
							// connection is released.
							entity.consumeContent();
						}
					}
				}
			} catch (Exception e) {
				// In case of any exception while retrieving the bitmap,
				// abort the HTTP request.
				getRequest.abort();
				e.printStackTrace();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Download File function tries to retrieve a Vide0 specified by the URL,
	 * then stores it in the SDCard.
	 * */
	public void downloadVideos(String url, String destPath,String perstr,String comFile,String totFile,double pro,boolean comp) {
		String RootDir = null;
		File rootFile = null;
		try{
			// generate current date and time for file name
			SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
			// Each call takes the later of the current time and the last stamp plus one
			// millisecond. Two names requested in the same millisecond therefore get, for example,
			// ...123 and ...124. storeInSDCard shares this counter.
			lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
			String fileName =  sdf.format(new Date(lastStamp)) + ".mp4";
			RootDir = Environment.getExternalStorageDirectory()+ "/IDM/FVD/Videos";

			// create directory
			rootFile = new File(RootDir);
		 	  
		    if (!rootFile.isDirectory()) {
		    	rootFile.mkdirs();
		    	}
			URL u = new URL(url);
			
			//open a connection
			URLConnection c = u.openConnection();
			// getContentLength returns -1 when the server sends no length; the check below then
			// keeps progress at 0.
			int lenghtOfFile = c.getContentLength();
			
			//this will be used in reading the data from the internet
			InputStream is = c.getInputStream();
			
			//this will be used to write the downloaded data into the file we created
			BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
			
			//wrap the data written to file
			FileOutputStream outStream = new FileOutputStream(new File(rootFile,  "/"+fileName));
			
			byte[] buff = new byte[1024 * 5];
			
			long total = 0;
			double progress=0;
			
			//we read thee data from the net
			while (true) {
				
				int len = inStream.read(buff);
				
				//if reached end of file
				if (len == -1) {
					break;
				}
				
				total += len; //total data read so far
				// The arithmetic is integer (long) division, so 2,560 of 10,000 bytes gives 25,
				// not 25.6.
				progress = lenghtOfFile > 0 ? total * 100 / lenghtOfFile : 0;
				
				//writing the part of the file read into the file
				outStream.write(buff, 0, len);
				
				//notify the UI with the current progress of download
				String	persent=new DecimalFormat("##").format(progress);
				// The total is re-read on every chunk so that items appended during the download
				// appear in the count.
				String	totfile=String.valueOf(fb_user_detais.size());
				publishResults(persent, comFile,totfile, progress, false);
			}
			
			outStream.flush(); //flushing the output buffer to the file
			outStream.close(); //closing the stream
			inStream.close(); //closing the stream
			
			// The completed flag, with "100", is sent only when this item's number equals the
			// queue size, which means it is the last item.
			int completefile=Integer.valueOf(comFile);
			if(fb_user_detais.size() == completefile)
			publishResults("100", comFile, String.valueOf(fb_user_detais.size()), progress, true);
			// The scan registers the file with the media store so gallery apps list it. The
			// completion listener does nothing.
			MediaScannerConnection.scanFile(getApplicationContext(), 
					   new String[] {new File(rootFile, "/"+fileName).getAbsolutePath() }, null, 
				       new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {
							
					 }
				}); 
		}catch(Exception e){
		  // Any failure is logged, and the caller's loop continues with the next item.
		  Log.d("Error....", e.toString());
		}
	}

	/**
	 * Store the image to SDCard after decoding the InputStream into Bitmap
	 * */
	public void storeInSDCard(Bitmap bitmap, String destPath) {
		try {
			String rootPath = getResources().getString(R.string.download_image_path);
			// Build the target directory under external storage.
		    String root = Environment.getExternalStorageDirectory().toString();
		    File baseDir = new File(root + "/" + rootPath);
		    File myDir = new File(root + "/"+rootPath+ destPath);
		    // When rootPath ends in "/" or destPath starts with "/", destPath forms a folder below
		    // the base, so the check requires a trailing separator. Otherwise destPath is glued
		    // onto the base name, for example "Pics"+"Extra" gives "PicsExtra", and a plain prefix
		    // check applies.
		    boolean asDirectory = rootPath.endsWith("/") || (destPath != null && destPath.startsWith("/"));
		    // A destination whose canonical path leaves the base, such as one containing "/../",
		    // is rejected and nothing is saved.
		    if (!isWithin(baseDir, myDir, asDirectory)) {
		        Log.w("ImageDownloader", "Invalid destination folder: " + destPath);
		        return;
		    }
		    if (!myDir.isDirectory()) {
		        myDir.mkdirs();
		    }
			SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
			lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		    String fname = sdf.format(new Date(lastStamp))+".png";
		    File file = new File (myDir, fname);
		    // Names are unique within this process because of lastStamp, so this delete only
		    // matters when a file with the same name already exists on disk.
		    if (file.exists ()) file.delete (); 
		    try {
		        FileOutputStream out = new FileOutputStream(file);
		        // The quality value is ignored for PNG because PNG compression is lossless.
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		        out.flush();
		        out.close();
		    } catch (Exception e) {
		           e.printStackTrace();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks before comparing, and an exact match counts as
	 * within. For example, with base /sd/Pics, the target /sd/Pics/a passes, while /sd/PicsX
	 * passes only when asDirectory is false. An IOException from getCanonicalPath propagates to
	 * the caller's catch.
	 */
	private static boolean isWithin(File base, File target, boolean asDirectory) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(basePath)) {
			return true;
		}
		return targetPath.startsWith(asDirectory ? basePath + File.separator : basePath);
	}
	
	

}
