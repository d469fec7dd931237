package preload;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;

/** One media item being preloaded and the source it is preloaded through. */
public final class PreloadEntry {
    public final MediaItem mediaItem;
    public final MediaSource mediaSource;

    public PreloadEntry(MediaItem mediaItem, MediaSource mediaSource) {
        this.mediaItem = mediaItem;
        this.mediaSource = mediaSource;
    }
}
