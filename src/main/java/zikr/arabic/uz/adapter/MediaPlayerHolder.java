package zikr.arabic.uz.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays one raw resource clip at a time with a MediaPlayer. Every call is safe before a clip is
 * loaded, and completion is passed on to the PlaybackInfoListener.
 */
public class MediaPlayerHolder implements PlayerAdapter {

    private Context context;
    private MediaPlayer mediaPlayer;
    private PlaybackInfoListener playbackInfoListener;

    public MediaPlayerHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlaybackInfoListener(PlaybackInfoListener listener) {
        playbackInfoListener = listener;
    }

    /**
     * A clip that can't be opened leaves no player and throws IllegalStateException.
     */
    @Override
    public void loadMedia(int resourceId) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playbackInfoListener != null) {
                    playbackInfoListener.onPlaybackCompleted();
                }
            }
        });
        try {
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(resourceId);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
        } catch (Exception e) {
            release();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Nothing follows the playback position, so there is no progress to report.
     */
    @Override
    public void initializeProgressCallback() {
    }
}
