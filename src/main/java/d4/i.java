package d4;

import android.media.SoundPool;

/** Marks a sample of the entry's pool as loaded when loading succeeded. */
public class i implements SoundPool.OnLoadCompleteListener {
    public final Object owner;
    public final k_2 entry;

    public i(Object owner, k_2 entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            entry.loaded.add(sampleId);
        }
    }
}
