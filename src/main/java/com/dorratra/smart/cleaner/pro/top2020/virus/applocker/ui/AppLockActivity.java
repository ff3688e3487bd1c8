package com.dorratra.smart.cleaner.pro.top2020.virus.applocker.ui;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.adapter.AppLockPagerAdapter;

/**
 * The app lock screen. LockService needs usage access to see the app in front, so the settings
 * page for it opens while that is not granted.
 */
public class AppLockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity);
        ViewPager pager = findViewById(R.id.vp_applock);
        pager.setAdapter(new AppLockPagerAdapter(this));

        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                != AppOpsManager.MODE_ALLOWED) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }
}
