/*
 * Shows the user-installed apps that are whitelisted and lets the user take them off that list,
 * either one at a time by tapping a row or all at once with the remove-all button. Membership
 * lives in the "WhiteListApps" shared preferences, keyed by package name: false marks a
 * whitelisted app, and true or a missing key marks one that is not. onCreate binds the views, the
 * click handlers and the ads. onResume rebuilds the list from the installed packages each time the
 * screen comes to the front, so what is shown always matches the preferences at that moment.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter.WhitelistAdapter;
import com.dorratra.smart.cleaner.pro.top2020.virus.widgets.actionview.ActionView;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity {
    ActionView btn_close;
    TextView txt_empty, txt_help;
    ListView listview;
    Button RemoveAll;
    PackageManager pm;
    WhitelistAdapter adapter;
    SharedPreferences WhiteListApps;
    SharedPreferences.Editor WhiteListAppsEditor;
    /**
     * Packages currently shown. Each adapter is built over this same list, which onResume clears
     * and refills.
     */
    public ArrayList<PackageInfo> WhiteList = new ArrayList<>();
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;



    /**
     * Loads the layout's banner and starts loading an interstitial that onBackPressed may show
     * later. It must run after setContentView because it looks up the banner view.
     */
    public void Ads()
    {

        mAdView = findViewById(R.id.ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            // Releases the banner before the activity is torn down.
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_whitelist_activity);
        initViews();
        Ads();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Writing true takes the package off the whitelist. The preference is written
                // before remove(i) because removal shifts the later entries down, and get(i) would
                // then name a different package. For example, tapping row 1 of [A, B, C] writes B
                // and leaves [A, C].
                WhiteListAppsEditor.putBoolean(WhiteList.get(i).applicationInfo.packageName, true);
                WhiteListAppsEditor.apply();
                WhiteList.remove(i);
                // A fresh adapter is attached instead of notifying the old one, so the ListView
                // redraws from the shortened list.
                listview.setAdapter(null);
                adapter = new WhitelistAdapter(WhiteList, getApplicationContext());
                listview.setAdapter(adapter);

                // While rows remain, the list, the remove-all button and the help text are shown.
                // Once the list is empty, only the empty-state text is visible.
                if (WhiteList.size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    txt_empty.setVisibility(View.GONE);
                    RemoveAll.setVisibility(View.VISIBLE);
                    txt_help.setVisibility(View.VISIBLE);
                } else {
                    listview.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.VISIBLE);
                    RemoveAll.setVisibility(View.GONE);
                    txt_help.setVisibility(View.GONE);
                }

            }
        });
        RemoveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every shown package is set to true, which takes each one off the whitelist
                // before the in-memory list is cleared.
                for (int i=0; i<WhiteList.size(); i++)
                {
                    WhiteListAppsEditor.putBoolean(WhiteList.get(i).applicationInfo.packageName, true);
                    WhiteListAppsEditor.apply();
                }
                WhiteList.clear();
                listview.setAdapter(null);
                adapter = new WhitelistAdapter(WhiteList, getApplicationContext());
                listview.setAdapter(adapter);

                // The list was just cleared, so its size is 0 here and only the else branch runs.
                if (WhiteList.size() > 0) {
                    listview.setVisibility(View.VISIBLE);
                    txt_empty.setVisibility(View.GONE);
                    RemoveAll.setVisibility(View.VISIBLE);
                    txt_help.setVisibility(View.VISIBLE);
                } else {
                    listview.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.VISIBLE);
                    RemoveAll.setVisibility(View.GONE);
                    txt_help.setVisibility(View.GONE);
                }

            }
        });
    }

    public void initViews() {
        btn_close = findViewById(R.id.btn_close);
        txt_help = findViewById(R.id.txt_help);
        txt_empty = findViewById(R.id.txt_empty);
        listview = findViewById(R.id.list_whitelist);
        RemoveAll = findViewById(R.id.btn_resolve);
        pm = getPackageManager();
        // The reader and the editor use the same preferences file, so writes made through the
        // editor are seen by the reads in onResume.
        WhiteListApps = getSharedPreferences("WhiteListApps", MODE_PRIVATE);
        WhiteListAppsEditor = getSharedPreferences("WhiteListApps", MODE_PRIVATE).edit();
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Cleared first so that repeated resumes do not append the same packages twice.
        WhiteList.clear();
        // Whitelisted apps are the user-installed ones stored as false in the preferences
        List<PackageInfo> packArr = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (int i = 0; i < packArr.size(); i++) {
            PackageInfo pakInfo = packArr.get(i);

            // Apps with FLAG_SYSTEM set are skipped. getBoolean defaults to true, so a package
            // that was never written counts as not whitelisted.
            if ((pakInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !WhiteListApps.getBoolean(pakInfo.applicationInfo.packageName, true)) {
                WhiteList.add(pakInfo);
            }
        }
        packArr.clear();
        adapter = new WhitelistAdapter(WhiteList, getApplicationContext());
        listview.setAdapter(adapter);

        // Uses the same visibility switch as the click handlers, based on how many rows the new
        // adapter reports.
        if(adapter.getCount()>0)
        {
            listview.setVisibility(View.VISIBLE);
            txt_empty.setVisibility(View.GONE);
            RemoveAll.setVisibility(View.VISIBLE);
            txt_help.setVisibility(View.VISIBLE);
        }else
        {
            listview.setVisibility(View.GONE);
            txt_empty.setVisibility(View.VISIBLE);
            RemoveAll.setVisibility(View.GONE);
            txt_help.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // If the interstitial has not finished loading, nothing is shown. Either way,
        // super.onBackPressed then runs and closes the screen.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }
}
