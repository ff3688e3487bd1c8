/*
 * List adapter that turns a list of permission name strings into warning rows, each with an icon,
 * a title and a message. The owner passes the list and a Context once; the list view then calls
 * getCount and getView, and getView picks each row's resources by matching the permission string
 * against a fixed chain of substrings. A row's child views are looked up once, when it is
 * inflated, and kept in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;

import java.util.List;


public class PermissionsAdapter extends BaseAdapter {

    /**
     * Built once from the Context passed to the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the owner makes to this list are seen by the next
     * getCount and getView calls.
     */
    private List<String> Permissions;
    private Context context;

    public PermissionsAdapter(List<String> list, Context context) {
        super();
        this.Permissions = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.Permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.Permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions; the adapter does not report stable ids.
        return position;
    }

    //リストアイテムを生成します。 現在の ListView コンテンツに表示されるリストアイテムを表すの新しいビューを返します。
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        final String permissionInfo = this.Permissions.get(position);
        // A null view means the list view has no recycled row to offer, so a new row is inflated
        // and its three child views are found and cached in a holder set as the tag; otherwise the
        // holder comes back from the tag.
        if (view == null){
            holder = new ViewHolder();
            view = this.mInflater.inflate(R.layout.threats_permission_item, null);
            holder.WarningIcon = view.findViewById(R.id.iconWarning);
            holder.WarningTitle = view.findViewById(R.id.titleWarning);
            holder.WarningMessage = view.findViewById(R.id.messageWarning);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        // A null entry, like a string that matches none of the checks below, leaves the row's icon
        // and texts as they were last set on that view.
        if (permissionInfo != null) {

            // Matching uses contains, so both the full name such as
            // android.permission.READ_PHONE_STATE and the bare name match, and only the first
            // matching branch runs; none of these names contains another, so for a single standard
            // permission name the order of the checks does not change the result.
            if (permissionInfo.contains("READ_PHONE_STATE")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_phone_icon));
                holder.WarningTitle.setText(context.getString(R.string.phone_data_shared));
                holder.WarningMessage.setText(context.getString(R.string.read_phone_message));

            }else if (permissionInfo.contains("ACCESS_FINE_LOCATION")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_fine_location_icon));
                holder.WarningTitle.setText(context.getString(R.string.location_shared));
                holder.WarningMessage.setText(context.getString(R.string.access_fine_message));

            }else if (permissionInfo.contains("READ_SMS")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_read_sms));
                holder.WarningTitle.setText(context.getString(R.string.read_your_sms));
                holder.WarningMessage.setText(context.getString(R.string.read_sms_message));

            }else if (permissionInfo.contains("WRITE_SMS")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_send_sms));
                holder.WarningTitle.setText(context.getString(R.string.write_sms_title));
                holder.WarningMessage.setText(context.getString(R.string.write_sms_message));

            }else if (permissionInfo.contains("SEND_SMS")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_send_sms));
                holder.WarningTitle.setText(context.getString(R.string.send_sms_title));
                holder.WarningMessage.setText(context.getString(R.string.send_sms_message));
            }
            else if (permissionInfo.contains("READ_HISTORY_BOOKMARKS")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_history_icon));
                holder.WarningTitle.setText(context.getString(R.string.read_history_bookmark_title));
                holder.WarningMessage.setText(context.getString(R.string.read_history_message));

            }else if (permissionInfo.contains("WRITE_HISTORY_BOOKMARKS")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_history_icon));
                holder.WarningTitle.setText(context.getString(R.string.write_history_bookmark_title));
                holder.WarningMessage.setText(context.getString(R.string.write_history_message));

            }else if (permissionInfo.contains("CALL_PHONE")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_phone_icon));
                holder.WarningTitle.setText(context.getString(R.string.can_make_call_title));
                holder.WarningMessage.setText(context.getString(R.string.call_phone_message));

            }else if (permissionInfo.contains("PROCESS_OUTGOING_CALLS")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_phone_icon));
                holder.WarningTitle.setText(context.getString(R.string.outgoing_calls_title));
                holder.WarningMessage.setText(context.getString(R.string.outgoing_phone_message));
            }else if (permissionInfo.contains("RECORD_AUDIO")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_record_audio_icon));
                holder.WarningTitle.setText(context.getString(R.string.record_audio_title));
                holder.WarningMessage.setText(context.getString(R.string.record_audio_message));

            }else if (permissionInfo.contains("CAMERA")){
                holder.WarningIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.risk_camera_icon));
                holder.WarningTitle.setText(context.getString(R.string.access_camera_title));
                holder.WarningMessage.setText(context.getString(R.string.camera_message));
            }

        }
        return view;
    }

    /**
     * Caches the three child views of one inflated row; it stays on that row as its tag for as
     * long as the view is recycled.
     */
    class ViewHolder{
        ImageView WarningIcon;
        TextView WarningTitle;
        TextView WarningMessage;
    }

}
