/*
 * Wraps one MediaPlayer at a time to preview audio files, and reports start, ready and stop
 * moments to a single PlayerListener. playFile stops and releases any earlier player, builds a new
 * one for the file and hands it to prepare, which prepares it asynchronously. When preparation
 * finishes, onPrepared starts playback. The released flag is state these methods share: stop sets
 * it, prepare clears it, and while it is set pause, play and a late onPrepared do nothing. The
 * path of the last file requested stays recorded after stop, so callers can compare against it.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import app.util.StringUtils;
import app.util.file.PathUtils;

public class AudioPlayer implements MediaPlayer.OnPreparedListener {
    public interface PlayerListener {
        void onStarted();
        void onReady();
        void onStopped();
    }

    public MediaPlayer player;
    public Context context;
    /**
     * True from stop until the next prepare; it keeps calls away from a player that has been
     * released or replaced.
     */
    public boolean released = false;
    public String path;
    public PlayerListener listener;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (released) {
            return;
        }
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reported even when nothing was playing, so a listener can simply redraw.
        if (listener != null) {
            listener.onStopped();
        }
    }

    public void play() {
        if (released) {
            return;
        }
        try {
            if (player != null && !player.isPlaying()) {
                player.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onStarted();
        }
    }

    public void stop() {
        // Set first so that an onPrepared arriving for this player after its release is ignored.
        released = true;
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (player != null) {
                player.release();
            }
            // Cleared so isPlaying returns false and pause and play skip the old instance.
            player = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override public void onPrepared(MediaPlayer mp) {
        if (released) {
            return;
        }
        try {
            // Playback begins here rather than in prepare, because prepareAsync returns before the
            // player is ready.
            if (player != null && !player.isPlaying()) {
                player.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    public void playFile(final String path, boolean loop) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (!PathUtils.exists(path)) {
            return;
        }
        // Releases the previous player before the new one takes its place in the player field.
        stop();
        this.path = path;
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            prepare(player, loop, true);
        } catch (Exception e) {
            e.printStackTrace();
            // A file the player can't read leaves a player that prepare never took.
            if (player != null) player.release();
        }
    }

    public final void prepare(MediaPlayer player, boolean loop, boolean async) {
        // Reopens what stop closed, including the stop that playFile calls just before this.
        released = false;
        try {
            this.player = player;
            this.player.setOnPreparedListener(this);
            this.player.setLooping(loop);
            if (async) {
                this.player.prepareAsync();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            stop();
        }
        if (listener != null) {
            listener.onStarted();
        }
    }

    public String getPath() {
        return path;
    }
}
