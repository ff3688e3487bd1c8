package com.dorratra.smart.cleaner.pro.top2020.virus;

import android.app.Activity;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends Activity {
}
