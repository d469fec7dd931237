package c4;

import android.media.AudioAttributes;

/** Audio settings of a player; a() gives the attributes its sound pool is built with. */
public class a_2 {
    public final AudioAttributes attributes;

    public a_2(AudioAttributes attributes) {
        this.attributes = attributes;
    }

    public AudioAttributes a() {
        return attributes;
    }
}
