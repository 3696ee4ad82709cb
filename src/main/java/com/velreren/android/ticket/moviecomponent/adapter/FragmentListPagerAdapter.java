/*
 * Pager adapter that serves fragments from a given list by position and takes each page's tab
 * title from a parallel array.
 */
package com.velreren.android.ticket.moviecomponent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 列表的 Adapter
 */
public class FragmentListPagerAdapter<D extends Fragment> extends FragmentPagerAdapter {
    private List<D> fragments;

    private String[] titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<D> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array is indexed by the same position, so it needs at least as many entries
        // as the fragment list.
        return titles[position];
    }

    @Override
    public D getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
