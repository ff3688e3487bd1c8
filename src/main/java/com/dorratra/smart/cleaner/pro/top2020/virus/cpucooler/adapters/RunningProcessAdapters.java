/*
 * Groups the booster list's adapter with the holder object it stores in each row's tag.
 * ProcessListAdapter keeps the caller's list of ProcessDetails, so the caller's changes show after
 * notifyDataSetChanged. Each row's check box mirrors the entry's selected flag.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;

import java.util.ArrayList;

/**
 * The booster's list of running apps.
 */
public class RunningProcessAdapters {

    /**
     * Each row's tag: the app it shows and its check box.
     */
    public static class ListViewItem {
        /**
         * Reset on every bind, so code that reads the tag gets the app now shown in the row, not
         * the one the row was inflated for.
         */
        public ProcessDetails detailProcess;
        public CheckBox iconCheck;
    }

    /**
     * Works on the caller's own list, so removing from it and notifying updates the rows.
     */
    public static class ProcessListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<ProcessDetails> mList;

        public ProcessListAdapter(Context context, ArrayList<ProcessDetails> list) {
            this.mInflater = LayoutInflater.from(context);
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ListViewItem item;
            if (view == null) {
                view = mInflater.inflate(R.layout.phone_process_item, parent, false);
                item = new ListViewItem();
                // Only the check box is kept in the holder; the icon and label views are looked up
                // on each bind.
                item.iconCheck = view.findViewById(R.id.cb_select);
                view.setTag(item);
            } else {
                item = (ListViewItem) view.getTag();
            }
            item.detailProcess = mList.get(position);
            ((ImageView) view.findViewById(R.id.iv_process_icon)).setImageDrawable(item.detailProcess.getIcon());
            ((TextView) view.findViewById(R.id.tv_process_label)).setText(item.detailProcess.getLabel());
            // The box is set from the model, and nothing in this adapter writes the box state back
            // into selected.
            item.iconCheck.setChecked(item.detailProcess.getSelected());
            return view;
        }
    }
}
