package zikr.arabic.uz.adapter;

/**
 * Hears from MediaPlayerHolder how playback goes; a hook does nothing until it is overridden.
 */
public abstract class PlaybackInfoListener {

    void onPlaybackCompleted() {
    }
}
