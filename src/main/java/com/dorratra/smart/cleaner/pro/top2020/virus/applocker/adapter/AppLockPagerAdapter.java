/*
 * Feeds a ViewPager a single page: an inflated layout whose app list is backed by a LockAdapter
 * built from the host activity. That page view is created once, in the constructor, and kept in
 * mListViews. instantiateItem and destroyItem therefore only attach and detach the same view
 * rather than inflating it again, and no pager state is saved or restored.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.applocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;

import java.util.ArrayList;
import java.util.List;

public class AppLockPagerAdapter extends PagerAdapter {

	private Activity mContext;
	private LayoutInflater mInflater;
	private List<View> mListViews;
	private PackageManager pkgMgr;

	public AppLockPagerAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		pkgMgr = mContext.getPackageManager();
		initView();
	}

	private void initView() {
		mListViews = new ArrayList<>();
		// getCount follows mListViews, so this single add gives the pager exactly one page.
		View v = buildLockView();
		mListViews.add(v);
	}

	@SuppressLint("InflateParams")
	private View buildLockView() {
		// Inflated with no parent because the pager attaches the view later, in instantiateItem.
		View view = mInflater.inflate(R.layout.applock_pager_applock, null);
		ListView appsListView = view.findViewById(R.id.lv_apps);
		LockAdapter adapter = new LockAdapter(mContext);
		appsListView.setAdapter(adapter);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position), 0);
		// The view is returned as the page key, which isViewFromObject then matches by identity.
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means nothing is saved, and restoreState ignores its input, so the page
		// always comes from the adapter's own view.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

}
