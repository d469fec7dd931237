/*
 * Static getters and setters for app settings, each stored under its own private key through the
 * shared SPUtils instance. Each getter gives a fixed default when the key was never written. The
 * defaults are true for automatic count time, the count-time dialog, vibration feedback, audible
 * reminder and the battery-optimisation bar, and false for keep screen, notify count and auto
 * start. The default maximum time is 60000 and the vibrate effect is 150. SoundUtil reads
 * isAudibleReminder before playing a sound.
 */
package com.obrelio.fitness.util;

public class SettingSP {
    /**
     * Each key's value is the same as its name. Changing a value leaves the saved setting under
     * the old key, so its getter returns the default again.
     */
    private static final String SETTING_KEY_DEFAULT_MAX_TIME = "SETTING_KEY_DEFAULT_MAX_TIME";
    private static final String SETTING_KEY_SHOW_NOTIFY_COUNT = "SETTING_KEY_SHOW_NOTIFY_COUNT";
    private static final String SETTING_KEY_KEEP_SCREEN = "SETTING_KEY_KEEP_SCREEN";
    private static final String SETTING_KEY_AUDIBLE_REMINDER = "SETTING_KEY_AUDIBLE_REMINDER";
    private static final String SETTING_KEY_VIBRATION_FEEDBACK = "SETTING_KEY_VIBRATION_FEEDBACK";
    private static final String SETTING_KEY_CUNT_TIME_DIALOG = "SETTING_KEY_CUNT_TIME_DIALOG";
    private static final String SETTING_KEY_AUTO_CUNT_TIME = "SETTING_KEY_AUTO_CUNT_TIME";
    private static final String SETTING_KEY_AUTO_START = "SETTING_KEY_AUTO_START";
    private static final String SETTING_KEY_VIBRATE_EFFECT = "SETTING_KEY_VIBRATE_EFFECT";
    private static final String SETTING_KEY_SHOW_CLOSE_BATTERY_OPTIMIZATION_BAR = "SETTING_KEY_SHOW_CLOSE_BATTERY_OPTIMIZATION_BAR";

    /**
     * Stored as a boolean; it counts as on until the user turns it off.
     */
    public static boolean isOpenAutoCuntTime(){
        return SPUtils.getInstance().getBoolean(SETTING_KEY_AUTO_CUNT_TIME, true);
    }
    public static void setOpenAutoCuntTime(boolean open){
        SPUtils.getInstance().put(SETTING_KEY_AUTO_CUNT_TIME, open);
    }
    public static boolean isOpenCuntTimeDialog(){
        return SPUtils.getInstance().getBoolean(SETTING_KEY_CUNT_TIME_DIALOG, true);
    }
    public static void setOpenCuntTimeDialog(boolean open){
        SPUtils.getInstance().put(SETTING_KEY_CUNT_TIME_DIALOG, open);
    }


    public static boolean isVibrationFeedback() {
        return SPUtils.getInstance().getBoolean(SETTING_KEY_VIBRATION_FEEDBACK, true);
    }
    public static void setVibrationFeedback(boolean open) {
        SPUtils.getInstance().put(SETTING_KEY_VIBRATION_FEEDBACK, open);
    }

    public static boolean isAudibleReminder() {
        return SPUtils.getInstance().getBoolean(SETTING_KEY_AUDIBLE_REMINDER, true);
    }

    public static void setAudibleReminder(boolean open){
        SPUtils.getInstance().put(SETTING_KEY_AUDIBLE_REMINDER, open);
    }

    /**
     * Keep screen, notify count and auto start are the only booleans here that default to off.
     */
    public static boolean isKeepScreen() {
        return SPUtils.getInstance().getBoolean(SETTING_KEY_KEEP_SCREEN, false);
    }

    public static void setKeepScreen(boolean open) {
        SPUtils.getInstance().put(SETTING_KEY_KEEP_SCREEN, open);
    }

    public static boolean isNotifyCount() {
        return SPUtils.getInstance().getBoolean(SETTING_KEY_SHOW_NOTIFY_COUNT, false);
    }

    public static void setNotifyCount(boolean open) {
        SPUtils.getInstance().put(SETTING_KEY_SHOW_NOTIFY_COUNT, open);
    }

    public static void setDefaultMaxTime(int defaultMaxTime){
        SPUtils.getInstance().put(SETTING_KEY_DEFAULT_MAX_TIME, defaultMaxTime);
    }

    /**
     * Read as an int and defaults to 60000 when it was never set.
     */
    public static int getDefaultMaxTime(){
        return SPUtils.getInstance().getInt(SETTING_KEY_DEFAULT_MAX_TIME, 60000);
    }

    public static void setAutoStart(boolean autoStart){
        SPUtils.getInstance().put(SETTING_KEY_AUTO_START, autoStart);
    }

    public static boolean isAutoStart(){
        return SPUtils.getInstance().getBoolean(SETTING_KEY_AUTO_START, false);
    }

    /**
     * Read as an int and defaults to 150 when it was never set.
     */
    public static int getVibrateEffect() {
        return SPUtils.getInstance().getInt(SETTING_KEY_VIBRATE_EFFECT, 150);
    }

    public static void setVibrateEffect(int effect) {
        SPUtils.getInstance().put(SETTING_KEY_VIBRATE_EFFECT, effect);
    }

    /**
     * Defaults to true, so the bar counts as shown until it is turned off.
     */
    public static boolean isShowCloseBatteryOptimizationBar() {
        return SPUtils.getInstance().getBoolean(SETTING_KEY_SHOW_CLOSE_BATTERY_OPTIMIZATION_BAR, true);
    }
    public static void setShowCloseBatteryOptimizationBar(boolean open) {
        SPUtils.getInstance().put(SETTING_KEY_SHOW_CLOSE_BATTERY_OPTIMIZATION_BAR, open);
    }
}
