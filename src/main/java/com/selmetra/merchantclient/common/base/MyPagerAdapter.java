/*
 * Pager adapter over ready-made fragments: the first instantiateItem for a fragment adds it to the
 * manager, each call then moves its view into the pager, and destroyItem only takes the view out.
 * A fragment stays added after its page is destroyed, so returning to it only reattaches its view.
 */
package com.selmetra.merchantclient.common.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments. Each fragment is added without a container, and its view is put into the
 * pager here, so that pagers sharing an id and a FragmentManager keep their own pages.
 */
public class MyPagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	private final List<Fragment> mFragments;

	public MyPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		mFragmentManager = fragmentManager;
		mFragments = fragments;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragments.get(position);
		if (!fragment.isAdded()) {
			// commitAllowingStateLoss avoids the exception commit throws once the host's state is
			// saved; executePendingTransactions runs the add now so getView below has a result.
			mFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
		}
		View view = fragment.getView();
		// A view that already has a parent would make addView throw.
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
