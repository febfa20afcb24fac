/*
 * Shows the videos saved under IDM/Instagram/Videos, reusing the Facebook downloads row adapter
 * and the shared folder reader. An absent folder yields an empty list.
 */
package com.talrarex.downloads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrarex.adapters.FBDownloadsAdapter;
import com.talrarex.fvd.R;

/**
 * The downloaded Instagram videos.
 */
public class InstagramVideosFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listV = (ListView) inflater.inflate(R.layout.list_downloads,
				container, false);
		// Paths are read once here, so files added later appear only when the view is rebuilt.
		listV.setAdapter(new FBDownloadsAdapter(getActivity(), R.layout.row_fb_downloads,
				FacebookDownloads.filePaths("IDM/Instagram/Videos")));
		return listV;
	}
}
