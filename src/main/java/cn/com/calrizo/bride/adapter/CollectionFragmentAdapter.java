package cn.com.calrizo.bride.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.calrizo.bride.fragment.CollectionFragment;

import java.util.HashMap;

/**
 * 收藏页面的ViewPager适配器，按索引取Fragment
 */
public class CollectionFragmentAdapter extends FragmentPagerAdapter {

	private HashMap<Integer, CollectionFragment> fragments;

	public CollectionFragmentAdapter(FragmentManager fm,
			HashMap<Integer, CollectionFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
