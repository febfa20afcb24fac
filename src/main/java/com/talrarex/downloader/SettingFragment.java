/*
 * Settings screen whose rows hand off to other apps through intents: a feedback email, the app's
 * store page, a share text with its store link, and a store search. The About row is hidden as
 * soon as the activity is created. showTutDialog reuses the custom dialog layout to show the
 * version and an update button that opens the store page.
 */
package com.talrarex.downloader;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrarex.fvd.R;

public class SettingFragment extends Fragment {
	private RelativeLayout relfeedback, relRate, relShare, relMore, relAbout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Lets onCreateOptionsMenu run so the menu can be cleared for this screen.
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.frgment_setting, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rows are looked up here because getView() is only non-null after onCreateView has
		// returned; listner() needs them set first.
		relfeedback = (RelativeLayout) getView().findViewById(
				R.id.relativeLayout3);
		relRate = (RelativeLayout) getView().findViewById(R.id.relativeLayout4);
		relShare = (RelativeLayout) getView()
				.findViewById(R.id.relativeLayout5);
		relMore = (RelativeLayout) getView().findViewById(R.id.relativeLayout6);
		relAbout = (RelativeLayout) getView().findViewById(
				R.id.RelativeLayout01);
		relAbout.setVisibility(View.GONE);
		listner();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void listner() {
		relfeedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "feedback@mail.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Video Downloader");
				// The message/rfc822 type narrows the chooser to apps that handle email.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email,
						"Choose an Email client"));

			}
		});
		relRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent rate = new Intent(Intent.ACTION_VIEW);
					// The store link is built from the running package name, so it follows
					// whatever package this build has.
					rate.setData(Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ getActivity().getPackageName()));

					startActivity(rate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		relShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inh = new Intent(Intent.ACTION_SEND);
				inh.setType("text/plain");
				inh.putExtra(
						Intent.EXTRA_TEXT,
						"[App Title]:  Video Downloader \n\n Downloads video from Facebook ,Instagram and Keek.\n\nGet this app from Google Play Free: https://play.google.com/store/apps/details?id="
								+ getActivity().getPackageName());
				// createChooser shows the app picker on every share instead of using a saved
				// default.
				startActivity(Intent.createChooser(inh, "Share"));
			}
		});
		relMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent more = new Intent(Intent.ACTION_VIEW);

				String strURL = "https://play.google.com/store/search?q=Sample%20Developer&c=apps";
				more.setData(Uri.parse(strURL));
				startActivity(more);
			}
		});
	}

	// Dialog Implementation

	protected void showTutDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dialog);
		// Retrieve custom views from the dialog
		Button versionBtn = (Button) dialog.findViewById(R.id.button1);
		Button updateBtn = (Button) dialog.findViewById(R.id.button2);
		// The layout's two buttons are relabelled: the first only displays the version and is made
		// unclickable, the second opens the store.
		versionBtn.setText(R.string.app_vrsn);
		updateBtn.setText(R.string.update);
		versionBtn.setClickable(false);
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent rate = new Intent(Intent.ACTION_VIEW);
				// The market: scheme targets the store app directly, unlike the https page used by
				// the rate row.
				rate.setData(Uri.parse("market://details?id="
						+ getActivity().getPackageName()));
				startActivity(rate);
			}
		});
		dialog.show();

	}

}
