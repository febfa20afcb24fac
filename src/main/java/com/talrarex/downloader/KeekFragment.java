/*
 * Turns a Keek page link typed into the edit field into a download of its video.
 * downloadKeekVideos checks the text, takes the last path segment as an id, builds a load address
 * from it and starts DownloadFileFromURL with the id kept in fTitle. The task streams the response
 * into IDM/Keek/Videos/<id>.mp4 on external storage while a horizontal dialog shows percent
 * progress. The other buttons launch the Keek app, a two-choice help dialog and the shared
 * downloads screen opened in Keek mode.
 */
package com.talrarex.downloader;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrarex.downloads.FacebookDownloads;
import com.talrarex.downloads.HelpActivity;
import com.talrarex.fvd.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KeekFragment extends Fragment {

	private EditText edt;
	private Button dwnloadBtn, opnKeekBtn, tutBtn, downBtn;
	/**
	 * url holds the trimmed page link, URI the derived load address and fTitle the id that names
	 * the saved file; all three are reassigned on every valid download click.
	 */
	private String URI, url, fTitle;
	private ProgressDialog pDialog;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu runs and clears the menu for this screen.
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_keek, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is only available once onCreateView has returned, and the buttons must be
		// found before listeners are attached.
		capturingViews();
		listenerOnButton();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void capturingViews() {
		dwnloadBtn = (Button) getView().findViewById(R.id.button1);
		opnKeekBtn = (Button) getView().findViewById(R.id.button2);
		tutBtn = (Button) getView().findViewById(R.id.button3);
		downBtn = (Button) getView().findViewById(R.id.button4);
		edt = (EditText) getView().findViewById(R.id.editText1);
	}

	private void listenerOnButton() {
		dwnloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				downloadKeekVideos();

			}
		});
		opnKeekBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				openKeek();
			}
		});
		tutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTutDialog();

			}
		});
		downBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ini = new Intent(getActivity(), FacebookDownloads.class);
				// The "TypeDownloads" extra selects the Keek listing in the downloads screen that
				// is shared with Facebook.
				ini.putExtra("TypeDownloads", "Keek");
				getActivity().startActivity(ini);
				getActivity().overridePendingTransition(R.anim.right_to_left,
						R.anim.left_to_right);
			}
		});
	}

	/**
	 * Both choices close the dialog first and then open HelpActivity with a different "Help" key,
	 * one for messaging and one for social use.
	 */
	protected void showTutDialog() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dialog);
		// Retrieve custom views from the dialog
		Button messagingBtn = (Button) dialog.findViewById(R.id.button1);
		Button socialBtn = (Button) dialog.findViewById(R.id.button2);
		messagingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				intent.putExtra("Help", "KeekMessing");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_to_left,
						R.anim.left_to_right);
			}
		});
		socialBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				intent.putExtra("Help", "KeekSocial");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_to_left,
						R.anim.left_to_right);
			}
		});

		dialog.show();

	}

	protected void downloadKeekVideos() {

		// The prefix check is made on the untrimmed text, so leading spaces before the link make
		// it fail and show the invalid toast.
		if (edt.getText().toString().contains("http://www.keek.com/")) {

			url = edt.getText().toString().trim();

			// String.split drops trailing empty strings, so a link ending in "/" still yields its
			// last real segment; for example a path ending "abc-12/" gives the token "abc-12".
			String[] tokens = url.split("/");// URL split

			// Strips the characters - + . ^ : , ! from the segment, so "abc-12" becomes the id
			// "abc12".
			String keekId = tokens[tokens.length - 1].replaceAll("[-+.^:,!]", "");
			URI = "https://www.keek.com/loadKeek/" + keekId;

			if (URI != null) {
				// The id becomes the file name, so downloading the same link again writes to the
				// same abc12.mp4.
				fTitle = keekId;

				new DownloadFileFromURL()
						.execute(URI);
			} else {
				Toast.makeText(getActivity(), getString(R.string.invld_url),
						Toast.LENGTH_SHORT).show();

			}

		} else {
			String invalid = getString(R.string.invld_url);
			Toast.makeText(getActivity(), invalid, Toast.LENGTH_SHORT).show();

		}


	}

	protected void openKeek() {
		try {
			Intent LaunchIntent = getActivity().getPackageManager()
					.getLaunchIntentForPackage("com.keek");
			// Any exception from the launch, such as when the package has no launch intent, is
			// caught and shown as an install prompt.
			startActivity(LaunchIntent);

		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"Install Keek from  Google play before using this app. ",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Each call creates a fresh dialog in pDialog, which the task's progress and completion
	 * callbacks rely on having been set in onPreExecute.
	 */
	public void showDialogg() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(getString(R.string.downld_keek_insta_));
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	// Download task
	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDialogg();

		}

		/**
		 * Downloading file in background thread
		 * */
		@SuppressLint("SimpleDateFormat")
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {

				String fileName;
				// A timestamp name is used only when fTitle is null; after a click from
				// downloadKeekVideos it always holds the id.
				if (fTitle == null) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMdd_HHmmss");
					fileName = sdf.format(new Date()) + ".mp4";
				} else
					fileName = fTitle + ".mp4";

				String RootDir = Environment.getExternalStorageDirectory()
						+ "/IDM/Keek/Videos";

				File rootFile = new File(RootDir);

				// mkdirs creates every missing parent of IDM/Keek/Videos in one call.
				if (!rootFile.isDirectory()) {
					rootFile.mkdirs();
				}

				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();

				// The length is read from this connection, while the bytes come from the second
				// request that url.openStream() opens.
				int lenghtOfFile = conection.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				OutputStream output = new FileOutputStream(new File(rootFile,
						"/" + fileName));

				byte data[] = new byte[1024];

				// A long total keeps total * 100 from overflowing; 300 of 1200 bytes gives 30000 /
				// 1200 = 25 percent.
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// A missing Content-Length (-1) leaves the percent at 0.
					publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
					output.write(data, 0, count);
				}

				output.flush();

				output.close();
				input.close();

			} catch (Exception e) {
				// Any failure ends the loop and is only logged; onPostExecute still runs and
				// closes the dialog.
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) {

			// Called on the UI thread with the percent string sent by publishProgress.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			pDialog.dismiss();
		}

	}

}
