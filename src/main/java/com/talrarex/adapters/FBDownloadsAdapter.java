/*
 * Binds a list of video file paths to rows showing the path as title and a thumbnail generated off
 * the UI thread by ThumbnailTask. getView fills a new or recycled row, sets a placeholder image
 * and starts one task per bind; the task writes its bitmap back only if the holder still carries
 * the same position. The row's overflow icon opens a popup with delete and share actions that work
 * on the same list the adapter was built with.
 */
package com.talrarex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrarex.fvd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FBDownloadsAdapter extends ArrayAdapter<String> {

	
	private Context cTx;
	
	/**
	 * Keeps a row's views together with the position it was last bound to, which ThumbnailTask
	 * compares with its own to decide whether its result still belongs to this row.
	 */
	private  static class ViewHolder
	{
		TextView txt;
		public int position;
		ImageView imgBg;
		ImageView imgMore;
	}
	
	private ArrayList<String> lst;
	public FBDownloadsAdapter(Context context, int resource,
			ArrayList<String> arrayList) {
		super(context,resource, arrayList);
				
		cTx=context;
		lst=arrayList;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		
		ViewHolder holder;
		if(convertView==null)
		{
			LayoutInflater inflater = (LayoutInflater)cTx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_fb_downloads,parent, false);	
			
			holder=new ViewHolder();
		
			//set Title TextView
			
			holder.txt=(TextView) convertView.findViewById(R.id.textViewTtle);
		
			
			//set Preview Image View
			
			holder.imgBg=(ImageView) convertView.findViewById(R.id.imageViewFiletype);
			
			holder.imgMore=(ImageView)convertView.findViewById(R.id.imageView_core);
			
			
			convertView.setTag(holder);
			
		}
		else
			holder=(ViewHolder)convertView.getTag();
	
		holder.txt.setText(lst.get(position));
		// Recorded before the task starts, so an earlier task still running for this recycled row
		// sees a mismatch and drops its bitmap.
		holder.position=position;
		// Resets to the placeholder so a recycled row doesn't keep showing the previous item's
		// thumbnail while the new one loads.
		holder.imgBg.setImageResource(R.drawable.ic_v_bg);
		
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
		// lets several thumbnails be generated in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            (new ThumbnailTask(position, holder, lst))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        }
        else {

            (new ThumbnailTask(position, holder,lst)).execute((Void[])null);
        }
		
		final int ps=position;
		
		holder.imgMore.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			
			showPopUpMenu(v,ps);
				
			}
		});
		
		return convertView;
		
		
}

protected void showPopUpMenu(View v, final int ps) {
	
 
	PopupMenu popupMenuCompat =
            new PopupMenu(cTx, v);
 
    MenuInflater inflater =
            popupMenuCompat.getMenuInflater();
 
    inflater.inflate(R.menu.fb_download,
            popupMenuCompat.getMenu());
 
    popupMenuCompat.setOnMenuItemClickListener(
            new PopupMenu.OnMenuItemClickListener() {
 
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			
			switch (item.getItemId())
	        {
	        case R.id.dlt:
	        	
	        	File file=new File(lst.get(ps));
	        	if(file!=null)
	        	{
	        		// The path is dropped from the list and the view refreshed only when the file
	        		// delete succeeds.
	        		boolean deleted=file.delete();
	        		
	        		if(deleted)
	        		{
	        			lst.remove(ps);
	        			//notify the list
	        			notifyDataSetChanged();
	        			
	        			Toast toast_success=Toast.makeText(cTx,cTx.getString(R.string.dlt_success), Toast.LENGTH_SHORT);
		  				toast_success.show();
	        			
	        			
	        		}
	        	}	        	
	            break;
	        case R.id.shre:
	        
	        	File fileh=new File(lst.get(ps));
	        	if(fileh!=null)
	        	{
	        		Intent intent=new Intent(Intent.ACTION_SEND);
					// The share MIME type is video, matching the video files these rows list.
					intent.setType("video/*");
					intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(fileh));
					cTx.startActivity(Intent.createChooser(intent, "Share via"));

				}				

	        }
			return false;
		}
       
         
        });
 
    popupMenuCompat.show();
	
}

/**
 * Each instance serves one bind: it reads the path at mPosition from its own list in the
 * background and hands the bitmap to the UI thread.
 */
private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    private int mPosition;
    private ViewHolder mHolder;
    private List<String> arrayList;

    public ThumbnailTask(int position, ViewHolder holder, List<String> rrayList) {
        mPosition = position;
        mHolder = holder;
    	// A copy made at bind time, so a deletion meanwhile doesn't shift what the worker reads.
    	arrayList=new ArrayList<String>(rrayList);
        
    }

    @Override
    protected Bitmap doInBackground(Void... arg0)
    {
        		
    	// MICRO_KIND asks for the smallest thumbnail size; the call can return null, which
    	// onPostExecute then sets as the image, clearing the placeholder.
    	Bitmap bMap = ThumbnailUtils.createVideoThumbnail(arrayList.get(mPosition), MediaStore.Video.Thumbnails.MICRO_KIND);
    	
    	return bMap;

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The row may have been recycled for another item while the thumbnail loaded
        if (mHolder.position == mPosition) {
            mHolder.imgBg.setImageBitmap(bitmap);
        }
    }

}

}
