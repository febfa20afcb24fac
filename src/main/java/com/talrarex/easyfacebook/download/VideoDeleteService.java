package com.talrarex.easyfacebook.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * Deletes the file whose path comes in the "FileDelete" extra, then stops.
 */
public class VideoDeleteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String path = intent.getStringExtra("FileDelete");
		if (path != null)
			new File(path).delete();
		// Stops only if startId is the latest start, so a newer delete request keeps the service
		// alive.
		stopSelf(startId);
		return Service.START_NOT_STICKY;
	}
}
