/*
 * Shows a memory-boost screen that lists running processes from BoosterLibrary, shows RAM use, and
 * keeps a scanning view up for five seconds. After that it either reveals the scan result or goes
 * straight to PhoneCleanActivity if a boost was stamped within the last 20 minutes. The kill-all
 * button passes the whole list to BoosterLibrary.KillProcess, saves a yyyyMMddHHmm boost stamp in
 * DefaultSettings and forwards to PhoneCleanActivity. Tapping a row opens a dialog whose choice
 * kills, toggles, ignores or opens system details for that process, editing mDetailList and
 * refreshing mAdapter.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.MenuActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.BoosterLibrary;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.DefaultSettings;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.adapters.ProcessDetails;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.adapters.RunningProcessAdapters;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.adapters.RunningProcessAdapters.ListViewItem;
import com.dorratra.smart.cleaner.pro.top2020.virus.views.WaveLoadingView;
import com.dorratra.smart.cleaner.pro.top2020.virus.widgets.actionview.ActionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhoneMainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    WaveLoadingView wave;
    TextView txt_ram_info, txt_per_ram_info, appCount;
    RelativeLayout layout_phone_main, phoneScanning, phoneScanned;
    Button killAll;
    /**
     * Replaced in onCreate by the intent extra or saved state, forwarded to PhoneCleanActivity,
     * and compared with "Yes" in onBackPressed.
     */
    String FromNotification = "No";
    private ArrayList<ProcessDetails> mDetailList;
    private RunningProcessAdapters.ProcessListAdapter mAdapter;
    ListView listview;
    Context mContext;
    AlertDialog mMenuDialog;
    ActionView btn_back;
    private AdView mAdView;
    ActivityManager mActivityManager = null;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the delayed five-second check posted in onCreate; onDestroy clears everything queued
     * on it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Loads a banner and an interstitial; the interstitial is only shown later from onBackPressed,
     * and only if it has finished loading by then.
     */
    public void Ads() {

        mAdView = findViewById(R.id.ad_banner);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_activity_main);

        // Must run before refreshMem and the appCount text, which use the views, adapter and
        // mContext it sets up.
        initView();
        Ads();

        // A fresh launch reads the launching intent; a recreated activity reads the value written
        // by onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            FromNotification = extras.getString("From Notification");
        } else {
            FromNotification = (String) savedInstanceState.getSerializable("From Notification");
        }

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The scanning view stays up and the result view stays hidden until the delayed runnable
        // below picks a branch.
        phoneScanning.setVisibility(View.VISIBLE);
        phoneScanned.setVisibility(View.GONE);

        refreshMem();

        // The count is taken once here; later kill or ignore actions shrink the list without
        // updating this text.
        appCount.setText("" + mAdapter.getCount());

        listview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        killAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // mContext and mActivityManager were set in initView, so this click depends on
                // onCreate having completed.
                BoosterLibrary.KillProcess(mContext, mDetailList,
                        mActivityManager);

                // Same minute-level pattern that the delayed check parses, so the stamp saved here
                // makes that check take the clean-screen branch within the next 20 minutes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

                Date date = new Date();
                String now = sdf.format(date);
                DefaultSettings.setBoostTime(now);

                phoneScanning.animate()
                        .setDuration(500)
                        .translationY(phoneScanning.getHeight());


                Intent intent = new Intent(PhoneMainActivity.this, PhoneCleanActivity.class);
                intent.putExtra("From Notification", FromNotification);
                // The message uses the adapter count at click time, e.g. 7 rows gives "7  App(s)"
                // followed by the hibernated line.
                intent.putExtra("Extra", mAdapter.getCount() + "  App(s) \n hibernated to boost phone");
                intent.putExtra("IsBattery", "no");
                startActivity(intent);
                // finish leads to onDestroy, which drops the pending five-second runnable so it
                // cannot open a second clean screen.
                finish();
            }
        });


        // Keeps the scanning view up for 5000 ms, then decides from the boost time saved by the
        // kill-all button. onDestroy cancels it, so a screen that was left opens nothing.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

                Date date = new Date();
                final String now = sdf.format(date);

                final String oldDate = DefaultSettings.getBoostTime();
                // Both stamps are yyyyMMddHHmm strings parsed back to dates, so this is the gap in
                // minutes: 13:02 against 12:57 gives 5. A gap above 20, or no stamp that parses,
                // shows the scan result; otherwise the clean screen opens at once.
                long minutes;
                try {
                    minutes = (sdf.parse(now).getTime() - sdf.parse(oldDate).getTime()) / 60000;
                } catch (ParseException e) {
                    minutes = Long.MAX_VALUE;
                }
                // A stamp later than the current time gives a negative gap, which also takes the
                // clean-screen branch.
                if (minutes > 20) {
                    phoneScanning.setVisibility(View.GONE);
                    // beginDelayedTransition has to be called before the visibility change so the
                    // slide, limited to rl_phoneScanned, animates it over 800 ms.
                    Transition slide = new Slide(Gravity.BOTTOM);
                    slide.setDuration(800);
                    slide.addTarget(R.id.rl_phoneScanned);
                    TransitionManager.beginDelayedTransition(layout_phone_main, slide);
                    phoneScanned.setVisibility(View.VISIBLE);

                    layout_phone_main.setBackgroundResource(R.drawable.grdnt_risk_bg);
                } else {
                    Intent intent = new Intent(PhoneMainActivity.this, PhoneCleanActivity.class);
                    intent.putExtra("From Notification", FromNotification);
                    // With a 5-minute gap, the extra reads " Optimized \n Recent optimize: 5
                    // minutes ago".
                    intent.putExtra("Extra", " Optimized \n Recent optimize: " + minutes + " minutes ago");
                    intent.putExtra("IsBattery", "no");
                    startActivity(intent);
                    finish();
                }
            }
        }, 5000);
    }

    /**
     * Order matters: the ActivityManager is fetched before the process list, and the list is built
     * before the adapter that wraps it. The row click listener is this activity.
     */
    public void initView() {
        layout_phone_main = findViewById(R.id.layout_phone_main);
        btn_back = findViewById(R.id.btn_back);
        phoneScanning = findViewById(R.id.ll_phoneScanning);
        phoneScanned = findViewById(R.id.rl_phoneScanned);

        wave = findViewById(R.id.waveLoadingView);
        txt_ram_info = findViewById(R.id.ram_info);
        txt_per_ram_info = findViewById(R.id.per_ram_info);
        appCount = findViewById(R.id.tv_appCount);
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        killAll = findViewById(R.id.btn_kill_ram);
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        mDetailList = BoosterLibrary.GetRunningProcess(this, mActivityManager);
        mAdapter = new RunningProcessAdapters.ProcessListAdapter(this, mDetailList);

        mContext = this;
        // Loads the stored settings before the kill-all button or the delayed check reads or
        // writes the boost time.
        DefaultSettings.restoreSettings(mContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getSerializable read in onCreate, so the notification flag survives
        // recreation.
        outState.putSerializable("From Notification", FromNotification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads sets mAdView in onCreate; the null check only guards the call.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            // The banner is paused before super.onPause, mirroring the resume order above.
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onBackPressed()

    {
        // Back navigation continues whether or not the interstitial was ready; an unloaded ad is
        // simply skipped.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // When opened from a notification, MenuActivity is started before this activity finishes,
        // so leaving lands on the menu.
        if ("Yes".equals(FromNotification)) {
            startActivity(new Intent(PhoneMainActivity.this, MenuActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message on the handler, including the
        // five-second check.
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    // ListView item click listener
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // The row view's tag must be a ListViewItem; a tap always requests action 4, which opens
        // the menu.
        ListViewItem item = (ListViewItem) view.getTag();
        doAction(item, 4);
    }


    // Runs the given action on a list item
    private void doAction(ListViewItem item, int action) {
        // Codes 0 to 3 mirror the dialog item positions; 4 opens the dialog, and any other value
        // does nothing.
        switch (action) {

            case 0: // Kill now
                kill(item);
                break;
            case 1: // Select/Unselect
                selectOrUnselect(item);
                break;
            case 2: // Ignore
                ignore(item);
                break;
            case 3: // See details
                detail(item);
                break;
            case 4: // Show Menu
                menu(item);
                break;
            default:
                break;
        }
    }

    // Shows the action menu for a clicked list item
    private void menu(final ListViewItem item) {
        // The which index is a position in R.array.select_dialog_items, so that array's order must
        // match cases 0 to 3 below.
        mMenuDialog = new AlertDialog.Builder(this)
                .setTitle(item.detailProcess.getLabel())
                .setIcon(item.detailProcess.getIcon())
                .setItems(R.array.select_dialog_items,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0: // Kill
                                        kill(item);
                                        break;
                                    case 1: // Select/Unselect
                                        selectOrUnselect(item);
                                        break;
                                    case 2: // Ignore
                                        ignore(item);
                                        break;
                                    case 3: // See details
                                        detail(item);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create();
        mMenuDialog.show();
    }

    // Method called when the user selects the Kill action on the menu
    private void kill(ListViewItem item) {
        try {
            // If KillApp throws, the row is kept and the adapter is still refreshed by the catch
            // branch.
            BoosterLibrary.KillApp(mActivityManager,
                    item.detailProcess.getPackageName());
            // ArrayList.remove matches by equals, so the ProcessDetails held by the row must
            // compare equal to the one in mDetailList.
            mDetailList.remove(item.detailProcess);
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // Method called when the user selects the Select/Unselect action on the menu
    public static void selectOrUnselect(ListViewItem item) {
        // Change the checked state of the package
        if (item.detailProcess.getSelected()) {
            // The checkbox and the model flag are flipped together so the row display and the data
            // stay in step; being static, it touches nothing but the item.
            item.iconCheck.setChecked(false);
            item.detailProcess.setSelected(false);
        } else {
            item.iconCheck.setChecked(true);
            item.detailProcess.setSelected(true);
        }
    }

    // Method called when the user selects the Ignore action on the menu
    private void ignore(ListViewItem item) {
        // Set state for the ignored flag
        item.detailProcess.setIgnored(true);
        // The ignored flag stays set on the ProcessDetails object even though it leaves the shown
        // list.
        mDetailList.remove(item.detailProcess);
        mAdapter.notifyDataSetChanged();
    }

    // Method called when the user select details action on menu
    private void detail(ListViewItem item) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Targets the system settings component by explicit class name; if that activity
            // cannot be started, the catch shows the package name in a toast.
            intent.setClassName("com.android.settings",
                    "com.android.settings.applications.InstalledAppDetails");
            intent.setData(Uri.fromParts("package",
                    item.detailProcess.getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, item.detailProcess.getPackageName(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Percent used is (total − available) / total × 100, e.g. 4 GiB total with 1 GiB available
     * gives 75. Byte counts of at least 2^30 are shown in GB, smaller ones in MB (÷1048576). For
     * example, 3221225472 bytes used out of 4294967296 gives "3.00GB/4.00GB".
     */
    private void refreshMem() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        float per_ram = ((float) (mi.totalMem - mi.availMem) / mi.totalMem) * 100;
        // The wave gets the truncated integer, so 75.6 becomes 75, while the text below shows
        // "75.60%".
        wave.setProgressValue((int) per_ram);
        if ((mi.totalMem - mi.availMem) > 1073741823) {
            double used = (double) (mi.totalMem - mi.availMem) / 1073741824;
            // String.format uses the default locale, so the decimal separator may be a comma.
            txt_ram_info.setText(String.format("%.2f", used) + "GB");
        } else {
            double used = (double) (mi.totalMem - mi.availMem) / 1048576L;
            txt_ram_info.setText(String.format("%.2f", used) + "MB");
        }
        if (mi.totalMem > 1073741823) {
            double total = (double) mi.totalMem / 1073741824L;
            // Appends to the used-memory text set just above, so the used part must be written
            // first.
            txt_ram_info.setText(txt_ram_info.getText().toString() + "/" + String.format("%.2f", total) + "GB");
        } else {
            double total = (double) mi.totalMem / 1048576L;
            txt_ram_info.setText(txt_ram_info.getText().toString() + "/" + String.format("%.2f", total) + "MB");
        }
        txt_per_ram_info.setText(String.format("%.2f", per_ram) + "%");
    }


}
