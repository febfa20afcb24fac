/*
 * Sets the height of the activity's ad container from the screen size class reported by AdsSet: 90
 * density-independent units on large screens, 50 otherwise.
 */
package com.talrarex.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talrarex.fvd.R;

public class AdInit {
	public static void adjustAdContainer(Activity act){
		
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		AdsSet util=new AdsSet();
		
		// Size the ad container to the screen: 90dp on large screens, 50dp otherwise
		FrameLayout ad_cont_layout = (FrameLayout)act.findViewById(R.id.frmAdContainer);	
		ViewGroup.MarginLayoutParams s_params = (ViewGroup.MarginLayoutParams)ad_cont_layout.getLayoutParams();
		if(util.isLargeScreen(act)) {
		    // Multiplying by density converts dp to pixels, e.g. 90 at density 2.0 gives 180 px,
		    // and the int cast drops any fraction.
		    float height = 90 * metrics.density;
		    s_params.height = (int) height;
		}
		else {
		    float height = 50 * metrics.density;
			s_params.height = (int) height;
		}
	}
}
