/*
 * Maps pager positions to new fragment instances: Home at 0 through Downloads at 3, and the status
 * page at 4. getCount fixes the number of pages at five.
 */
package com.draletia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draletia.fragment.FavFragment;
import com.draletia.fragment.HisFragment;
import com.draletia.fragment.HomeFragment;
import com.draletia.fragment.StatusFragment;
import com.draletia.fragment.TrdsFragment;

/**
 * MainActivity's pages: Home, Trending, Favourites, Downloads and the status saver.
 */
public class PagerAdpter extends FragmentPagerAdapter {

    public PagerAdpter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new TrdsFragment();
            case 2:
                return new FavFragment();
            case 3:
                return new HisFragment();
            // Every position past 3 lands here, so the status page sits only at position 4,
            // because getCount stops at five.
            default:
                return new StatusFragment();
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
