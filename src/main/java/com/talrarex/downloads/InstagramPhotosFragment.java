/*
 * Shows the photos saved under IDM/Instagram/Photos on external storage as a list, reading the
 * folder once when the view is built.
 */
package com.talrarex.downloads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrarex.adapters.CustomAdapterPhoto;
import com.talrarex.fvd.R;

/**
 * The downloaded Instagram photos.
 */
public class InstagramPhotosFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's root is itself the ListView, and false leaves attaching it to the pager.
		ListView listV = (ListView) inflater.inflate(R.layout.list_downloads,
				container, false);
		listV.setAdapter(new CustomAdapterPhoto(getActivity(), R.layout.row_photo,
				FacebookDownloads.filePaths("IDM/Instagram/Photos")));
		return listV;
	}
}
