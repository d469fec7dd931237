/*
 * Picks the greeting title, subtitle and icon for the main screen from the current hour on the
 * device clock. Each method reads the hour, 0 to 23, afresh on every call and tests thresholds
 * from the highest down, so the first match wins.
 */
package com.obrelio.fitness.presenter;

import android.content.Context;

import com.obrelio.fitness.R;

import java.util.Calendar;

public class MainPresenter {

    private final Context mContext;

    public MainPresenter(Context context) {
        mContext = context;
    }

    /**
     * The bands are 18–23, 14–17, 11–13, 10, 6–9, 4–5 and 0–3. Example: 15:30 gives hour 15, which
     * fails >= 18 and matches >= 14. say_hello_title_23 is used from hour 18 onward.
     */
    public String getSayHello() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 18) {
            return mContext.getString(R.string.say_hello_title_23);
        } else if (hour >= 14) {
            return mContext.getString(R.string.say_hello_title_14);
        } else if (hour >= 11) {
            return mContext.getString(R.string.say_hello_title_11);
        } else if (hour >= 10) {
            return mContext.getString(R.string.say_hello_title_10);
        } else if (hour >= 6) {
            return mContext.getString(R.string.say_hello_title_6);
        } else if (hour >= 4) {
            return mContext.getString(R.string.say_hello_title_4);
        } else {
            return mContext.getString(R.string.say_hello_0);
        }
    }

    /**
     * There are nine bands, with edges that differ from the title's: 23, 20–22, 17–19, 14–16,
     * 11–13, 10, 6–9, 4–5 and 0–3. At hour 18, for example, the title comes from its 18–23 band
     * while the subtitle comes from its 17–19 band.
     */
    public String getSayHelloSub() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 23) {
            return mContext.getString(R.string.say_hello_23);
        } else if (hour >= 20) {
            return mContext.getString(R.string.say_hello_20);
        } else if (hour >= 17) {
            return mContext.getString(R.string.say_hello_17);
        } else if (hour >= 14) {
            return mContext.getString(R.string.say_hello_14);
        } else if (hour >= 11) {
            return mContext.getString(R.string.say_hello_11);
        } else if (hour >= 10) {
            return mContext.getString(R.string.say_hello_10);
        } else if (hour >= 6) {
            return mContext.getString(R.string.say_hello_6);
        } else if (hour >= 4) {
            return mContext.getString(R.string.say_hello_4);
        } else {
            return mContext.getString(R.string.say_hello_1);
        }
    }

    /**
     * Four branches but three icons: night for 18–23, noon for 10–13, and the morning icon for
     * both 14–17 and 0–9.
     */
    public int getSayHelloIcon() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 18) {
            return R.drawable.main_plan_top_ico_night;
        } else if (hour >= 14) {
            return R.drawable.main_plan_top_ico_morning;
        } else if (hour >= 10) {
            return R.drawable.main_plan_top_ico_noon;
        } else {
            return R.drawable.main_plan_top_ico_morning;
        }
    }
}
