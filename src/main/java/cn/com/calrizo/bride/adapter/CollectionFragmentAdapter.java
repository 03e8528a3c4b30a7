package cn.com.calrizo.bride.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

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

	/**
	 * The pager may show a fragment that the system recreated in place of the one getItem gives;
	 * the map then holds the one shown.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CollectionFragment fragment = (CollectionFragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
