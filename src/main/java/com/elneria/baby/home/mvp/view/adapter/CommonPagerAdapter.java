/*
 * Serves ViewPager2 pages from the caller's list, page i being the fragment at index i. The
 * reference is kept as given, so the list's size at each getItemCount call sets the page count.
 */
package com.elneria.baby.home.mvp.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of fragments, one page each.
 */
public class CommonPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> mFragments;

    public CommonPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
