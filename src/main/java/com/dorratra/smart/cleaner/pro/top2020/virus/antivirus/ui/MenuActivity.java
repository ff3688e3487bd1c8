/*
 * Shows the app's main menu and sends each of its four buttons to a feature screen. The activity
 * is the click listener for all four buttons, and onCreate must register them before a click can
 * reach onClick. The back key does not close the menu itself; it only shows a RateUsDialog, and
 * closing is left to that dialog.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.RateUsDialog;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.ui.AppLockActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.ui.PhoneMainActivity;

/**
 * The app's menu: one button a feature. Back asks for a rating first.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // All four buttons share this activity as their listener, so onClick tells them apart only
        // by view id.
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_whitelist).setOnClickListener(this);
        findViewById(R.id.btn_boost).setOnClickListener(this);
        findViewById(R.id.btn_applock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                startActivity(new Intent(this, ScanAppActivity.class));
                break;
            case R.id.btn_whitelist:
                startActivity(new Intent(this, WhiteListActivity.class));
                break;
            case R.id.btn_boost:
                // The booster screen gets "From Notification" set to "No". The booster screens
                // compare this value against "Yes" before reopening the menu on back, so a start
                // from here does not bring the menu up twice.
                startActivity(new Intent(this, PhoneMainActivity.class).putExtra("From Notification", "No"));
                break;
            case R.id.btn_applock:
                startActivity(new Intent(this, AppLockActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the menu stays open until the dialog finishes it.
        new RateUsDialog(this).show();
    }
}
