/*
 * Classifies the device screen by masking the size bits out of the configuration's screenLayout
 * and comparing them with the four size constants in turn.
 */
package com.talrarex.adapters;

import android.app.Activity;
import android.content.res.Configuration;

public class AdsSet {

	
	
	boolean isLargeScreen(Activity act)
	{
		// Starts false, so a size class matched by none of the branches below, such as an
		// undefined one, counts as not large.
		boolean status = false;
		 if ((act.getResources().getConfiguration().screenLayout &
				 
		            Configuration.SCREENLAYOUT_SIZE_MASK) ==

		                Configuration.SCREENLAYOUT_SIZE_SMALL) {

			 
			 status = false;
			 
		    } else if ((act.getResources().getConfiguration().screenLayout &

		            Configuration.SCREENLAYOUT_SIZE_MASK) ==

		                Configuration.SCREENLAYOUT_SIZE_NORMAL) {

		    	 status = false;
		    }else if ((act.getResources().getConfiguration().screenLayout &

		            Configuration.SCREENLAYOUT_SIZE_MASK) ==

		                Configuration.SCREENLAYOUT_SIZE_LARGE) {

		    	 // Only LARGE and XLARGE give true; SMALL and NORMAL give false.
		    	 status = true;
		    	 
		    } else if ((act.getResources().getConfiguration().screenLayout &

		            Configuration.SCREENLAYOUT_SIZE_MASK) ==

		                Configuration.SCREENLAYOUT_SIZE_XLARGE) {

		    	 status = true;
		    }
		
		 return status;
		
	}
	
}
