/*
 * Shows VidsDetails entries in a list, one video_view row each with title, duration, and size plus
 * type, and loads each row's thumbnail in the background. getView reuses rows through a ViewHolder
 * kept as the view's tag and records in it which position the row shows. Each bind starts a
 * ThumbnailTask that looks up the MediaStore thumbnail for the entry's id, asks MediaStore to
 * generate one if there is none, and passes the file path to the image loader. Rows are recycled,
 * so the task checks the holder's position before drawing and drops results meant for an earlier
 * position.
 */
package com.talrarex.easyfacebook.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrarex.fvd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class VidsAdapter extends ArrayAdapter<VidsDetails> {

	private Context mTx;
	private List<VidsDetails> list;

	// Universal image loader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public VidsAdapter(Context context, int resource,
					   List<VidsDetails> objects) {
		super(context, resource, objects);
		this.mTx = context;
		this.list = objects;

		// Loading, empty and failed states all show the launcher icon; images are cached in memory
		// and on disk and drawn with a corner radius of 3.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(3)).build();
	}

	/**
	 * position records which list index the row shows right now; ThumbnailTask compares it with
	 * its own index before drawing.
	 */
	private static class ViewHolder {
		public int position;
		TextView title, dur, type;
		ImageView img;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			try {
				LayoutInflater inflater = (LayoutInflater) mTx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// attachToRoot is false because the list view adds the returned row itself.
				convertView = inflater.inflate(R.layout.video_view, parent,
						false);

				holder = new ViewHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.textViewTtle);
				holder.dur = (TextView) convertView
						.findViewById(R.id.textViewDurrr);
				holder.type = (TextView) convertView
						.findViewById(R.id.textViewType);
				holder.img = (ImageView) convertView
						.findViewById(R.id.imageViewFiletype);

				convertView.setTag(holder);
			} catch (Exception e) {
				System.out.println(e);
			}
		} else {
			try {
				holder = (ViewHolder) convertView.getTag();
			} catch (Exception e) {
				e.printStackTrace();
				// If the tag is not a ViewHolder, the recycled row is returned unchanged.
				return convertView;
			}
		}

		try {

			holder.title.setText(list.get(position).getTitle());

			holder.dur.setText(list.get(position).getDuration());

			holder.type.setText(list.get(position).getSize() + " | "
					+ list.get(position).getType());

			// Set before the new task starts, so an older task still running for this recycled row
			// sees a different position and skips drawing.
			holder.position = position;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A new task starts on every bind, including rebinds of the same position, and
				// runs in parallel on the thread pool.
				new ThumbnailTask(position, holder, list, mTx, imageLoader, options)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new ThumbnailTask(position, holder, list, mTx, imageLoader, options)
						.execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private static class ThumbnailTask extends AsyncTask<Void, Void, String> {

		private int mPosition;
		private ViewHolder mHolder;
		private List<VidsDetails> list;
		private Context cTx;
		private ImageLoader imLoader;
		private DisplayImageOptions optns;

		public ThumbnailTask(int position, ViewHolder holder,
							 List<VidsDetails> lst, Context mTx, ImageLoader imageLoader,
							 DisplayImageOptions options) {
			mPosition = position;
			mHolder = holder;
			this.list = lst;
			this.cTx = mTx;
			this.imLoader = imageLoader;
			this.optns = options;
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String thumbPath = null;

			Cursor thumbCursor = getCursor(list, mPosition, cTx);

			// If no thumbnail row exists, createThumbNailes has MediaStore generate one and the
			// query is repeated; the result stays null if there is still none.
			if (thumbCursor.moveToFirst()) {

				thumbPath = thumbCursor.getString(thumbCursor
						.getColumnIndex(MediaStore.Video.Thumbnails.DATA));

				thumbCursor.close();

			} else {

				thumbCursor.close();
				createThumbNailes(list.get(mPosition).getId());

				thumbCursor = getCursor(list, mPosition, cTx);
				if (thumbCursor.moveToFirst()) {
					thumbPath = thumbCursor.getString(thumbCursor
							.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
				}

				thumbCursor.close();

			}

			return thumbPath;

		}

		/**
		 * Filters thumbnails by VIDEO_ID using the entry's integer id; the caller reads only the
		 * first row returned.
		 */
		public Cursor getCursor(List<VidsDetails> list2, int mPosition,
								Context cTx2) {

			String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
					MediaStore.Video.Thumbnails.VIDEO_ID};

			int id = list2.get(mPosition).getId();

			Cursor thumbCursor = cTx2.getContentResolver().query(
					MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
					thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "="
							+ id, null, null);

			return thumbCursor;
		}

		/**
		 * Called for its side effect of having MediaStore generate and record a micro thumbnail;
		 * the returned bitmap is discarded.
		 */
		private void createThumbNailes(int id) {
			ContentResolver crThumb = cTx.getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			MediaStore.Video.Thumbnails.getThumbnail(crThumb, id,
					MediaStore.Video.Thumbnails.MICRO_KIND, options);

		}

		@Override
		protected void onPostExecute(String thumbPath) {
			// Draws only if the row still shows this task's position.
			if (mHolder.position == mPosition) {
				if (thumbPath != null) {

					String pathStr = "file://" + thumbPath;

					imLoader.displayImage(pathStr, mHolder.img, optns);

				} else {
					mHolder.img.setImageResource(R.mipmap.ic_launcher);
				}

			}

		}

	}

}
