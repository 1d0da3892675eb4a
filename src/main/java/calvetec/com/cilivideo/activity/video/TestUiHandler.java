/*
 * Drives the player screen from numbered messages: 0 refreshes the clock and progress, 3 the clock
 * alone, 1, 2 and 4 hide the controls, gesture overlay and lock button, 5 shows buffering percent,
 * and 6 ends playback with a replay-or-finish dialog. Cases 0 and 3 each post the same message to
 * the activity's uiHandler 1000 ms later, so one send keeps repeating.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.TimeUtils;

/**
 * UI事件处理
 */
class TestUiHandler extends Handler {
    final VideoViewBaiduActivity activity;

    TestUiHandler(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: //更新时间与播放进度
                activity.clockText.setText(TimeUtils.formatDateTime(System.currentTimeMillis()));
                // Posted before the playing check, so the tick goes on while paused or before the
                // view exists.
                activity.uiHandler.sendEmptyMessageDelayed(0, 1000);
                if (activity.videoView != null && activity.videoView.isPlaying()) {
                    activity.playPauseButton.setBackgroundResource(R.drawable.video_selector_btn_pause);
                    activity.paused = false;
                    // 更新视频进度条
                    activity.seekBar.setMax(activity.videoView.getDuration());
                    activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
                    activity.elapsedText.setText(TimeUtils.formatDuration(activity.videoView.getCurrentPosition()));
                    activity.durationText.setText(TimeUtils.formatDuration(activity.videoView.getDuration()));
                }
                break;
            case 1: //隐藏控制栏
                activity.hideControls();
                break;
            case 2: //隐藏手势提示
                activity.gestureOverlay.setVisibility(View.GONE);
                break;
            case 4: //隐藏锁定按钮
                activity.lockButton.setVisibility(View.GONE);
                break;
            case 3: //只更新时间
                activity.clockText.setText(TimeUtils.formatDateTime(System.currentTimeMillis()));
                activity.uiHandler.sendEmptyMessageDelayed(3, 1000);
                break;
            case 5: //更新视频缓冲数据
                // arg1 carries the buffer percent: 45 shows "缓冲中 : 45%" and keeps the view up,
                // while 100 hides it again.
                int percent = msg.arg1;
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingText.setText("缓冲中 : " + msg.arg1 + "%");
                if (percent == 100) {
                    activity.loadingView.setVisibility(View.GONE);
                }
                break;
            case 6: //播放完成
                // The position is saved before stopping only when the player is not idle, so a
                // replay through message 0 resumes there.
                if (activity.playerStatus != VideoViewBaiduActivity.PLAYER_STATUS.PLAYER_IDLE) {
                    activity.seekToPosition = activity.videoView.getCurrentPosition();
                    activity.videoView.stopPlayback();
                }
                activity.loadingView.setVisibility(View.GONE);
                activity.playPauseButton.setBackgroundResource(R.drawable.video_selector_btn_play);
                activity.paused = true;
                activity.seekBar.setProgress(0);
                activity.elapsedText.setText(TimeUtils.formatDuration(activity.videoView.getCurrentPosition()));
                // The dialog's buttons post message 0 to the player handler or finish the
                // activity.
                DialogInterface.OnClickListener replayListener = new TestReplayClickListener(this);
                DialogInterface.OnClickListener finishListener = new TestFinishClickListener(this);
                MessageUtils.showDialog(activity.getActivity(), activity.fileName, "视频已播放完，是否重新播放"
                        , replayListener, finishListener);
                break;
        }
        super.handleMessage(msg);
    }
}
