/*
 * Rewinds the scan beep to its start when playback finishes, so the next MediaPlayer.start() plays
 * the whole sound again.
 */
package calvetec.com.cilivideo.activity.scandecoding;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    PlaybackCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
