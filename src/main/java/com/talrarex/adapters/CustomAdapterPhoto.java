/*
 * Binds a list of image file paths to list rows, loading each picture through the shared Universal
 * Image Loader instance with a placeholder drawable. Each row's overflow icon opens a popup menu:
 * delete removes the file from disk and then its entry from the list, and share sends the file to
 * a chooser. Both actions work on the list passed to the constructor, which the ArrayAdapter also
 * holds as its own data.
 */
package com.talrarex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrarex.fvd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class CustomAdapterPhoto extends ArrayAdapter<String> {

	private List<String> list;
	private Context cTx;

	public CustomAdapterPhoto(final Context context, final int resource,

	final List<String> objects) {

		super(context, resource, objects);
		this.cTx = context;
		this.list = objects;

		// The options are built once and reused for every row; RGB_565 uses two bytes per pixel
		// instead of four, and loaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.ic_v_bg)

		.showImageForEmptyUri(R.drawable.ic_v_bg)

		.showImageOnFail(R.drawable.ic_v_bg).cacheInMemory(true)

		.cacheOnDisc(true)

		.bitmapConfig(Bitmap.Config.RGB_565)

		.build();

	}

	@Override

	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated only when no recycled view is offered; otherwise the ViewHolder
		// kept as the view's tag saves repeated findViewById lookups.
		if (convertView == null) {

			final LayoutInflater inflater = (LayoutInflater) cTx

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.row_photo, parent, false);

			holder = new ViewHolder();

			holder.imgMore = (ImageView) convertView

			.findViewById(R.id.imageView3);

			holder.imgBG = (ImageView) convertView

			.findViewById(R.id.imageView1);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		String pathstr = "file://" + list.get(position);

		if (imageLoader != null) {

			try {

				imageLoader.displayImage(pathstr, holder.imgBG, options);

			} catch (final Exception e) {

				e.printStackTrace();

			}

		}

		// The popup later acts on this captured index, the position the row held when it was last
		// bound.
		final int ps = position;

		holder.imgMore.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(final View v) {

				showPopUpMenu(v, ps);

			}

		});

		return convertView;

	}

	static class ViewHolder {

		ImageView imgBG, imgFvrt, imgMore;

	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	protected void showPopUpMenu(final View v, final int ps) {

		final PopupMenu popupMenuCompat = new PopupMenu(cTx, v);

		final MenuInflater inflater = popupMenuCompat.getMenuInflater();

		inflater.inflate(R.menu.fb_download, popupMenuCompat.getMenu());

		popupMenuCompat.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override

			public boolean onMenuItemClick(final MenuItem item) {

				switch (item.getItemId()) {

				case R.id.dlt:

					final File file = new File(list.get(ps));
					

					if (file != null) {
						// The entry leaves the list only after the file delete succeeds; on
						// failure nothing changes and no message is shown.
						boolean deleted = file.delete();
						if (deleted) {
							list.remove(ps);
							// notify the list

							notifyDataSetChanged();

							Toast toast_success = Toast.makeText(cTx,
									cTx.getString(R.string.dlt_success),
									Toast.LENGTH_SHORT);
							toast_success.show();

						}

					}

					break;

				case R.id.shre:

					final File fileh = new File(list.get(ps));

					if (fileh != null) {

						final Intent intent = new Intent(Intent.ACTION_SEND);

						intent.setType("image/*");

						intent.putExtra(Intent.EXTRA_STREAM,

						Uri.fromFile(fileh));

						cTx.startActivity(Intent.createChooser(intent, "Share via"));

					}

				}

				// Returning false reports the menu click as not consumed here.
				return false;

			}

		});

		popupMenuCompat.show();

	}

}
