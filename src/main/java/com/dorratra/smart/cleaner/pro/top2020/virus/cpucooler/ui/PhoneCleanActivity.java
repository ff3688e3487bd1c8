/*
 * Shows the booster's result text from the "Extra" intent extra. On back the screen closes, and
 * only when "From Notification" is "Yes" does it first open MenuActivity.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.MenuActivity;

/**
 * The booster's result: shows the "Extra" text that PhoneMainActivity hands on.
 */
public class PhoneCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_clean_activity);
        TextView result = findViewById(R.id.tv_clean_result);
        // A missing extra gives null, which TextView displays as empty text.
        result.setText(getIntent().getStringExtra("Extra"));
    }

    @Override
    public void onBackPressed() {
        // As in PhoneMainActivity, only "Yes" reopens MenuActivity.
        if ("Yes".equals(getIntent().getStringExtra("From Notification"))) {
            // The menu is started before super.onBackPressed finishes this screen.
            startActivity(new Intent(this, MenuActivity.class));
        }
        super.onBackPressed();
    }
}
