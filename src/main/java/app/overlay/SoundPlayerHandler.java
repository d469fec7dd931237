/*
 * Plays alert sounds from raw resources for playSound, and stops the chongfenghao sound on
 * stopForceSound. Ordinary players are fire-and-forget and are released by their own listeners.
 * The chongfenghao player is also kept in the static forcePlayer, so a later play or an explicit
 * stop can cut it short. forceLock guards that field across playback, stopping and the callbacks.
 */
package app.overlay;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.R;

public final class SoundPlayerHandler implements MethodHandler {

    // ========== 倒计时提示音 ==========
    public static final Object forceLock = new Object();
    /**
     * Holds the current chongfenghao player or null; in this class it is read and written only
     * under forceLock.
     */
    public static MediaPlayer forcePlayer;

    /** 播放提示音 — 按名称选取音效资源，按 usage 设置音频用途（默认 USAGE_MEDIA） */
    public static void playSound(Context context, String name, Double volume, String usage) {
        // A null or unrecognised name plays gangqin1; e.g. "bell" falls through to the default
        // case.
        int resId = R.raw.gangqin1;
        if (name != null) {
            switch (name) {
                case "jiazigu": resId = R.raw.jiazigu; break;
                case "chongfenghao": resId = R.raw.chongfenghao; break;
                case "dagu": resId = R.raw.dagu; break;
                case "pipa": resId = R.raw.pipa; break;
                case "qiaoluo": resId = R.raw.qiaoluo; break;
                case "dianyingyinxiao": resId = R.raw.dianyingyinxiao; break;
                case "gangqin1": default: resId = R.raw.gangqin1; break;
            }
        }

        // 冲锋号每次播放前先停掉上一次（若有），避免多个实例叠播
        boolean isForceSound = "chongfenghao".equals(name);
        // The previous chongfenghao is stopped before the new player is created, so it stops even
        // if creating the new one then fails.
        if (isForceSound) stopForceSound();

        try {
            // Null or unknown usage strings keep USAGE_MEDIA; only "ringtone", "notification" and
            // "alarm" change it.
            int audioUsage = AudioAttributes.USAGE_MEDIA;
            if (usage != null) {
                switch (usage) {
                    case "ringtone": audioUsage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE; break;
                    case "notification": audioUsage = AudioAttributes.USAGE_NOTIFICATION; break;
                    case "alarm": audioUsage = AudioAttributes.USAGE_ALARM; break;
                }
            }

            AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(audioUsage)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setFlags(0)
                .build();

            // audioSessionId 传 0，由系统生成新的会话
            MediaPlayer player = MediaPlayer.create(
                context.getApplicationContext(), resId, attributes, 0);

            // MediaPlayer.create returns null rather than throwing when the resource cannot be
            // prepared; the method then logs and returns without playing.
            if (player == null) {
                Log.e("PlaySound", "Failed to create MediaPlayer for resource: " + resId);
                return;
            }

            if (volume != null) {
                // The volume is clamped to the range 0 to 1, so 1.5 plays at 1.0 and -0.2 at 0.0;
                // a null volume leaves the player's default.
                float vol = (float) Math.max(0.0, Math.min(1.0, volume));
                player.setVolume(vol, vol);
            }

            if (isForceSound) {
                // 冲锋号可由 stopForceSound 提前停止，播放结束或出错时释放
                synchronized (forceLock) {
                    forcePlayer = player;
                }
                // Kind 0 listeners release through releaseForcePlayer, which also clears
                // forcePlayer; kind 1 listeners just release.
                player.setOnCompletionListener(new SoundCompletionListener(0));
                player.setOnErrorListener(new SoundErrorListener(0));
            } else {
                player.setOnCompletionListener(new SoundCompletionListener(1));
                player.setOnErrorListener(new SoundErrorListener(1));
            }
            player.start();
            Log.d("PlaySound", "Sound playback started, name=" + name + ", usage=" + usage
                + ", volume=" + volume + ", resourceId=" + resId);
        } catch (Exception e) {
            Log.e("PlaySound", "playSound failed", e);
        }
    }

    /**
     * If mp is no longer the tracked player, it is released at once. Otherwise the field is
     * cleared under the lock, and the release happens after the lock is left.
     */
    public static void releaseForcePlayer(MediaPlayer mp) {
        if (mp == null) return;
        synchronized (forceLock) {
            if (mp != forcePlayer) {
                // 不是当前的强制播放器，直接释放
                try { mp.release(); } catch (Exception ignored) {}
                return;
            }
            forcePlayer = null;
        }
        try { mp.release(); } catch (Exception e) { Log.w("PlaySound", "releaseForcePlayer failed", e); }
    }

    /**
     * Clears the field first, stops the player only if it reports playing, and always releases it.
     * Each step has its own try, so a failed stop still leads to a release; everything runs while
     * holding forceLock.
     */
    public static void stopForceSound() {
        synchronized (forceLock) {
            MediaPlayer mp = forcePlayer;
            if (mp == null) return;
            forcePlayer = null;
            try {
                if (mp.isPlaying()) mp.stop();
            } catch (Exception e) {
                Log.w("PlaySound", "stopForceSound stop failed", e);
            }
            try {
                mp.release();
            } catch (Exception e) {
                Log.w("PlaySound", "stopForceSound release failed", e);
            }
            Log.d("PlaySound", "Force sound stopped");
        }
    }

    @Override
    public final String getName() {
        return "playSound";
    }

    /** matches playSound + stopForceSound */
    @Override
    public final boolean supports(String method) {
        // Returning true for stopForceSound as well lets one handler serve both channel methods;
        // call tells them apart by call.method.
        return getName().equals(method) || "stopForceSound".equals(method);
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        if ("stopForceSound".equals(call.method)) {
            // 停止冲锋号
            stopForceSound();
            result.success(null);
            return;
        }

        // 播放提示音
        String name = call.argument("name");
        Object volObj = call.argument("volume");
        // Any numeric type is accepted, e.g. an integer 1 becomes 1.0; a missing or non-numeric
        // value becomes null and leaves the volume unset.
        Double volume = (volObj instanceof Number) ? ((Number) volObj).doubleValue() : null;
        Object usageObj = call.argument("usage");
        String usage = (usageObj instanceof String) ? (String) usageObj : null;
        playSound(activity, name, volume, usage);
        // Success is sent right after starting, without waiting for playback to finish; failures
        // inside playSound are only logged.
        result.success(null);
    }
}
