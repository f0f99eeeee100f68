/*
 * Declares the controls a media player wrapper offers, from loading by resource id to release.
 */
package zikr.arabic.uz.adapter;

public interface PlayerAdapter {

    boolean isPlaying();

    void play();

    void reset();

    void pause();

    void seekTo(int position);

    void release();

    void loadMedia(int resourceId);

    void initializeProgressCallback();
}
