/*
 * Turns user drags on the seek bar into seeks on the video view; the bar's max is set from the
 * video duration, so progress is a position in the same units.
 */
package calvetec.com.cilivideo.activity.video;

import android.widget.SeekBar;

/**
 * 进度条滚动事件
 */
class TestSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoViewBaiduActivity activity;

    TestSeekBarListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
