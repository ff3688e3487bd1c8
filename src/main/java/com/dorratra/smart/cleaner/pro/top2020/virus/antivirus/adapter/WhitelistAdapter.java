/*
 * List adapter that shows each package of a whitelist as a row with its app icon and label, both
 * read through the PackageManager taken from the Context. Rows reuse recycled views through a
 * ViewHolder stored as the view's tag.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;

import java.util.List;


public class WhitelistAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount and getView always read the owner's current list.
     */
    private List<PackageInfo> WhiteListPackages;
    private Context context;
    private LayoutInflater mInflater;
    private PackageManager packageManager;

    public WhitelistAdapter(List<PackageInfo> list, Context context) {
        super();
        this.WhiteListPackages = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return this.WhiteListPackages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.WhiteListPackages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //リストアイテムを生成します。 現在の ListView コンテンツに表示されるリストアイテムを表すの新しいビューを返します。
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        final PackageInfo whiteListPackage = this.WhiteListPackages.get(position);
        // Only a fresh row is inflated and searched for its two child views; a recycled one gets
        // them back from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = this.mInflater.inflate(R.layout.threats_white_list_item, null);
            holder.img_icon = view.findViewById(R.id.img_icon);
            holder.txt_name = view.findViewById(R.id.txt_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves the recycled row's icon and name as they were.
        if (whiteListPackage != null) {
            holder.img_icon.setImageDrawable(whiteListPackage.applicationInfo.loadIcon(packageManager));
            holder.txt_name.setText(packageManager.getApplicationLabel(whiteListPackage.applicationInfo));
        }
        return view;
    }

    /**
     * Holds the icon and name views of one inflated row.
     */
    class ViewHolder {
        ImageView img_icon;
        TextView txt_name;
    }
}
