/*
 * Plays single or patterned vibrations for haptic feedback, gated by the vibration setting and a
 * shared 100 ms throttle. Both vibrate overloads share the last-play time and a Vibrator fetched
 * once from the application context, and longVibrate builds a two-pulse pattern from the stored
 * effect length.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.os.Vibrator;

import com.obrelio.fitness.MyApplication;

public class VibratorUtils {
    private static Vibrator mVibrator;

    private static long mLastPlay = 0;

    /**
     * 震动状态
     */
    public static void vibrate(long milliseconds){
        // The timestamp is updated before the setting check, so a call made while feedback is off
        // still blocks another within 100 ms.
        if (System.currentTimeMillis() - mLastPlay < 100) {
            return;
        }

        mLastPlay = System.currentTimeMillis();

        // 检查设置是否开启
        if (!SettingSP.isVibrationFeedback()) {
            return;
        }

        if (mVibrator == null) {
            mVibrator = (Vibrator) MyApplication.getContext()
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (mVibrator.hasVibrator()) {
            mVibrator.vibrate(milliseconds);
        }
    }

    /**
     * 震动状态
     */
    public static void vibrate(long[] pattern, int repeat){
        if (System.currentTimeMillis() - mLastPlay < 100) {
            return;
        }

        mLastPlay = System.currentTimeMillis();

        // 检查设置是否开启
        if (!SettingSP.isVibrationFeedback()) {
            return;
        }

        if (mVibrator == null) {
            mVibrator = (Vibrator) MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (mVibrator.hasVibrator()) {
            mVibrator.vibrate(pattern, repeat);
        }
    }

    /**
     * 持续振动
     */
    public static void longVibrate() {
        // For an effect of 50 ms the pattern waits 200, vibrates 50, waits 200, vibrates 50,
        // played once.
        long milliseconds=SettingSP.getVibrateEffect();
        //第一个｛｝里面是节奏数组，
        // 包含等待、震动、等待、震动的时长
        //第二个是重复的index，-1不重复 0-一直震动
        long [] pattern={200,milliseconds,200,milliseconds};
        vibrate(pattern,-1);
    }
}
