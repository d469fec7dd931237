package vibration;

import android.os.VibrationEffect;

/** Vibration effects of the lock page and the end reminder (API 26+). */
public final class VibrationHelper {

    private VibrationHelper() {
    }

    /** The pattern played once, without repeat. */
    public static VibrationEffect createWaveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, -1);
    }

    /** The short tick of a lock-page button, 40 ms as on older versions. */
    public static VibrationEffect unlockEffect() {
        return VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
