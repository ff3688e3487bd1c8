/*
 * List adapter that shows installed packages with their icon, label and a risk label worked out
 * from the permissions each one requests. getView compares every requested permission by exact
 * string equality against two fixed arrays: any hit in the high array gives High Risk, otherwise
 * any hit in the low array gives Low Risk, otherwise no label. Packages with the system flag are
 * never labelled.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;

import java.util.Arrays;
import java.util.List;


public class RiskAppsAdapter extends BaseAdapter {

    /**
     * Exact names checked with equals, unlike the substring matching in the permission warning
     * rows; a match here outranks any low-risk match.
     */
    public String[] HighRiskPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.SEND_SMS",
            "android.permission.READ_PHONE_STATE",
            "android.permission-group.PHONE",
            "android.permission.CALL_PHONE",
            "android.permission.PROCESS_OUTGOING_CALLS"
    };
    /**
     * Consulted only for the Low Risk label, which shows when no high-risk name was found.
     */
    public String[] LowRiskPermission = new String[]{
            "com.android.browser.permission.READ_HISTORY_BOOKMARKS",
            "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS",
            "android.permission.READ_SMS",
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA"
    };
    private LayoutInflater mInflater;
    private List<PackageInfo> RiskApps;
    private Context context;
    /**
     * Taken from the Context once and used for every row's icon and label lookup.
     */
    private PackageManager packageManager;

    public RiskAppsAdapter(List<PackageInfo> list, Context context) {
        super();
        this.RiskApps = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return this.RiskApps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.RiskApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    //リストアイテムを生成します。 現在の ListView コンテンツに表示されるリストアイテムを表すの新しいビューを返します。
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        final PackageInfo riskInfo = this.RiskApps.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = this.mInflater.inflate(R.layout.threats_risk_apps_item, null);

            holder.AppIcon = view.findViewById(R.id.logo);
            holder.AppName = view.findViewById(R.id.Titlelabel);
            holder.Severity = view.findViewById(R.id.qualityApp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (riskInfo != null) {

            //リスクアイコン
            holder.AppIcon.setImageDrawable(riskInfo.applicationInfo.loadIcon(packageManager));

            //リスクアプリ名
            holder.AppName.setText(packageManager.getApplicationLabel(riskInfo.applicationInfo));

            // A recycled row may still hold the previous app's label, so it is cleared first.
            holder.Severity.setText("");

            // check for system app
            if ((riskInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                // System apps (FLAG_SYSTEM set) skip this block. So do apps requesting no listed
                // permission, and so does any exception here. In those cases the severity text
                // stays empty.
                try {

                    // requestedPermissions is null when the package requests none, or when the
                    // PackageInfo was fetched without the GET_PERMISSIONS flag; either way no
                    // label is set.
                    if (riskInfo.requestedPermissions != null) {

                        boolean containsHighRisk = false;
                        boolean containsLowRisk = false;
                        // The loop does not stop at the first hit, so both flags can end up true;
                        // for example, an app requesting CAMERA and SEND_SMS sets both, and High
                        // Risk wins below.
                        for (String permission : riskInfo.requestedPermissions) {
                            // Arrays.asList wraps the array on each pass, so each check is a
                            // linear scan over a handful of names.
                            if (Arrays.asList(HighRiskPermissions).contains(permission)) {
                                containsHighRisk = true;
                            }
                            if (Arrays.asList(LowRiskPermission).contains(permission)) {
                                containsLowRisk = true;
                            }
                        }
                        if (containsHighRisk) {
                            holder.Severity.setText("High Risk");
                            holder.Severity.setTextColor(ContextCompat.getColor(context, R.color.HighRiskColor));

                        } else if (containsLowRisk) {
                            holder.Severity.setText("Low Risk");
                            // The low label uses the colour resource named for medium risk.
                            holder.Severity.setTextColor(ContextCompat.getColor(context, R.color.MediumRiskColor));
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }
        return view;
    }

    /**
     * Caches the icon, name and severity views of one inflated row, kept as its tag.
     */
    class ViewHolder {
        ImageView AppIcon;
        TextView AppName;
        TextView Severity;
    }


}
