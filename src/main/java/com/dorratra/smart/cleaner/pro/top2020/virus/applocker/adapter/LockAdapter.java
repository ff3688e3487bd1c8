/*
 * Lets the user pick which apps the locker guards. The constructor queries the launcher activities
 * once and keeps every one that is not this app's. getView shows each entry with a toggle whose
 * state comes from the stored set. Every toggle change writes a new copy of that set to the
 * default preferences, where LockService reads it. Apps installed after construction appear only
 * in a new adapter.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.applocker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.MyConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the launchable apps other than this one, each with a lock toggle. The locked packages
 * are kept as a set under MyConstants.LOCK_PACKAGE_NAME.
 */
public class LockAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private PackageManager pkgMgr;
	private SharedPreferences preferences;
	/**
	 * Entries are launcher activities, not packages, so a package with two launcher activities
	 * gets two rows that share one lock state.
	 */
	private List<ResolveInfo> apps = new ArrayList<>();

	public LockAdapter(Activity context) {
		this.mInflater = LayoutInflater.from(context);
		this.pkgMgr = context.getPackageManager();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : pkgMgr.queryIntentActivities(launcher, 0)) {
			// Leaving out this app's own entries means the locker never offers to lock its own
			// screens.
			if (!info.activityInfo.packageName.equals(context.getPackageName())) {
				apps.add(info);
			}
		}
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled row is reused as it is; icon, label and toggle are all set below, so
			// nothing from its previous app shows.
			view = mInflater.inflate(R.layout.applock_item, parent, false);
		}
		ResolveInfo info = apps.get(position);
		final String packageName = info.activityInfo.packageName;
		((ImageView) view.findViewById(R.id.iv_lock_icon)).setImageDrawable(info.loadIcon(pkgMgr));
		((TextView) view.findViewById(R.id.tv_lock_name)).setText(info.loadLabel(pkgMgr));
		CompoundButton toggle = view.findViewById(R.id.tb_lock);
		// The listener is cleared first, so that showing a recycled row's state changes nothing.
		toggle.setOnCheckedChangeListener(null);
		// The stored set is read on every bind, so a row scrolled back into view shows the latest
		// state.
		toggle.setChecked(lockedPackages().contains(packageName));
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean locked) {
				// A fresh copy is read on each change, so toggles made on other rows since this
				// row was bound are kept.
				Set<String> packages = lockedPackages();
				if (locked) {
					packages.add(packageName);
				} else {
					packages.remove(packageName);
				}
				// apply writes to disk later, but the in-memory preferences update at once, so the
				// next lockedPackages call and LockService's next check already see the change.
				preferences.edit().putStringSet(MyConstants.LOCK_PACKAGE_NAME, packages).apply();
			}
		});
		return view;
	}

	/**
	 * A copy of the stored set, since the one that preferences hand out must not be changed.
	 */
	private Set<String> lockedPackages() {
		return new HashSet<>(preferences.getStringSet(MyConstants.LOCK_PACKAGE_NAME, new HashSet<String>()));
	}
}
