/*
 * Starts playback on the supplied looper when message 0 arrives: it first waits for the player to
 * be idle, sets the cookie header and source, restores any saved position, starts the view,
 * dismisses the loading indicator and marks the player as preparing.
 */
package calvetec.com.cilivideo.activity.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import calvetec.com.cilivideo.tool.MessageUtils;

class TestPlayerHandler extends Handler {
    final VideoViewBaiduActivity activity;

    public TestPlayerHandler(VideoViewBaiduActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 开始播放
                if (activity.playerStatus != VideoViewBaiduActivity.PLAYER_STATUS.PLAYER_IDLE) {
                    // wait() requires holding playLock; the handler's thread stays blocked until
                    // playLock is notified.
                    synchronized (activity.playLock) {
                        try {
                            activity.playLock.wait();
                            Log.v(activity.tag, "wait player status to idle");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 设置Cookie
                activity.videoView.setCustomHttpHeader("Cookie: " + activity.cookie);
                activity.videoView.setVideoPath(activity.videoSource);
                // Only a positive position is restored, then reset to 0 so the next start plays
                // from the beginning unless one is stored again.
                if (activity.seekToPosition > 0) {
                    activity.videoView.seekTo(activity.seekToPosition);
                    activity.seekToPosition = 0;
                }
                activity.videoView.showCacheInfo(false);
                activity.videoView.start();
                MessageUtils.dismissLoading();
                activity.playerStatus = VideoViewBaiduActivity.PLAYER_STATUS.PLAYER_PREPARING;
                break;
        }
        super.handleMessage(msg);
    }
}
