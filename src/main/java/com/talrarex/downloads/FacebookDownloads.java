package com.talrarex.downloads;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.talrarex.adapters.FBDownloadsAdapter;
import com.talrarex.fvd.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos saved under IDM/<TypeDownloads>/Videos, e.g. IDM/Keek/Videos for "Keek".
 */
public class FacebookDownloads extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_downloads);
		// Without the extra, type is null, and the folder becomes "IDM/null/Videos". That folder
		// normally does not exist, so the list is empty.
		String type = getIntent().getStringExtra("TypeDownloads");
		ListView listV = (ListView) findViewById(R.id.listView1);
		listV.setAdapter(new FBDownloadsAdapter(this, R.layout.row_fb_downloads,
				filePaths("IDM/" + type + "/Videos")));
	}

	/**
	 * The paths of the files in a folder under external storage; none when it is missing.
	 */
	static ArrayList<String> filePaths(String folder) {
		ArrayList<String> paths = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable, which gives an empty
		// list. The order of the files is not sorted.
		File[] files = new File(Environment.getExternalStorageDirectory(), folder)
				.listFiles();
		if (files != null)
			for (File file : files)
				paths.add(file.getAbsolutePath());
		return paths;
	}
}
