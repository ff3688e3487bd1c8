/*
 * Shows a two-button dialog over an activity, and either button closes both the dialog and that
 * activity. onCreate inflates the layout and registers the dialog itself as the click listener for
 * both buttons, so onClick tells them apart by view id. The rate button first opens a URL read
 * from string resources with a view intent, then finishes the activity.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RateUsDialog extends AlertDialog implements
        android.view.View.OnClickListener {
    /**
     * The activity given to the constructor is both the dialog's context and the screen that each
     * button finishes.
     */
    public Activity activity;
    public Button Quit, RateUs;
    TextView txt_title, txt_call_on_length;

    public RateUsDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us);

        Quit = findViewById(R.id.btn_quit);
        RateUs = findViewById(R.id.btn_rate);

        Quit.setOnClickListener(this);
        RateUs.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_quit:
                dismiss();
                activity.finish();
                break;
            case R.id.btn_rate:
                dismiss();
                // The URL comes from resources, so the target link can change without touching
                // this code.
                String url = activity.getString(R.string.rate_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
                activity.finish();
                break;
            default:
                break;
        }

    }
}
