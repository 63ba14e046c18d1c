/*
 * Pages a ViewPager through a caller-supplied list of prebuilt views. Each page's view is attached
 * to the container when the page is instantiated and detached when it is destroyed.
 */
package com.bradeno.app.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览页面适配器
 */
public class PhotoBrowseAdapter extends PagerAdapter {

	private List<View> list;

	public PhotoBrowseAdapter(List<View> list) {
		this.list = list;
	}

	public void setDataList(List<View> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is identified by its view, since instantiateItem returns the view as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// The view must have no parent here, because addView rejects a child that is already
		// attached elsewhere.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 数据变化后重建所有页面 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
