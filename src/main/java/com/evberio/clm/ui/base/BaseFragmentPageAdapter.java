/*
 * Pager adapter that serves fragments and tab titles from two parallel lists by position. The page
 * count comes from the fragment list alone, so a title list that is shorter or null yields null
 * titles instead of errors.
 */
package com.evberio.clm.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private List<CharSequence> mTitles;

	public BaseFragmentPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public BaseFragmentPageAdapter(FragmentManager fm, List<CharSequence> titles, List<Fragment> fragments) {
		super(fm);
		mTitles = titles;
		mFragments = fragments;
	}

	private <T> T getListItem(List<T> list, int index) {
		T item = null;

		// A null list or an out-of-range index gives null, e.g. index 3 on a 3-item list.
		if (list != null && index >= 0 && index <= list.size() - 1) {
			item = list.get(index);
		}

		return item;
	}

	@Override
	public int getCount() {
		if (mFragments != null) {
			return mFragments.size();
		}

		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		return getListItem(mFragments, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getListItem(mTitles, position);
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show in the adapter.
	 */
	public void setFragments(List<Fragment> fragments) {
		mFragments = fragments;
	}

	public void setFragments(Fragment[] fragments) {
		// Array setters append to the current list rather than replacing it, so calling twice
		// doubles the entries, and the held list must accept additions.
		if (mFragments == null) {
			mFragments = new ArrayList<Fragment>();
		}

		if (fragments != null) {
			mFragments.addAll(Arrays.asList(fragments));
		}
	}

	public void setTitles(List<CharSequence> titles) {
		mTitles = titles;
	}

	public void setTitles(CharSequence[] titles) {
		if (mTitles == null) {
			mTitles = new ArrayList<CharSequence>();
		}

		if (titles != null) {
			mTitles.addAll(Arrays.asList(titles));
		}
	}
}
