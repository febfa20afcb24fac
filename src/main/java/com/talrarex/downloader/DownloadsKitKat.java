/*
 * Loads downloaded videos through FetchVideoData on a background task and shows them in a ListView
 * through VidsAdapter. A tap opens a dialog to play, share or delete the chosen video. The field
 * list is written by the task and then read by the dialog by click position. The adapter holds the
 * same list object, so a removal followed by notifyDataSetChanged updates the rows.
 */
package com.talrarex.downloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talrarex.easyfacebook.download.FetchVideoData;
import com.talrarex.easyfacebook.download.VideoDeleteService;
import com.talrarex.easyfacebook.download.VidsAdapter;
import com.talrarex.easyfacebook.download.VidsDetails;
import com.talrarex.fvd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsKitKat extends ActionBarActivity {

	private ListView listV;
	private ProgressBar bar;
	private List<VidsDetails> list;
	/**
	 * This list receives a copy of every loaded item in onPostExecute.
	 */
	private List<VidsDetails> searchTempList;
	private VidsAdapter adapter;
	
	private SearchView mSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloads_kit_kat);
					
		
		listV=(ListView) findViewById(R.id.listView1);
		bar=(ProgressBar) findViewById(R.id.marker_progress);
		
		searchTempList=new ArrayList<VidsDetails>();
		// Click and scroll handlers are attached before loading starts, so they are in place once
		// rows appear.
		listener();
		new getAllSdCardVideo().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_downloads_kit_kat, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private class getAllSdCardVideo extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This runs off the main thread and assigns the field, which onPostExecute later reads
			// on the main thread.
			list=new FetchVideoData().getAllVideos(DownloadsKitKat.this);
			System.out.println(list.size());
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			  
			// A null or empty result shows a toast instead of a list, and the progress bar is
			// hidden in both branches.
			if(list!=null && list.size()>0){
				searchTempList.addAll(list);
				bar.setVisibility(View.GONE);
			  // The adapter receives the same list object that the dialog later removes from by
			  // position.
			  adapter=new VidsAdapter(DownloadsKitKat.this,R.layout.video_view,list);
			  listV.setAdapter(adapter);
			  
			  }else {
				Toast.makeText(DownloadsKitKat.this,R.string.empt_dpwnload, Toast.LENGTH_LONG).show();
				bar.setVisibility(View.GONE);
			}
		
		}
	}
	
	private void listener(){
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				showMyDialog(pos);
			}

		});
			
		
		// The two true arguments pause image loading while the list scrolls and while it flings.
		listV.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true));
	}
	
	
	  @SuppressWarnings("deprecation")
		@Override  
	   public void onStop() { 
	    super.onStop(); 
	   } 
	
	/**
	 * pos is the index of the clicked row in list. The item index from R.array.listI selects the
	 * case: 0 plays, 1 shares, 2 deletes.
	 */
	public void showMyDialog(final int pos){
		AlertDialog.Builder builder=new AlertDialog.Builder(DownloadsKitKat.this); 
		builder.setTitle("Choose Action"); 
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});
		builder.setItems(R.array.listI,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				  switch (which){
                  case 0:
                	  Intent intent = new Intent(Intent.ACTION_VIEW);
                	  intent.setDataAndType(Uri.fromFile(new File(list.get(pos).getPath())), "video/*");
					  startActivity(intent);
					  dialog.dismiss();
                  break;
                  case 1:  
               	   File file=new File(list.get(pos).getPath());
               	   Intent share = new Intent(Intent.ACTION_SEND);
               	   share.setType("video/*");
               	   share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + file));
               	   startActivity(Intent.createChooser(share, "Share video"));
	              break;
                  case 2:  
                	   // Deletion is handed to VideoDeleteService. The row is removed and the
                	   // adapter refreshed at once, without waiting for the service, and the toast
                	   // appears regardless of the outcome.
                	   String path=list.get(pos).getPath();
	                   Intent service = new Intent(DownloadsKitKat.this, VideoDeleteService.class);
	     	           service.putExtra("FileDelete", path);
	     	           startService(service);
	                   list.remove(pos);
	                   adapter.notifyDataSetChanged();	     	      
	     	           Toast.makeText(DownloadsKitKat.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                  break;
			  }
			}
		});
		 AlertDialog dialog=builder.create(); 
		 dialog.show();
	}
}
