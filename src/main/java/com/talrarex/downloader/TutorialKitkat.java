/*
 * Shows a fixed five-step picture tutorial in a ListView. onCreate first fills the shared list
 * with step texts and drawable ids, then builds image display options and attaches an adapter over
 * that same list. The adapter inflates or reuses row views and hands each row's drawable id to the
 * image loader singleton to draw.
 */
package com.talrarex.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrarex.fvd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TutorialKitkat extends ActionBarActivity {
	private TextView txt;

	private List<HelpInfo> list = new ArrayList<HelpInfo>();
	private ListView lstView;
	DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_kitkat);
		helpFacebook();
		lstView = (ListView) findViewById(R.id.listView1);
		// The same launcher icon is shown while loading, for an empty URI and on failure; images
		// are cached in memory and on disc, and RGB_565 decodes at two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The list was filled by helpFacebook before this point, so all five rows are present when
		// the ListView first lays out.
		lstView.setAdapter(new HelpAdapter(this, R.layout.row_help, list));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tutorial_kitkat, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed by returning true; every other item goes to the
		// superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private void helpFacebook() {
		// Each index from 0 to 4 picks one step, so list order is on-screen order; raising the
		// loop bound without adding a branch would append an entry with null text and image id 0,
		// shown as "null :".
		for (int i = 0; i < 5; i++) {
			HelpInfo info = new HelpInfo();
			if (i == 0) {
				info.setHelpInfo("Open Facebook");
				info.setImgHelp(R.drawable.first_help_kit);
			} else if (i == 1) {
				info.setHelpInfo("Comment on video");
				info.setImgHelp(R.drawable.second_help_kit);
			} else if (i == 2) {
				info.setHelpInfo("Go to activity log");
				info.setImgHelp(R.drawable.third_help_kit);
			} else if (i == 3) {
				info.setHelpInfo("Click on recent commented video");
				info.setImgHelp(R.drawable.fourth_help_kit);
			} else if (i == 4) {
				info.setHelpInfo("Choose video downloader");
				info.setImgHelp(R.drawable.fifth_help_kit);
			} 
			list.add(info);
		}
	}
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

	private class HelpAdapter extends ArrayAdapter<HelpInfo> {

		public HelpAdapter(Context context, int resource, List<HelpInfo> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no recycled row is available, so one is inflated and its
			// child views are cached in a ViewHolder stored as the tag; recycled rows reuse that
			// holder and skip findViewById.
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
			// Reads the outer list directly by position; position 2, for example, shows "Go to
			// activity log :".
			holder.txtHelp.setText(list.get(position).getHelpInfo() + " :");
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
