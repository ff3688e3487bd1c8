/*
 * List adapter for apps flagged as infected, showing icon, label, a fixed threat name and an
 * uninstall button per row. Pressing the button opens the system uninstall prompt for that
 * package, removes the app from the list held by VirusConstantData and asks the list view to
 * redraw.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.constant.VirusConstantData;

import java.util.List;


public class VirusAppsAdapter extends BaseAdapter {
    /**
     * Held by reference; a tap removes from the VirusConstantData list, so the row vanishes on
     * redraw only when this is that same list object.
     */
    private List<ApplicationInfo> VirusInstallApps;
    private Context context;
    private LayoutInflater mInflater;
    private PackageManager packageManager;

    public VirusAppsAdapter(List<ApplicationInfo> list, Context context) {
        super();
        this.VirusInstallApps = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return this.VirusInstallApps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.VirusInstallApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        final ApplicationInfo virusInfo = this.VirusInstallApps.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = this.mInflater.inflate(R.layout.threats_item_virus, null);
            holder.AppIcon = view.findViewById(R.id.iv_icon);
            holder.AppName = view.findViewById(R.id.tv_title);
            holder.VirusName = view.findViewById(R.id.tv_detail);
            holder.Uninstall = view.findViewById(R.id.btn_uninstall);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (virusInfo != null) {
            holder.AppIcon.setImageDrawable(virusInfo.loadIcon(packageManager));
            holder.AppName.setText(packageManager.getApplicationLabel(virusInfo));
            // Every row shows the same threat name whatever app it holds.
            holder.VirusName.setText("Metasploit Payload");
            // A new listener is set on every getView call, so a recycled button always acts on the
            // app now shown in its row, captured through the final virusInfo.
            holder.Uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a package: URI naming the app, which ACTION_DELETE turns into the
                    // system's uninstall confirmation.
                    Uri packageURI = Uri.fromParts("package", virusInfo.packageName, null);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    context.startActivity(uninstallIntent);
                    // The entry is removed from the shared list as soon as the prompt is launched;
                    // the scan screen rescans when it resumes, so a cancelled uninstall shows again.
                    VirusConstantData.getInstance().getVirusInstallApksList().remove(virusInfo);
                    // The redraw makes the list view call getCount and getView again on the
                    // current list.
                    notifyDataSetChanged();
                }
            });

        }
        return view;
    }

    /**
     * Caches the four child views of one inflated row, kept as its tag.
     */
    class ViewHolder {
        ImageView AppIcon;
        TextView AppName;
        TextView VirusName;
        Button Uninstall;
    }
}
