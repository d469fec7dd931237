/*
 * Plays the default notification ringtone when a context is given and the audible reminder setting
 * is on.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.media.RingtoneManager;

public class SoundUtil {
    private static long mLastPlay = 0;
    public static void play(Context context){
        //防止音效连续播放 导致重叠现象
        if(System.currentTimeMillis() - mLastPlay < 100){
            return;
        }
        // The time is stored before the context and setting checks, so even a silent call starts a
        // new 100 ms window that blocks the next one.
        mLastPlay = System.currentTimeMillis();

        if(context != null && SettingSP.isAudibleReminder()){
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))//获取默认通知铃声
                    .play();
        }
    }

}
