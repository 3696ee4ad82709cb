/*
 * Supplies one ShowListFragment per show type to a ViewPager and caches each fragment by its
 * position, so repeated getItem calls for the same page return the same instance. Each fragment's
 * arguments carry its own type id. They also carry the one id that every page receives as the
 * initially selected type.
 */
package com.velreren.android.ticket.showcomponent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velreren.android.ticket.network.bean.ShowType;
import com.velreren.android.ticket.showcomponent.ui.fragment.ShowListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowTypePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ShowType> types;
    private Map<Integer, ShowListFragment> fragments;
    private int firstSelectedId;

    public ShowTypePagerAdapter(FragmentManager fm, ArrayList<ShowType> types, int firstSelectedId) {
        super(fm);
        this.types = types;
        fragments = new HashMap<>();
        this.firstSelectedId = firstSelectedId;
    }

    @Override
    public Fragment getItem(int position) {
        ShowListFragment fragment = fragments.get(position);
        if (fragment == null) {
            ShowType type = types.get(position);
            fragment = new ShowListFragment();
            Bundle args = new Bundle();
            args.putInt("show_type_id", type.getTypeId());
            args.putInt("show_type_first_selected_id", firstSelectedId);
            fragment.setArguments(args);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks getItem for a position.
        return types == null ? 0 : types.size();
    }
}
