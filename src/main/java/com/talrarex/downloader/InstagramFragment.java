/*
 * Fetches an Instagram post link from the clipboard and saves its media to external storage. A
 * paste click copies the clipboard text into the edit field and starts DataLoader, which shows a
 * wait dialog and hands the clipboard text to JSONParserInsta in the background. When DataLoader
 * finishes it reads the static URL and isVideo fields, and a non-null URL starts
 * DownloadFileFromURL. That task streams the bytes to a timestamped .mp4 or .jpg under
 * IDM/Instagram and reports percent progress to a horizontal dialog. The other buttons launch the
 * Instagram app, the help screen and the downloads list.
 */
package com.talrarex.downloader;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrarex.adapters.JSONParserInsta;
import com.talrarex.downloads.HelpActivity;
import com.talrarex.downloads.InstagramDownloadsActivity;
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

public class InstagramFragment extends Fragment {
	private ProgressDialog pDialog;
	private Button dwnloadBtn, tutBtn;
	private Button opnInstBtn, downBtn;
	private EditText edt;
	/**
	 * Two clipboard handles, one per API level: pastLink fills the one matching the device, and
	 * DataLoader later reads that same one through an identical SDK check.
	 */
	private ClipboardManager clipboard; 
private android.content.ClipboardManager clipboardManager;
	/**
	 * Static, so the values are shared by every instance; this class only reads URL and isVideo
	 * and never assigns them.
	 */
	public static String URL = null;
	public static boolean isVideo = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Without this flag the fragment's onCreateOptionsMenu is never called, so the menu
		// clearing below would not happen.
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_inst, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because getView() is only non-null after onCreateView has
		// returned; capturingViews must run before listenerOnButton or the listeners would be set
		// on null buttons.
		capturingViews();
		listenerOnButton();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item already in the menu, so this screen shows an empty options menu.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void capturingViews() {
		dwnloadBtn = (Button) getView().findViewById(R.id.button1);
		opnInstBtn = (Button) getView().findViewById(R.id.button2);
		tutBtn = (Button) getView().findViewById(R.id.button3);
		downBtn = (Button) getView().findViewById(R.id.button4);
		edt = (EditText) getView().findViewById(R.id.editText1);
	}

