/*
 * Seeks the video as the user drags the seek bar; progress shares the video view's time units,
 * since the UI handler sets the bar's max to the duration.
 */
package calvetec.com.cilivideo.activity.video;

import android.widget.SeekBar;

/**
 * 进度条滚动事件
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoViewBaiduActivity activity;

    SeekBarListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the UI handler's tick reports fromUser false, so it does not seek again.
        if (fromUser) {
            activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
