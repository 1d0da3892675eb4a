/*
 * Stand-in for Baidu's BVideoView player, which no registry serves; it decodes and draws nothing.
 * start() fetches the path over HTTP with the custom header set, reporting buffering as the bytes
 * arrive; once the stream has answered it is prepared and plays at BYTES_PER_SECOND, so a file
 * lasts its length divided by that rate (started again after the end, from the start).
 * Positions and durations are in seconds. The listeners are
 * called on the main thread: position updates each second while playing, completion at the end,
 * error when the fetch fails.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BVideoView extends View {
    public static final int BYTES_PER_SECOND = 16 * 1024;

    public interface OnPreparedListener { void onPrepared(); }
    public interface OnCompletionListener { void onCompletion(); }
    public interface OnCompletionWithParamListener { void OnCompletionWithParam(int param); }
    public interface OnErrorListener { boolean onError(int what, int extra); }
    public interface OnInfoListener { boolean onInfo(int what, int extra); }
    public interface OnPlayingBufferCacheListener { void onPlayingBufferCache(int percent); }
    public interface OnPositionUpdateListener { boolean onPositionUpdate(long position); }
    public interface OnTotalCacheUpdateListener { void onTotalCacheUpdate(long position); }

    private static String accessKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnCompletionWithParamListener completionWithParamListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPlayingBufferCacheListener bufferListener;
    private OnPositionUpdateListener positionListener;
    private OnTotalCacheUpdateListener totalCacheListener;
    private String header;
    private String path;
    private volatile int duration;
    private volatile int position;
    private volatile boolean prepared;
    private volatile boolean playing;
    private volatile boolean completed;
    private int generation;
    private int pendingTickRun;

    public BVideoView(Context context) {
        super(context);
    }

    public static void setAK(String ak) {
        accessKey = ak;
    }

    public void setCacheTime(int seconds) {
    }

    public void setDecodeMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setCustomHttpHeader(String header) {
        this.header = header;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnCompletionWithParamListener(OnCompletionWithParamListener l) { completionWithParamListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) { bufferListener = l; }
    public void setOnPositionUpdateListener(OnPositionUpdateListener l) { positionListener = l; }
    public void setOnTotalCacheUpdateListener(OnTotalCacheUpdateListener l) { totalCacheListener = l; }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Before the player is prepared the position is kept as the start position. */
    public void seekTo(int seconds) {
        completed = false;
        position = Math.max(0, prepared ? Math.min(seconds, duration) : seconds);
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (prepared && !playing) {
            playing = true;
            scheduleTick(generation);
        }
    }

    public synchronized void stopPlayback() {
        generation++;
        playing = false;
        prepared = false;
    }

    public synchronized void start() {
        final int run = ++generation;
        final String url = path;
        final String customHeader = header;
        prepared = false;
        playing = false;
        if (completed) {
            completed = false;
            position = 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(run, url, customHeader);
            }
        }, "BVideoView fetch").start();
    }

    private void fetch(final int run, String url, String customHeader) {
        long total = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (customHeader != null) {
                for (String line : customHeader.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            post(run, new Runnable() { public void run() { if (infoListener != null) infoListener.onInfo(701, 0); } });
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            int lastPercent = 0;
            while ((read = in.read(buffer)) != -1) {
                total += read;
                final int percent = length > 0 ? (int) (total * 100 / length) : 0;
                if (percent / 25 > lastPercent / 25 && percent < 100) {
                    lastPercent = percent;
                    post(run, new Runnable() { public void run() { if (bufferListener != null) bufferListener.onPlayingBufferCache(percent); } });
                }
            }
            in.close();
        } catch (final Exception e) {
            post(run, new Runnable() {
                public void run() {
                    if (errorListener != null) errorListener.onError(1, 0);
                }
            });
            return;
        }
        final long bytes = total;
        post(run, new Runnable() {
            public void run() {
                duration = (int) ((bytes + BYTES_PER_SECOND - 1) / BYTES_PER_SECOND);
                position = Math.min(position, duration);
                prepared = true;
                playing = true;
                if (infoListener != null) infoListener.onInfo(702, 0);
                if (totalCacheListener != null) totalCacheListener.onTotalCacheUpdate(duration);
                if (preparedListener != null) preparedListener.onPrepared();
                scheduleTick(run);
            }
        });
    }

    private void post(final int run, final Runnable action) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (run == generation) action.run();
            }
        });
    }

    private void scheduleTick(final int run) {
        if (pendingTickRun == run) return;
        pendingTickRun = run;
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                if (pendingTickRun == run) pendingTickRun = 0;
                if (run != generation || !playing) return;
                position++;
                if (positionListener != null) positionListener.onPositionUpdate(position);
                if (position >= duration) {
                    playing = false;
                    prepared = false;
                    completed = true;
                    if (completionListener != null) completionListener.onCompletion();
                    if (completionWithParamListener != null) completionWithParamListener.OnCompletionWithParam(0);
                } else {
                    scheduleTick(run);
                }
            }
        }, 1000);
    }
}
