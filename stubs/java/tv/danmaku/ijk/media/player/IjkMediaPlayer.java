// Stand-in for ijkplayer IjkMediaPlayer (not available): a player with no decoder. It accepts a stream address, checks
// it against the protocol whitelist option (and that a local file exists), and reports its states to the listeners on
// the main thread: prepared and rendering started, or an error. Recording keeps the target path; nothing is written.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, ERROR }

    /**
     * Every listener runs on the main looper, while ijkplayer posts its events to the looper of
     * the thread that created the player and falls back to the main looper only when that thread
     * has none.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<>();
    private volatile State state = State.IDLE;
    private volatile String dataSource;
    private volatile boolean startWhenPrepared;
    private volatile String recordPath;
    /**
     * The surface is kept only until release and nothing is ever drawn to it.
     */
    private Surface surface;

    private volatile OnPreparedListener onPreparedListener;
    private volatile OnInfoListener onInfoListener;
    private volatile OnErrorListener onErrorListener;
    private volatile OnCompletionListener onCompletionListener;
    /**
     * The seek, buffering, timed-text and video-size listeners are stored but never called, while
     * ijkplayer reports these events during playback.
     */
    private volatile OnSeekCompleteListener onSeekCompleteListener;
    private volatile OnBufferingUpdateListener onBufferingUpdateListener;
    private volatile OnTimedTextListener onTimedTextListener;
    private volatile OnVideoSizeChangedListener onVideoSizeChangedListener;

    /**
     * Of all the options, only the format protocol_whitelist and the player start-on-prepared
     * value are ever read. Every other option is kept and has no effect.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void reset() {
        main.removeCallbacksAndMessages(null);
        state = State.IDLE;
        dataSource = null;
        startWhenPrepared = false;
        recordPath = null;
    }

    public void release() {
        reset();
        surface = null;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) throw new IllegalStateException("setDataSource in state " + state);
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("empty data source");
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = State.PREPARING;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.PREPARING) return;
                int error = checkSource();
                if (error != 0) {
                    state = State.ERROR;
                    OnErrorListener e = onErrorListener;
                    boolean handled = e != null && e.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, error);
                    OnCompletionListener c = onCompletionListener;
                    if (!handled && c != null) c.onCompletion(IjkMediaPlayer.this);
                    return;
                }
                state = State.PREPARED;
                OnPreparedListener p = onPreparedListener;
                if (p != null) p.onPrepared(IjkMediaPlayer.this);
                if (startWhenPrepared || "1".equals(options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared"))) {
                    startPlaying();
                }
            }
        });
    }

    /** 0 when the address can be opened, else the error extra. */
    private int checkSource() {
        Uri uri = Uri.parse(dataSource);
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme().toLowerCase();
        String whitelist = options.get(OPT_CATEGORY_FORMAT + ":protocol_whitelist");
        if (whitelist != null && !Arrays.asList(whitelist.split(",")).contains(scheme)) return MEDIA_ERROR_UNSUPPORTED;
        if ("file".equals(scheme)) {
            String path = uri.getScheme() == null ? dataSource : uri.getPath();
            if (path == null || !new File(path).isFile()) return MEDIA_ERROR_IO;
        }
        return 0;
    }

    public void start() {
        if (state == State.PREPARING || state == State.INITIALIZED) {
            startWhenPrepared = true;
        } else if (state == State.PREPARED) {
            startPlaying();
        } else if (state != State.STARTED) {
            throw new IllegalStateException("start in state " + state);
        }
    }

    private void startPlaying() {
        state = State.STARTED;
        startWhenPrepared = false;
        OnInfoListener i = onInfoListener;
        // Rendering start is reported at once, before any frame exists, and there is no later
        // completion or progress.
        if (i != null) i.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    public void stop() {
        main.removeCallbacksAndMessages(null);
        if (state == State.STARTED || state == State.PREPARED || state == State.PREPARING) state = State.STOPPED;
        recordPath = null;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    /** 0 when recording starts (the player must be playing), -1 otherwise. */
    public int startRecord(String path) {
        if (state != State.STARTED || path == null) return -1;
        recordPath = path;
        return 0;
    }

    public int stopRecord() {
        if (recordPath == null) return -1;
        recordPath = null;
        return 0;
    }

    /** The file being recorded to, or null when not recording. */
    public String getRecordPath() {
        return recordPath;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnTimedTextListener(OnTimedTextListener l) {
        onTimedTextListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }
}
