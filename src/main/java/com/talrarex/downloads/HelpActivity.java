/*
 * Shows a step-by-step picture guide for one of three sources, chosen by the "Help" string extra
 * of the launching intent. onCreate configures the shared image loader singleton, sets the header
 * text and fills the list through the matching help method, then builds display options and
 * attaches an adapter over that list. The adapter reuses row views through a ViewHolder and asks
 * the loader to draw each step's drawable resource, and onDestroy stops the loader's pending work.
 */
package com.talrarex.downloads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrarex.fvd.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends ActionBarActivity {
	private TextView txt;

	private List<HelpInfo> list = new ArrayList<HelpInfo>();
	private ListView lstView;
	DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the support action bar before the layout is set, so the screen shows only the help
		// header and the list.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_help);

		// Runs before the adapter is attached, since every row's image goes through the singleton
		// this configures.
		initImageLoader(getApplicationContext());
		txt = (TextView) findViewById(R.id.textView1);

		// Only the values Instagram, KeekSocial and KeekMessing fill the list; any other value
		// leaves the list empty and the header text as the layout defines it.
		String help = getIntent().getStringExtra("Help");
		if (help.equals("Instagram")) {
			txt.setText(getString(R.string.hw_to_down_inst_video));
			helpInstagram();
		} else if (help.equals("KeekSocial")) {
			txt.setText(getString(R.string.hw_to_down_keek_socil_video));
			helpKeekSocial();
		} else if (help.equals("KeekMessing")) {
			txt.setText(getString(R.string.hw_to_down_keek_mssgng_video));
			helpKeekMessing();
		}

		lstView = (ListView) findViewById(R.id.listView1);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		lstView.setAdapter(new HelpAdapter(this, R.layout.row_help, list));

	}

	/**
	 * Seven steps; the first two match helpKeekSocial in text and image, the third reuses its
	 * image with different text, and the copy, paste, download and downloading steps have their
	 * own images.
	 */
	private void helpKeekMessing() {
		for (int i = 0; i < 7; i++) {
			HelpInfo info = new HelpInfo();
			if (i == 0) {
				info.setHelpInfo("Open Keek Apps");
				info.setImgHelp(R.drawable.help_keek_social_1);
			} else if (i == 1) {
				info.setHelpInfo("Click on share button");
				info.setImgHelp(R.drawable.help_keek_social_two);
			} else if (i == 2) {
				info.setHelpInfo("Choose default messsaging apps");
				info.setImgHelp(R.drawable.help_keek_social_3);
			} else if (i == 3) {
				info.setHelpInfo("Copy Share URl text");
				info.setImgHelp(R.drawable.help_keek_mssg_copy);
			} else if (i == 4) {
				info.setHelpInfo("Paste on text box");
				info.setImgHelp(R.drawable.help_keek_mssg_paste);
			} else if (i == 5) {
				info.setHelpInfo("Click on download button");
				info.setImgHelp(R.drawable.help_keek_mssg_dwn);
			} else if (i == 6) {
				info.setHelpInfo("Video downloading");
				info.setImgHelp(R.drawable.help_keek_mssg_vdl);
			}
			list.add(info);
		}

	}

	private void helpKeekSocial() {
		// Indexes 0 to 6 map one-to-one to steps; the loop bound must match the number of branches
		// or extra entries get null text and image id 0.
		for (int i = 0; i < 7; i++) {
			HelpInfo info = new HelpInfo();
			if (i == 0) {
				info.setHelpInfo("Open Keek Apps");
				info.setImgHelp(R.drawable.help_keek_social_1);
			} else if (i == 1) {
				info.setHelpInfo("Click on share button");
				info.setImgHelp(R.drawable.help_keek_social_two);
			} else if (i == 2) {
				info.setHelpInfo("Pick a social app");
				info.setImgHelp(R.drawable.help_keek_social_3);
			} else if (i == 3) {
				info.setHelpInfo("Pick a contact");
				info.setImgHelp(R.drawable.help_keek_social_4);
			} else if (i == 4) {
				info.setHelpInfo("Click on shared URL");
				info.setImgHelp(R.drawable.help_keek_social_5);
			} else if (i == 5) {
				info.setHelpInfo("Choose Video Downloader");
				info.setImgHelp(R.drawable.help_keek_social_6);
			} else if (i == 6) {
				info.setHelpInfo("Now downloading video");
				info.setImgHelp(R.drawable.help_keek_social_7);
			}
			list.add(info);
		}

	}

	private void helpInstagram() {
		// Four steps appended in index order; since onCreate calls only one help method, the list
		// holds just these four rows for the Instagram value.
		for (int i = 0; i < 4; i++) {
			HelpInfo info = new HelpInfo();
			if (i == 0) {
				info.setHelpInfo("Open Instagram Apps");
				info.setImgHelp(R.drawable.help_insta_1);
			} else if (i == 1) {
				info.setHelpInfo("Click on three dot");
				info.setImgHelp(R.drawable.help_insta_2);
			} else if (i == 2) {
				info.setHelpInfo("Now Copy Share URL");
				info.setImgHelp(R.drawable.help_insta_3);
			} else if (i == 3) {
				info.setHelpInfo("Click on download button");
				info.setImgHelp(R.drawable.help_insta_4);
			}

			list.add(info);
		}

	}

	/**
	 * Plain holder pairing a step's text with the drawable resource id that the adapter turns into
	 * a loader URI.
	 */
	class HelpInfo {
		String helpInfo;
		int imgHelp;

		public String getHelpInfo() {
			return helpInfo;
		}

		public void setHelpInfo(String helpInfo) {
			this.helpInfo = helpInfo;
		}

		public int getImgHelp() {
			return imgHelp;
		}

		public void setImgHelp(int imgHelp) {
			this.imgHelp = imgHelp;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops queued and running display tasks of the shared loader singleton when this activity
		// is destroyed.
		if (imageLoader != null)
			imageLoader.stop();

	}

	/**
	 * Configures the singleton: priority NORM_PRIORITY - 2, i.e. 5 - 2 = 3, keeps loader threads
	 * below normal work; only one decoded size per image is kept in memory; disc cache files are
	 * named by an MD5 hash of the URI; LIFO order loads the most recently requested image first,
	 * which favours rows just scrolled into view; debug logs are written.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	}

	private class HelpAdapter extends ArrayAdapter<HelpInfo> {

		public HelpAdapter(Context context, int resource, List<HelpInfo> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered, caching the two child views in
			// the tag so recycled rows skip the lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_help, parent, false);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.txtHelp = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text comes from the outer list by position with " :" appended, e.g. "Open Instagram
			// Apps :" for position 0 of the Instagram guide.
			holder.txtHelp.setText(list.get(position).getHelpInfo() + " :");
			// The resource id becomes a drawable-scheme URI, which the loader decodes from the
			// app's resources and caches as the options specify.
			String pathstr = "drawable://" + list.get(position).getImgHelp();
			if (imageLoader != null)
			try {
				imageLoader.displayImage(pathstr, holder.img, options);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	static class ViewHolder {
		ImageView img;
		TextView txtHelp;
	}
}
