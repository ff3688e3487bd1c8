package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The booster's saved settings: the time of the last boost, as a yyyyMMddHHmm string ("0" when
 * none was saved).
 */
public class DefaultSettings {

    private static final String BOOST_TIME = "BoostTime";
    private static SharedPreferences preferences;
    private static String boostTime = "0";

    public static void restoreSettings(Context context) {
        preferences = context.getSharedPreferences("DefaultSettings", Context.MODE_PRIVATE);
        boostTime = preferences.getString(BOOST_TIME, "0");
    }

    public static String getBoostTime() {
        return boostTime;
    }

    public static void setBoostTime(String time) {
        boostTime = time;
        preferences.edit().putString(BOOST_TIME, time).apply();
    }
}
