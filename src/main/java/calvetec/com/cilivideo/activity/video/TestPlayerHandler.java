package calvetec.com.cilivideo.activity.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import calvetec.com.cilivideo.tool.MessageUtils;

/**
 * Runs on the looper passed in, so start requests are handled one at a time in order.
 */
class TestPlayerHandler extends Handler {
    final VideoViewBaiduTestActivity activity;

    public TestPlayerHandler(VideoViewBaiduTestActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 开始播放
                // Unless the player is idle, starting waits on completionLock until it is
                // notified.
                if (activity.playerStatus != VideoViewBaiduTestActivity.PLAYER_STATUS.PLAYER_IDLE) {
                    synchronized (activity.completionLock) {
                        try {
                            activity.completionLock.wait();
                            Log.v(activity.TAG, "wait player status to idle");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 设置Cookie
                activity.videoView.setCustomHttpHeader("Cookie: " + activity.cookie);
                activity.videoView.setVideoPath(activity.videoSource);
                // A saved position is used once and then cleared, so a later start begins at zero
                // unless a new position is stored.
                if (activity.savedPosition > 0) {
                    activity.videoView.seekTo(activity.savedPosition);
                    activity.savedPosition = 0;
                }
                activity.videoView.showCacheInfo(false);
                activity.videoView.start();
                // Loading is dismissed as soon as start is called, not when frames arrive.
                MessageUtils.dismissLoading();
                // The status becomes PREPARING right after start, so the next start request waits
                // on completionLock.
                activity.playerStatus = VideoViewBaiduTestActivity.PLAYER_STATUS.PLAYER_PREPARING;
                break;
        }
        super.handleMessage(msg);
    }
}
