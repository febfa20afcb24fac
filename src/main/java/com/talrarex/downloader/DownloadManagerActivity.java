/*
 * Starts a download for the URI that launched the activity and closes the activity when a
 * completion broadcast arrives. The URI becomes a one-item URL list under the "dwnList" extra. If
 * MyDownloadService is already running, the list goes to it by broadcast; otherwise the list
 * starts the service. The receiver is registered in onCreate and unregistered in onDestroy, and it
 * hides the progress bar and finishes only when the broadcast's "completed" extra is true.
 */
package com.talrarex.downloader;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.talrarex.easyfacebook.download.MyDownloadService;
import com.talrarex.fvd.R;

import java.util.ArrayList;

public class DownloadManagerActivity extends ActionBarActivity {
	private ProgressBar bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);
		bar = (ProgressBar) findViewById(R.id.progressBar2);
		// This registration is paired with unregisterReceiver in onDestroy. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered, so the
		// two calls must stay balanced.
		registerReceiver(receiver, new IntentFilter("com.appname.compahnyname.download"));
		Uri uri=null;
		if(getIntent()!=null)
			uri=getIntent().getData();
		// Without intent data nothing is started, and the activity only shows its layout while it
		// waits for a completion broadcast.
		if(uri!=null)
		startDownloading(uri.toString());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_download_manager, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * The single string is wrapped in an ArrayList because the list travels as the "dwnList" extra
	 * in both routes. Any exception from building or sending the intent is printed and swallowed.
	 */
	public void startDownloading(String urls) {
		try
		{
			ArrayList<String> url_List= new ArrayList<String>();
			url_List.add(urls);



			Intent i=new Intent(this, MyDownloadService.class);

			if (isMyServiceRunning()) {
				Intent intent = new Intent("com.android.hmd");
				intent.putExtra("dwnList",url_List);
				sendBroadcast(intent);
			}
			else{
				i.putExtra("dwnList",url_List);
				startService(i);
			}



		}


		catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Integer.MAX_VALUE removes the limit on how many running services are returned. Names are
	 * matched by fully qualified class name, and the method returns false when none match.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (MyDownloadService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getBoolean yields false when "completed" is absent, so broadcasts without that key
			// leave the activity open.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				boolean isCompleted = bundle.getBoolean("completed");
				if(isCompleted)
				{
					bar.setVisibility(View.GONE);
					finish();

				}
			}
		}
	};
}