	private void listenerOnButton() {
		dwnloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pastLink();
			}
		});
		opnInstBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openInstgram();
			}
		});
		tutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				// The "Help" extra tells HelpActivity which help content to show.
				intent.putExtra("Help", "Instagram");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_to_left,
						R.anim.left_to_right);
			}
		});
		downBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent ini = new Intent(getActivity(),
						InstagramDownloadsActivity.class);
				getActivity().startActivity(ini);
				getActivity().overridePendingTransition(R.anim.right_to_left,
						R.anim.left_to_right);
			}
		});
	}

	public void showDialogg() {
		// A new dialog is created on each call and stored in pDialog, which the download task's
		// onProgressUpdate and onPostExecute then use; its 0 to 100 range matches the percent the
		// task publishes.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(getString(R.string.downld_keek_insta_));
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@SuppressLint("NewApi")
	protected void pastLink() {

		// Below API 11 only the text-only clipboard service exists, so the older ClipboardManager
		// type is used there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			if (clipboard.getText() != null) {
				edt.setText(clipboard.getText());
				// The loader is started only when the clipboard holds text; an empty clipboard
				// leaves the field and the static fields untouched.
				new DataLoader(getActivity()).execute("");

			}
		} else {
			clipboardManager = (android.content.ClipboardManager) getActivity().getSystemService(
					Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboardManager.getPrimaryClip();
			// Nothing on the clipboard
			if (clip == null || clip.getItemCount() == 0) {
				return;
			}
			ClipData.Item item = clip.getItemAt(0);
			CharSequence clipText = item.getText();
			// A clip item can carry a URI or intent instead of text, in which case getText() is
			// null and nothing starts.
			String text = clipText != null ? clipText.toString() : null;

			if (text != null) {
				edt.setText(text);
				new DataLoader(getActivity()).execute("");

			}
	}}

	private void openInstgram() {
		try {
			Intent LaunchIntent = getActivity().getPackageManager()
					.getLaunchIntentForPackage("com.instagram.android");
			getActivity().startActivity(LaunchIntent);

		} catch (Exception e) {
			Toast.makeText(getActivity(),
					"Install Instagram from  Google play before using this app. ",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Runs the link lookup off the UI thread; its String result is always null and is ignored, so
	 * the outcome reaches onPostExecute only through URL and isVideo.
	 */
	private class DataLoader extends AsyncTask<String, Void, String> {

		private Context ctx;
		private ProgressDialog mDialog;

		public DataLoader(Context mtx) {
			ctx = mtx;
		}

		@SuppressLint("NewApi")
		protected String doInBackground(String... arg0) {
			
			try {
				String urlCheck;
				// Reads the clipboard again rather than the edit field, so text typed into the
				// field by hand is not used.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
				 urlCheck=(String) clipboard.getText();
				}
				else
				{ ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
			     urlCheck = item.getText().toString();
				
				}
		     
				JSONParserInsta jpi = new JSONParserInsta();
				// The parser's return value is discarded here.
				jpi.getJSONFromUrl(urlCheck);

		        
			} catch (Exception e) {
				// Any failure, such as the clip having changed to non-text, is only printed;
				// onPostExecute still runs and falls through to its URL check.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			
			try {
				mDialog = new ProgressDialog(ctx);
				String mString = getString(R.string.v_url);
				mDialog.setMessage(mString);
				mDialog.setCancelable(false);
				mDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			try {
				// The wait dialog is closed before either outcome so it never stays up over the
				// download dialog or the toast.
				mDialog.cancel();

				if (isVideo) {
					String urlCheck;
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					{
					 urlCheck=(String) clipboard.getText();
					}
					else
					{ ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
				     urlCheck = item.getText().toString();
					
					}
			     
			    String[] tokens = urlCheck.split("/");

				String id = tokens[tokens.length - 1].replaceAll("[-+.^:,!]", "");

				}// if closed

				// A null URL, for example when the lookup failed, shows the invalid-link toast
				// instead of downloading.
				if (URL != null) {

					new DownloadFileFromURL()
							.execute(URL);

				} else {
					Toast.makeText(getActivity(), getString(R.string.invld_url),
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}// catch closed

		}// onPostExecute closed

	}// main aSyntask closed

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
				String RootDir;
				File rootFile;
				// isVideo picks both the extension and the folder: .mp4 under Videos, otherwise
				// .jpg under Photos, each named by the current time down to the second.
				if (isVideo) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMdd_HHmmss");
					fileName = sdf.format(new Date()) + ".mp4";
					RootDir = Environment.getExternalStorageDirectory()
							+ "/IDM/Instagram/Videos";
					rootFile = new File(RootDir);

					if (!rootFile.isDirectory()) {
						rootFile.mkdirs();
					}
				} else {

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyyMMdd_HHmmss");
					fileName = sdf.format(new Date()) + ".jpg";
					RootDir = Environment.getExternalStorageDirectory()
							+ "/IDM/Instagram/Photos";

					rootFile = new File(RootDir);

					if (!rootFile.isDirectory()) {
						rootFile.mkdirs();
					}
				}

				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				// The length comes from this connection, while the bytes below are read from a
				// second request opened by url.openStream().
				conection.connect();

				// getContentLength returns -1 when the server sends no length; the percentage
				// below then stays 0.
				int lenghtOfFile = conection.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				OutputStream output = new FileOutputStream(new File(rootFile,
						"/" + fileName));

				byte data[] = new byte[1024];

				// total is a long so total * 100 cannot overflow int; for example 512000 of
				// 1024000 bytes gives 51200000 / 1024000 = 50 percent.
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
					output.write(data, 0, count);
				}

				output.flush();

				output.close();
				input.close();

			} catch (Exception e) {
				// Any failure, including a partly written file, ends here. The streams are not
				// closed on this path.
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) {

			// Runs on the UI thread; the percent was sent as a string by publishProgress and is
			// parsed back to an int here.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// Runs after doInBackground returns, whether the download succeeded or was caught and
			// logged.
			pDialog.dismiss();
		}

	}


}
