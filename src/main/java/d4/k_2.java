package d4;

import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

/** One sound pool and the sample ids it has finished loading. */
public class k_2 {
    public final SoundPool soundPool;
    public final Set<Integer> loaded = new HashSet<>();

    public k_2(SoundPool soundPool) {
        this.soundPool = soundPool;
    }
}
