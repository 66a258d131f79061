/*
 * Feeds a two-page fragment pager: position 0 creates a MenuFragment and position 1 an
 * OrderFragment, as a new instance on every getItem call. getCount fixes the number of pages at 2.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evretor.dini.myrestaurant.fragment.MenuFragment;
import com.evretor.dini.myrestaurant.fragment.OrderFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Any position other than 0 or 1 falls through and returns null.
        switch(position){
            case 0:
                fragment = new MenuFragment();
                break;

            case 1:
                fragment = new OrderFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
