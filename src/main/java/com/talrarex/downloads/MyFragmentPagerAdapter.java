/*
 * Supplies the two pages of a ViewPager: the Instagram videos fragment at position 0 and the
 * photos fragment at position 1, each created when requested.
 */
package com.talrarex.downloads;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter{

    /**
     * Must equal the number of switch cases; a larger count would make getItem return null for the
     * extra position.
     */
    final int PAGE_COUNT = 2;
    /** Constructor of the class */
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** This method will be invoked when a page is requested to create */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch(position){
        
        case 0:
            fragment = new InstagramVideosFragment();
            break;
           
        case 1:
            fragment = new InstagramPhotosFragment();
            break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
